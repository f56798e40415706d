/*
 * Cancel-button trigger that clears the flag, so the not-enough-coins dialog closes.
 */
package com.game.racing.achievement;

import com.game.racing.sprite.Trigger;

class HideDialogAction implements Trigger {
	@Override
	public void onTriggered() {
		StoreScreen.showConfirm = false;
	}
}
