/*
 * Trigger callback that turns music on in SoundManager first and then plays the track held in
 * BaseScreen.music.
 */
package com.game.racing.achievement;

import com.game.racing.audio.SoundManager;
import com.game.racing.engine.BaseScreen;
import com.game.racing.sprite.Trigger;

class MusicOnTrigger
    implements Trigger {

    MusicOnTrigger(MenuScreen owner) {
        screen = owner;
    }

    @Override
    public void onTriggered() {
        SoundManager.setMusicEnabled(true);
        SoundManager.playMusic(BaseScreen.music);
    }

    final MenuScreen screen;
}
