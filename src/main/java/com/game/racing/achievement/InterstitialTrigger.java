/*
 * Trigger callback that asks the running activity instance for an interstitial and keeps a
 * reference to the menu that created it.
 */
package com.game.racing.achievement;

import com.game.racing.rapidmoto.RapidMotoActivity;
import com.game.racing.sprite.Trigger;

class InterstitialTrigger
    implements Trigger {

    InterstitialTrigger(MenuScreen owner) {
        screen = owner;
    }

    @Override
    public void onTriggered() {
        RapidMotoActivity.instance.requestInterstitial();
    }

    final MenuScreen screen;
}
