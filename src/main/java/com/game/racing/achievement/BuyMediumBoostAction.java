/*
 * Buys a wings upgrade for 10000 coins and sets the propeller spawn chance and a hold time of 10.
 * With too few coins it raises the store's confirm flag and plays the refusal sound.
 */
package com.game.racing.achievement;

import com.game.racing.assets.SaveData;
import com.game.racing.audio.SoundManager;
import com.game.racing.collectible.Propeller;
import com.game.racing.config.ScreenTransition;

class BuyMediumBoostAction implements ItemAction {

    @Override
    public void run() {
        // A balance of exactly 10000 passes the check and drops to 0.
        if (SaveData.coins < 10000) {
            StoreScreen.showConfirm = true;
            SoundManager.playSound(SoundManager.buyNoSound);
        } else {
            SaveData.incrementWingsLevel();
            SaveData.addCoins(-10000);
            SaveData.addCoinsSpent(10000);
            AchievementScreen.checkSpending();
            Propeller.spawnChance = 0.6f;
            ScreenTransition.holdTime = 10;
            SoundManager.playSound(SoundManager.unlockSound);
        }
    }

}
