/*
 * Restarts the run from lap 0 with a three-second timer and unpauses the screen. It resets the
 * session, the ready animation and the starting coin row, then saves the tracker. Unlike quitting,
 * it banks no coins or distance.
 */
package com.game.racing.achievement;

import com.game.racing.audio.SoundManager;
import com.game.racing.collectible.CoinField;
import com.game.racing.rapidmoto.RapidMotoActivity;
import com.game.racing.sprite.Trigger;

class RetryListener implements Trigger {
    final GameScreen screen;

    RetryListener(GameScreen owner) {
        screen = owner;
    }

    @Override
    public void onTriggered() {
        SoundManager.restartSound(SoundManager.readyGoSound);
        GameScreen.setLapIndex(screen, 0);
        GameScreen.setStateTimer(this.screen, 3.0f);
        GameScreen.setPaused(screen, false);
        this.screen.resetSession();
        this.screen.readyAnimation.reset();
        CoinField.placeStartRow();
        AchievementScreen.tracker.save();
        RapidMotoActivity.instance.requestKeepScreenOn();
    }
}
