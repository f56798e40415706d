/*
 * Buys the first magnet tier for 500 coins. It raises the saved magnet level, charges and records
 * the spend, and runs the spending and first-upgrade achievement checks. It then sets magnet odds
 * to 0.3 and the timed effect to 10 seconds; if coins are short it opens the not-enough-coins
 * dialog.
 */
package com.game.racing.achievement;

import com.game.racing.assets.SaveData;
import com.game.racing.audio.SoundManager;
import com.game.racing.collectible.MagnetPickup;
import com.game.racing.config.TimedToggle;

class MagnetPurchase implements ItemAction {
	@Override
	public void run() {
		if (SaveData.coins >= 500) {
			SaveData.incrementMagnetsLevel();
			SaveData.addCoins(-500);
			SaveData.addCoinsSpent(500);
			AchievementScreen.checkSpending();
			AchievementScreen.checkFirstUpgrade();
			MagnetPickup.spawnChance = 0.3F;
			TimedToggle.duration = 10.0F;
			SoundManager.playSound(SoundManager.unlockSound);
		} else {
			StoreScreen.showConfirm = true;
			SoundManager.playSound(SoundManager.buyNoSound);
		}
	}
}
