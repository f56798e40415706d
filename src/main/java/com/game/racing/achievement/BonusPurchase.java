/*
 * Buys the middle bonus tier for 3000 coins, raising the boost score to 1000 at 0.6 odds; if coins
 * are short it shows the not-enough-coins dialog and plays the refusal sound.
 */
package com.game.racing.achievement;

import com.game.racing.assets.SaveData;
import com.game.racing.audio.SoundManager;
import com.game.racing.collectible.BoostPickup;

class BonusPurchase implements ItemAction {
	@Override
	public void run() {
		if (SaveData.coins >= 3000) {
			SaveData.incrementBoundLevel();
			SaveData.addCoins(-3000);
			SaveData.addCoinsSpent(3000);
			AchievementScreen.checkSpending();
			BoostPickup.spawnChance=0.6F;
			BoostPickup.boostScore=1000;
			SoundManager.playSound(SoundManager.unlockSound);
		} else {
			StoreScreen.showConfirm = true;
			SoundManager.playSound(SoundManager.buyNoSound);
		}
	}
}
