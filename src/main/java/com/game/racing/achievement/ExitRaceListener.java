/*
 * Leaves the race by unpausing the game screen, saving the achievement tracker and asking the
 * activity to keep the screen on.
 */
package com.game.racing.achievement;

import com.game.racing.rapidmoto.RapidMotoActivity;
import com.game.racing.sprite.Trigger;

class ExitRaceListener implements Trigger {
    final GameScreen screen;

    ExitRaceListener(GameScreen owner) {
        screen = owner;
    }

    @Override
    public void onTriggered() {
        GameScreen.setPaused(screen, false);
        AchievementScreen.tracker.save();
        RapidMotoActivity.instance.requestKeepScreenOn();
    }
}
