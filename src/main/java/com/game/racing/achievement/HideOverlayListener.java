/*
 * Hides the relive dialog on the owning game screen.
 */
package com.game.racing.achievement;

import com.game.racing.sprite.Trigger;

class HideOverlayListener implements Trigger {
    final GameScreen screen;

    HideOverlayListener(GameScreen owner) {
        screen = owner;
    }

    @Override
    public void onTriggered() {
        GameScreen.setReliveDialogVisible(screen, false);
    }
}
