/*
 * Trigger for the fourth coin-pack button; it forwards the press to the activity singleton's
 * buyPack3.
 */
package com.game.racing.achievement;

import com.game.racing.rapidmoto.RapidMotoActivity;
import com.game.racing.sprite.Trigger;

class BuyPack3Action implements Trigger {
	@Override
	public void onTriggered() {
		RapidMotoActivity.instance.buyPack3();
	}
}
