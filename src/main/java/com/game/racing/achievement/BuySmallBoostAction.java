/*
 * Buys a wings upgrade for 1000 coins and sets the propeller spawn chance to 0.3 with a hold time
 * of 10. With too few coins it raises the store's confirm flag and plays the refusal sound.
 */
package com.game.racing.achievement;

import com.game.racing.assets.SaveData;
import com.game.racing.audio.SoundManager;
import com.game.racing.collectible.Propeller;
import com.game.racing.config.ScreenTransition;

class BuySmallBoostAction implements ItemAction {

    @Override
    public void run() {
        if (SaveData.coins < 1000) {
            StoreScreen.showConfirm = true;
            SoundManager.playSound(SoundManager.buyNoSound);
        } else {
            SaveData.incrementWingsLevel();
            SaveData.addCoins(-1000);
            SaveData.addCoinsSpent(1000);
            // The spending and first-upgrade checks run after the increment and the recorded
            // spend.
            AchievementScreen.checkSpending();
            AchievementScreen.checkFirstUpgrade();
            Propeller.spawnChance = 0.3f;
            ScreenTransition.holdTime = 10;
            SoundManager.playSound(SoundManager.unlockSound);
        }
    }
}
