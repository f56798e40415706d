/*
 * Runs one frame of player movement for the boost-down mode. Steering sets the sideways speed and
 * the body tilt, and whether the screen is held decides the forward speed. Released, the forward
 * speed settles on PlayerCar.lowLimit and the state timer resets. Held, the speed climbs toward
 * highLimit, the timer grows, and any points that AchievementScreen.checkFatmirBraking returns for
 * that time are added to both the car's coins and the session's coins.
 */
package com.game.racing.collectible;

import com.game.racing.achievement.AchievementScreen;
import com.game.racing.achievement.GameScreen;
import com.game.racing.assets.LevelConfig;
import com.game.racing.engine.BaseScreen;

/**
 * Mode where holding the screen speeds up to highLimit, and the length of the hold is scored by
 * the braking achievements (checkFatmirBraking).
 */
class BoostDownState implements PhysicsBehavior {
    final PlayerCar owner;

    BoostDownState(PlayerCar car) {
        this.owner = car;
    }

    @Override
    public void update(PlayerCar car, float deltaTime) {
        PlayerCar.setSteer(owner, -BaseScreen.steering);
        float tiltAngle = owner.steer;
        // Tilt grows with steer; a steer of 1 gives -4 and -8 for the second and third rotation
        // components.
        car.setRotation(0.0f, -4.0f * tiltAngle, -8.0f * tiltAngle);

        if (!BaseScreen.touching) {
            // Released: a speed below lowLimit rises 10 per second and one above it falls 2.5 per
            // second. Each is clamped so it lands exactly on lowLimit and does not oscillate
            // around it.
            if (car.velocity.y <= PlayerCar.lowLimit) {
                if (car.velocity.y < PlayerCar.lowLimit) {
                    car.velocity.y += 10.0f * deltaTime;
                    if (car.velocity.y > PlayerCar.lowLimit) {
                        car.velocity.y = PlayerCar.lowLimit;
                    }
                }
            } else {
                car.velocity.y += -2.5f * deltaTime;
                if (car.velocity.y < PlayerCar.lowLimit) {
                    car.velocity.y = PlayerCar.lowLimit;
                }
            }
            // Sideways speed depends only on steer, the character's wheelScale and highLimit, and
            // not on the current forward speed.
            car.velocity.x = PlayerCar.wheelScale[LevelConfig.selectedIndex] * owner.steer * PlayerCar.highLimit / -20.0f;
            PlayerCar.setStateTime(owner, 0.0f);
            return;
        }

        // Held: the speed climbs 10 per second. The clamp is applied only once the speed already
        // sits at or above highLimit, so one frame can overshoot before the next frame sets it
        // back.
        if (car.velocity.y >= PlayerCar.highLimit) {
            car.velocity.y = PlayerCar.highLimit;
        } else {
            car.velocity.y += 10.0f * deltaTime;
        }
        car.velocity.x = PlayerCar.wheelScale[LevelConfig.selectedIndex] * owner.steer * PlayerCar.highLimit / -20.0f;
        PlayerCar.addStateTime(owner, deltaTime);

        // Recomputed on every held frame from the running hold time; only positive results are
        // paid out.
        owner.points = AchievementScreen.checkFatmirBraking(owner.stateTime);
        if (owner.points > 0) {
            owner.coins += owner.points;
            GameScreen.sessionCoins += owner.points;
        }
    }
}
