/*
 * Runs one frame of player movement for the braking mode. Released, the forward speed returns to
 * PlayerCar.highLimit, rising 10 or falling 2.5 per second, and the state timer resets. Held, the
 * speed falls 2.5 per second toward lowLimit while the timer accumulates, and
 * AchievementScreen.checkGadWheelie turns that hold time into coins for the car and the session.
 */
package com.game.racing.collectible;

import com.game.racing.achievement.AchievementScreen;
import com.game.racing.achievement.GameScreen;
import com.game.racing.assets.LevelConfig;
import com.game.racing.engine.BaseScreen;

class BrakeState implements PhysicsBehavior {
    final PlayerCar owner;

    BrakeState(PlayerCar car) {
        this.owner = car;
    }

    @Override
    public void update(PlayerCar car, float dt) {
        PlayerCar.setSteer(owner, -BaseScreen.steering);
        car.setRotation(0.0f, -3.0f * owner.steer, -2.0f * owner.steer);

        if (!BaseScreen.touching) {
            // Both directions are clamped so the speed stops exactly at highLimit instead of
            // crossing it.
            if (car.velocity.y >= PlayerCar.highLimit) {
                if (car.velocity.y > PlayerCar.highLimit) {
                    car.velocity.y += -2.5f * dt;
                    if (car.velocity.y < PlayerCar.highLimit) {
                        car.velocity.y = PlayerCar.highLimit;
                    }
                }
            } else {
                car.velocity.y += 10.0f * dt;
                if (car.velocity.y > PlayerCar.highLimit) {
                    car.velocity.y = PlayerCar.highLimit;
                }
            }
            car.velocity.x = PlayerCar.wheelScale[LevelConfig.selectedIndex] * owner.steer * PlayerCar.highLimit / -20.0f;
            if (car.rotation.x <= 0.0f) {
                car.rotation.x = 0.0f;
            } else {
                car.rotation.x -= 120.0f * dt;
            }
            PlayerCar.setStateTime(owner, 0.0f);
            return;
        }

        // The speed can dip under lowLimit for one frame, and the next frame sets it back to
        // lowLimit.
        if (car.velocity.y <= PlayerCar.lowLimit) {
            car.velocity.y = PlayerCar.lowLimit;
        } else {
            car.velocity.y += -2.5f * dt;
        }
        car.velocity.x = PlayerCar.wheelScale[LevelConfig.selectedIndex] * owner.steer * PlayerCar.highLimit / -20.0f;
        PlayerCar.addStateTime(owner, dt);

        // Any points are added both to the car's coins and to the session total.
        owner.points = AchievementScreen.checkGadWheelie(owner.stateTime);
        if (owner.points > 0) {
            owner.coins += owner.points;
            GameScreen.sessionCoins += owner.points;
        }
    }
}
