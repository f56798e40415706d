/*
 * Banks the run's coins and distance into the save, zeroes the run's coins and stops the game-over
 * sound before opening a new MenuScreen.
 */
package com.game.racing.achievement;

import com.game.racing.assets.SaveData;
import com.game.racing.audio.SoundManager;
import com.game.racing.sprite.Trigger;

class ReturnToMenuListener implements Trigger {
    final GameScreen screen;

    ReturnToMenuListener(GameScreen owner) {
        screen = owner;
    }

    @Override
    public void onTriggered() {
        SaveData.addCoins(screen.player.coins);
        SaveData.addTotalLength(screen.runDistance);
        screen.player.coins = 0;
        SoundManager.stopSound(SoundManager.gameOverSound);
        screen.game.setScreen(new MenuScreen(screen.game));
    }
}
