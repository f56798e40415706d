/*
 * Trigger for the fifth coin-pack button; it forwards the press to the activity singleton's
 * buyPack4.
 */
package com.game.racing.achievement;

import com.game.racing.rapidmoto.RapidMotoActivity;
import com.game.racing.sprite.Trigger;

class BuyPack4Action implements Trigger {
	@Override
	public void onTriggered() {
		RapidMotoActivity.instance.buyPack4();
	}
}
