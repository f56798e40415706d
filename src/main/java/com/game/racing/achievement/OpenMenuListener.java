/*
 * Switches to a new MenuScreen on the same game host, then saves the achievement tracker.
 */
package com.game.racing.achievement;

import com.game.racing.sprite.Trigger;

class OpenMenuListener implements Trigger {
    final GameScreen screen;

    OpenMenuListener(GameScreen owner) {
        screen = owner;
    }

    @Override
    public void onTriggered() {
        this.screen.game.setScreen(new MenuScreen(this.screen.game));
        AchievementScreen.tracker.save();
    }
}
