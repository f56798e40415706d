/*
 * Trigger callback that stops the track held in BaseScreen.music and then asks the running
 * activity instance to show its exit prompt.
 */
package com.game.racing.achievement;

import com.game.racing.audio.SoundManager;
import com.game.racing.engine.BaseScreen;
import com.game.racing.rapidmoto.RapidMotoActivity;
import com.game.racing.sprite.Trigger;

class ExitTrigger
    implements Trigger {

    ExitTrigger(MenuScreen owner) {
        screen = owner;
    }

    @Override
    public void onTriggered() {
        SoundManager.stopMusic(BaseScreen.music);
        RapidMotoActivity.instance.requestExitPrompt();
    }

    final MenuScreen screen;
}
