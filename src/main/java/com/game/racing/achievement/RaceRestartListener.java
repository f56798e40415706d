/*
 * Revives the player by using up one stored relive instead of coins. It then resumes the run in
 * state 6 with the relive sound and a reset ready animation.
 */
package com.game.racing.achievement;

import com.game.racing.assets.SaveData;
import com.game.racing.audio.SoundManager;
import com.game.racing.rapidmoto.RapidMotoActivity;
import com.game.racing.sprite.Trigger;

class RaceRestartListener implements Trigger {
    final GameScreen screen;

    RaceRestartListener(GameScreen owner) {
        screen = owner;
    }

    @Override
    public void onTriggered() {
        // Nothing here checks the count, so triggering at 0 leaves reliveCount at -1.
        SaveData.reliveCount--;
        SaveData.saveRelive();
        SaveData.incrementPropOne();
        // Only the one-off item check feeds the bonus, because no coins are spent on this path.
        GameScreen.setBonusCoins(screen, AchievementScreen.checkOneOffItems());
        GameScreen.setState(screen, 6);
        RapidMotoActivity.instance.requestKeepScreenOn();
        SoundManager.restartSound(SoundManager.reliveSound);
        screen.resetRun();
        GameScreen.setReliveDialogVisible(screen, false);
        screen.readyAnimation.reset();
    }
}
