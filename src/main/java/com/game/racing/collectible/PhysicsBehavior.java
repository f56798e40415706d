/*
 * Per-frame update that each player movement mode implements, given the car and the frame time.
 */
package com.game.racing.collectible;

public interface PhysicsBehavior {
    void update(PlayerCar car, float deltaTime);
}
