/*
 * Sends the game screen back to its state 0 with a three-second timer. It banks the run's coins
 * and distance into the save first, then resets the session, the ready animation and the starting
 * coin row.
 */
package com.game.racing.achievement;

import com.game.racing.assets.SaveData;
import com.game.racing.audio.SoundManager;
import com.game.racing.collectible.CoinField;
import com.game.racing.engine.BaseScreen;
import com.game.racing.rapidmoto.RapidMotoActivity;
import com.game.racing.sprite.Trigger;

class QuitToMenuListener implements Trigger {
    final GameScreen screen;

    QuitToMenuListener(GameScreen owner) {
        screen = owner;
    }

    @Override
    public void onTriggered() {
        GameScreen.setState(this.screen, 0);
        GameScreen.setStateTimer(this.screen, 3.0f);
        BaseScreen.overlayWanted = false;
        // Coins and distance are banked before the coins are zeroed and the session reset, so the
        // run's values are still present when added.
        SaveData.addCoins(screen.player.coins);
        SaveData.addTotalLength(screen.runDistance);
        screen.player.coins = 0;
        screen.resetSession();
        screen.readyAnimation.reset();
        CoinField.placeStartRow();
        // The game-over sound is stopped and the ready-go sound restarted, then the tracker is
        // saved and the screen kept on.
        SoundManager.stopSound(SoundManager.gameOverSound);
        SoundManager.restartSound(SoundManager.readyGoSound);
        AchievementScreen.tracker.save();
        RapidMotoActivity.instance.requestKeepScreenOn();
    }
}
