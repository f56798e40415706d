/*
 * Hands coin placement to CoinField.circleRow, which lays 14 coins along a sine curve.
 */
package com.game.racing.collectible;

class CirclePattern implements CoinPattern {
    @Override
    public void spawn(float startY) {
        CoinField.circleRow(startY);
    }
}
