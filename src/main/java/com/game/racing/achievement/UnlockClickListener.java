/*
 * Unlock-button trigger for the current selection. If the coins fall short of the price, it asks
 * the activity to report not enough coins. Otherwise it toggles the unlocked flag, deducts the
 * price, records the unlock and the amount spent, then runs the spending and purchase achievement
 * checks.
 */
package com.game.racing.achievement;

import com.game.racing.assets.LevelConfig;
import com.game.racing.assets.SaveData;
import com.game.racing.rapidmoto.RapidMotoActivity;
import com.game.racing.sprite.Trigger;

class UnlockClickListener
implements Trigger {
    final SelectScreen owner;

    UnlockClickListener(SelectScreen selectScreen) {
        this.owner = selectScreen;
    }

    @Override
    public void onTriggered() {
        if (SaveData.coins < this.owner.prices[LevelConfig.selectedIndex]) {
            RapidMotoActivity.instance.requestNotEnoughCoins();
        } else {
            SaveData.characterUnlocked[LevelConfig.selectedIndex] = !SaveData.characterUnlocked[LevelConfig.selectedIndex];
            SaveData.addCoins(- this.owner.prices[LevelConfig.selectedIndex]);
            SaveData.unlockCharacter(LevelConfig.selectedIndex);
            SaveData.addCoinsSpent(this.owner.prices[LevelConfig.selectedIndex]);
            AchievementScreen.checkSpending();
            AchievementScreen.checkPartnerBought();
        }
    }
}
