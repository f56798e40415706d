/*
 * One coin layout for CoinField; spawn gets startY, which choosePattern passes as 30 times the
 * row.
 */
package com.game.racing.collectible;

public interface CoinPattern {
    void spawn(float startY);
}
