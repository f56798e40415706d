/*
 * Continues a failed run for 1000 coins. When the player has fewer coins, it opens the store
 * inside the game screen instead and stops there.
 */
package com.game.racing.achievement;

import com.game.racing.assets.SaveData;
import com.game.racing.audio.SoundManager;
import com.game.racing.engine.BaseScreen;
import com.game.racing.rapidmoto.RapidMotoActivity;
import com.game.racing.sprite.Trigger;

class ContinueRaceListener implements Trigger {
    final GameScreen screen;

    ContinueRaceListener(GameScreen owner) {
        this.screen = owner;
    }

    @Override
    public void onTriggered() {
        // For example, 999 coins opens the store and changes nothing else, while 1000 pays and
        // leaves 0.
        if (SaveData.coins < 1000) {
            GameScreen.setStoreVisible(this.screen, true);
            StoreScreen.loadStoreAssets();
            StoreScreen.showStore = true;
            BaseScreen.overlayWanted = false;
            return;
        }
        // The spend is recorded and the one-off item count raised before the achievement checks
        // below read them.
        SaveData.addCoins(-1000);
        SaveData.addCoinsSpent(1000);
        SaveData.incrementPropOne();
        AchievementScreen.checkFirstOneOffBuy();
        // The bonus is the sum of the spending and one-off item check results.
        GameScreen.setBonusCoins(this.screen, AchievementScreen.checkSpending() + AchievementScreen.checkOneOffItems());
        GameScreen.setState(this.screen, 6);
        RapidMotoActivity.instance.requestKeepScreenOn();
        SoundManager.restartSound(SoundManager.reliveSound);
        // State 6 is set first, then the run and dialog are reset and the ready animation restarts
        // from its beginning.
        this.screen.resetRun();
        GameScreen.setReliveDialogVisible(this.screen, false);
        this.screen.readyAnimation.reset();
    }
}
