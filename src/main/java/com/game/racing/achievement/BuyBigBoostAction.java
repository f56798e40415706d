/*
 * Buys a wings upgrade for 50000 coins and sets the propeller spawn chance and transition hold
 * time. With too few coins it raises the store's confirm flag and plays the refusal sound.
 */
package com.game.racing.achievement;

import com.game.racing.assets.SaveData;
import com.game.racing.audio.SoundManager;
import com.game.racing.collectible.Propeller;
import com.game.racing.config.ScreenTransition;

class BuyBigBoostAction implements ItemAction {

    @Override
    public void run() {
        // The check is strict, so exactly 50000 coins is enough and leaves a balance of 0.
        if (SaveData.coins < 50000) {
            StoreScreen.showConfirm = true;
            SoundManager.playSound(SoundManager.buyNoSound);
        } else {
            // checkAllPartsMaxed runs right after the level increment, so it sees the new wings
            // level. checkSpending runs after the spend is recorded.
            SaveData.incrementWingsLevel();
            AchievementScreen.checkAllPartsMaxed();
            SaveData.addCoins(-50000);
            SaveData.addCoinsSpent(50000);
            AchievementScreen.checkSpending();
            Propeller.spawnChance = 0.6f;
            ScreenTransition.holdTime = 15;
            SoundManager.playSound(SoundManager.unlockSound);
        }
    }

}
