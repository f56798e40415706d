/*
 * Buys a magnets upgrade for 20000 coins and sets the magnet spawn chance and toggle duration.
 * With too few coins it plays the refusal sound and raises the store's confirm flag.
 */
package com.game.racing.achievement;

import com.game.racing.assets.SaveData;
import com.game.racing.audio.SoundManager;
import com.game.racing.collectible.MagnetPickup;
import com.game.racing.config.TimedToggle;

class BuyLargeBoostAction implements ItemAction {

    @Override
    public void run() {
        if (SaveData.coins < 20000) {
            SoundManager.playSound(SoundManager.buyNoSound);
            StoreScreen.showConfirm = true;
        } else {
            // The all-parts check follows the increment, so it sees the new magnets level.
            // checkSpending follows the recorded spend of 20000.
            SaveData.incrementMagnetsLevel();
            AchievementScreen.checkAllPartsMaxed();
            SaveData.addCoins(-20000);
            SaveData.addCoinsSpent(20000);
            AchievementScreen.checkSpending();
            MagnetPickup.spawnChance = 0.6f;
            TimedToggle.duration = 15;
            SoundManager.playSound(SoundManager.unlockSound);
        }
    }
}
