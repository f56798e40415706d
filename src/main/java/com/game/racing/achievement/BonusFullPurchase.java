/*
 * Buys the top bonus tier for 15000 coins. On success it raises the saved level, runs achievement
 * checks, charges and records the spend, and sets the boost pickup's odds and score; otherwise it
 * opens the not-enough-coins dialog.
 */
package com.game.racing.achievement;

import com.game.racing.assets.SaveData;
import com.game.racing.audio.SoundManager;
import com.game.racing.collectible.BoostPickup;

class BonusFullPurchase implements ItemAction {
	@Override
	public void run() {
		// With exactly 15000 coins the purchase still goes through and leaves a balance of 0.
		if (SaveData.coins >= 15000) {
			SaveData.incrementBoundLevel();
			AchievementScreen.checkAllPartsMaxed();
			SaveData.addCoins(-15000);
			SaveData.addCoinsSpent(15000);
			AchievementScreen.checkSpending();
			BoostPickup.spawnChance=0.6F;
			BoostPickup.boostScore=5000;
			SoundManager.playSound(SoundManager.unlockSound);
		} else {
			StoreScreen.showConfirm = true;
			SoundManager.playSound(SoundManager.buyNoSound);
		}
	}
}
