/*
 * Get-coin trigger in the dialog; it closes the dialog and switches the store to the coin-pack
 * view.
 */
package com.game.racing.achievement;

import com.game.racing.sprite.Trigger;

class ShowStoreAction implements Trigger {
	@Override
	public void onTriggered() {
		StoreScreen.showConfirm = false;
		StoreScreen.showStore = true;
	}
}
