/*
 * Trigger callback that stops the track held in BaseScreen.music and then turns music off in
 * SoundManager, in that order.
 */
package com.game.racing.achievement;

import com.game.racing.audio.SoundManager;
import com.game.racing.engine.BaseScreen;
import com.game.racing.sprite.Trigger;

class MusicOffTrigger
    implements Trigger {

    MusicOffTrigger(MenuScreen owner) {
        screen = owner;
    }

    @Override
    public void onTriggered() {
        SoundManager.stopMusic(BaseScreen.music);
        SoundManager.setMusicEnabled(false);
    }

    final MenuScreen screen;
}
