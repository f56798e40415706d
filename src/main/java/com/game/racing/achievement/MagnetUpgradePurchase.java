/*
 * Buys the second magnet tier for 5000 coins. It doubles magnet odds from 0.3 to 0.6 and keeps the
 * timed effect at 10 seconds. Unlike the first tier, it runs no first-upgrade check, and it plays
 * the unlock sound before the pickup values change.
 */
package com.game.racing.achievement;

import com.game.racing.assets.SaveData;
import com.game.racing.audio.SoundManager;
import com.game.racing.collectible.MagnetPickup;
import com.game.racing.config.TimedToggle;

class MagnetUpgradePurchase implements ItemAction {
	@Override
	public void run() {
		if (SaveData.coins >= 5000) {
			SaveData.incrementMagnetsLevel();
			SaveData.addCoins(-5000);
			SaveData.addCoinsSpent(5000);
			AchievementScreen.checkSpending();
			SoundManager.playSound(SoundManager.unlockSound);
			MagnetPickup.spawnChance = 0.6F;
			TimedToggle.duration = 10.0F;
		} else {
			StoreScreen.showConfirm = true;
			SoundManager.playSound(SoundManager.buyNoSound);
		}
	}
}
