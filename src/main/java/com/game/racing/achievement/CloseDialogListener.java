/*
 * Closes the rate prompt on the game screen and asks the activity for an interstitial.
 */
package com.game.racing.achievement;

import com.game.racing.rapidmoto.RapidMotoActivity;
import com.game.racing.sprite.Trigger;

class CloseDialogListener implements Trigger {
    /**
     * The game screen whose rate prompt flag is cleared.
     */
    final GameScreen screen;

    CloseDialogListener(GameScreen owner) {
        screen = owner;
    }

    @Override
    public void onTriggered() {
        screen.ratePromptVisible = false;
        RapidMotoActivity.instance.requestInterstitial();
    }
}
