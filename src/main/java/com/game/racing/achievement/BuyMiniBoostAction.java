/*
 * Buys a bound upgrade for 300 coins, sets the boost pickup's spawn chance and score, and checks
 * the spending and first-upgrade achievements.
 */
package com.game.racing.achievement;

import com.game.racing.assets.SaveData;
import com.game.racing.audio.SoundManager;
import com.game.racing.collectible.BoostPickup;

class BuyMiniBoostAction implements ItemAction {

    @Override
    public void run() {
        // With 299 coins the purchase is refused; with 300 it goes through and leaves 0.
        if (SaveData.coins < 300) {
            StoreScreen.showConfirm = true;
            SoundManager.playSound(SoundManager.buyNoSound);
        } else {
            SaveData.incrementBoundLevel();
            SaveData.addCoins(-300);
            SaveData.addCoinsSpent(300);
            // Both achievement checks run after the level and the spend have been recorded.
            AchievementScreen.checkSpending();
            AchievementScreen.checkFirstUpgrade();
            BoostPickup.spawnChance = 0.3f;
            BoostPickup.boostScore = 1000;
            SoundManager.playSound(SoundManager.unlockSound);
        }
    }
}
