/*
 * Trigger callback that turns sound off through SoundManager.setSoundEnabled(false) and leaves the
 * music settings unchanged.
 */
package com.game.racing.achievement;

import com.game.racing.audio.SoundManager;
import com.game.racing.sprite.Trigger;

class SoundOffTrigger
    implements Trigger {

    SoundOffTrigger(MenuScreen owner) {
        screen = owner;
    }

    @Override
    public void onTriggered() {
        SoundManager.setSoundEnabled(false);
    }

    final MenuScreen screen;
}
