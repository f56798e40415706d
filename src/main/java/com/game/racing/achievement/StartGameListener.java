/*
 * Moves the game screen to state 2 and requests the overlay. It resets the speed sounds, lets the
 * screen turn off and asks the activity for a coin unlock.
 */
package com.game.racing.achievement;

import com.game.racing.audio.SoundManager;
import com.game.racing.engine.BaseScreen;
import com.game.racing.rapidmoto.RapidMotoActivity;
import com.game.racing.sprite.Trigger;

class StartGameListener implements Trigger {
    final GameScreen screen;

    StartGameListener(GameScreen owner) {
        this.screen = owner;
    }

    @Override
    public void onTriggered() {
        GameScreen.setState(screen, 2);
        BaseScreen.overlayWanted = true;
        SoundManager.resetSpeedSounds();
        RapidMotoActivity.instance.requestKeepScreenOff();
        RapidMotoActivity.instance.requestCoinUnlock();
    }
}
