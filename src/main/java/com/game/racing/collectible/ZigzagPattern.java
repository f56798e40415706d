/*
 * Hands coin placement to CoinField.zigzagRow, which lays 45 coins in three lanes.
 */
package com.game.racing.collectible;

class ZigzagPattern implements CoinPattern {
    @Override
    public void spawn(float startY) {
        CoinField.zigzagRow(startY);
    }
}
