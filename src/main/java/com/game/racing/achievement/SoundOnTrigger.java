/*
 * Trigger callback that turns sound on through SoundManager.setSoundEnabled(true) and leaves the
 * music settings unchanged.
 */
package com.game.racing.achievement;

import com.game.racing.audio.SoundManager;
import com.game.racing.sprite.Trigger;

class SoundOnTrigger
    implements Trigger {

    SoundOnTrigger(MenuScreen owner) {
        screen = owner;
    }

    @Override
    public void onTriggered() {
        SoundManager.setSoundEnabled(true);
    }

    final MenuScreen screen;
}
