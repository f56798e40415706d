/*
 * Buys one revive for 1000 coins. It adds to and saves the revive count, charges and records the
 * spend, and runs the spending and first one-off achievement checks; if coins are short it opens
 * the dialog.
 */
package com.game.racing.achievement;

import com.game.racing.assets.SaveData;
import com.game.racing.audio.SoundManager;

class ReviveAction implements ItemAction {
	@Override
	public void run() {
		if (SaveData.coins >= 1000) {
			++SaveData.reliveCount;
			SaveData.saveRelive();
			SaveData.addCoins(-1000);
			SaveData.addCoinsSpent(1000);
			AchievementScreen.checkSpending();
			AchievementScreen.checkFirstOneOffBuy();
			SoundManager.playSound(SoundManager.unlockSound);
		} else {
			StoreScreen.showConfirm = true;
			SoundManager.playSound(SoundManager.buyNoSound);
		}
	}
}
