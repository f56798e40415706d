/*
 * Runs one frame of player movement for the wheelie mode. Released, the forward speed returns to
 * PlayerCar.highLimit, the nose drops back to level, and the state timer resets. Held, the speed
 * falls 2.5 per second toward lowLimit, the nose lifts toward 20, and the timer accumulates.
 */
package com.game.racing.collectible;

import com.game.racing.assets.LevelConfig;
import com.game.racing.engine.BaseScreen;

class WheelieState implements PhysicsBehavior {
    final PlayerCar owner;

    WheelieState(PlayerCar car) {
        this.owner = car;
    }

    @Override
    public void update(PlayerCar car, float dt) {
        PlayerCar.setSteer(owner, -BaseScreen.steering);
        float tilt = owner.steer;
        // Passes the current pitch back unchanged so the lift builds up across frames, while yaw
        // and roll follow steer at -3 and -4 per unit.
        car.setRotation(car.rotation.x, -3.0f * tilt, -4.0f * tilt);

        if (!BaseScreen.touching) {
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
            // Released, the pitch falls 120 per second back to 0.
            if (car.rotation.x <= 0.0f) {
                car.rotation.x = 0.0f;
            } else {
                car.rotation.x -= 120.0f * dt;
            }
            PlayerCar.setStateTime(owner, 0.0f);
            return;
        }

        if (car.velocity.y <= PlayerCar.lowLimit) {
            car.velocity.y = PlayerCar.lowLimit;
        } else {
            car.velocity.y += -2.5f * dt;
        }
        car.velocity.x = PlayerCar.wheelScale[LevelConfig.selectedIndex] * owner.steer * PlayerCar.highLimit / -20.0f;

        // Pitch rises 80 per second, so from 0 it reaches the cap of 20 after 0.25 s. It may
        // overshoot for one frame before being set to 20.
        if (car.rotation.x >= 20.0f) {
            car.rotation.x = 20.0f;
        } else {
            car.rotation.x += 80.0f * dt;
        }
        PlayerCar.addStateTime(owner, dt);
    }
}
