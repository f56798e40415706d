/*
 * Riding mode that PlayerCar runs each frame when model index 1 is selected. It turns the shared
 * steering input into yaw and sideways speed. While the screen is held it speeds up toward the
 * fast limit and pays coins for the length of the hold; on release it eases toward cruise speed.
 */
package com.game.racing.collectible;

import com.game.racing.engine.BaseScreen;
import com.game.racing.assets.LevelConfig;
import com.game.racing.achievement.AchievementScreen;
import com.game.racing.achievement.GameScreen;

class GroundState implements PhysicsBehavior {
	final PlayerCar car;

	GroundState(PlayerCar car) {
		this.car = car;
	}

	@Override
	public void update(PlayerCar host, float deltaTime) {
		car.steer = -BaseScreen.steering;
		host.setRotation(0, 4 * -car.steer, car.steer * 0);
		if (!BaseScreen.touching) {
			// Ease the speed back to the cruising limit
			if (host.velocity.y >= car.highLimit) {
				if (host.velocity.y > car.highLimit) {
					host.velocity.y += -5 * deltaTime / 2.f;
					if (host.velocity.y < car.highLimit) {
						host.velocity.y = car.highLimit;
					}
				}
			} else {
				// Forward is negative y, so a value below highLimit is faster than cruise; adding
				// 10 per second slows it, e.g. -25 reaches -20 in half a second.
				host.velocity.y += 10 * deltaTime;
				if (host.velocity.y > car.highLimit) {
					host.velocity.y = car.highLimit;
				}
			}
			car.stateTime = 0;
			// With steer 1, scale 1.7 and highLimit -20 this gives 1.7; a lowered highLimit of
			// -23.333 scales it to about 1.983.
			host.velocity.x = car.steer * car.wheelScale[LevelConfig.selectedIndex]
					* car.highLimit / -20.f;
		} else {
			if (host.velocity.y > car.lowLimit) {
				host.velocity.y += -5 * deltaTime / 2.f;
			} else {
				host.velocity.y = car.lowLimit;
			}

			host.velocity.x = car.steer * car.wheelScale[LevelConfig.selectedIndex]
					* car.highLimit / -20.f;

			// Hold time grows only while touching and is zeroed on release, so the achievement
			// check sees one continuous press.
			car.stateTime += deltaTime;
			car.points = AchievementScreen.checkMoggieAccelerating(car.stateTime);
			if (car.points > 0) {
				car.coins += car.points;
				GameScreen.sessionCoins += car.points;
			}
		}
	}
}
