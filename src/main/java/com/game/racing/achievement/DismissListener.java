package com.game.racing.achievement;

import com.game.racing.sprite.Trigger;

/**
 * Clears only the ratePromptVisible flag. No state, sound or save changes.
 */
class DismissListener implements Trigger {
    final GameScreen screen;

    DismissListener(GameScreen owner) {
        screen = owner;
    }

    @Override
    public void onTriggered() {
        screen.ratePromptVisible = false;
    }
}
