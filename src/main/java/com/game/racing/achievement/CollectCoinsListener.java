/*
 * Ends a run's coin count: it stops the game-over sound, banks the run's coins into the save and
 * saves the tracker. It then shows the relive dialog.
 */
package com.game.racing.achievement;

import com.game.racing.assets.SaveData;
import com.game.racing.audio.SoundManager;
import com.game.racing.sprite.Trigger;

class CollectCoinsListener implements Trigger {
    final GameScreen screen;

    CollectCoinsListener(GameScreen owner) {
        screen = owner;
    }

    @Override
    public void onTriggered() {
        SoundManager.stopSound(SoundManager.gameOverSound);
        SaveData.addCoins(screen.player.coins);
        AchievementScreen.tracker.save();
        // The run's coins are zeroed after banking, so a second trigger adds 0.
        screen.player.coins = 0;
        GameScreen.setReliveDialogVisible(screen, true);
        // The relive option is offered only while reliveCount is above 0.
        GameScreen.setReliveAvailable(screen, SaveData.reliveCount > 0);
    }
}
