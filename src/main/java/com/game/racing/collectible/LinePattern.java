package com.game.racing.collectible;

/**
 * Pattern that delegates to CoinField.lineRow, writing from the current activeCount.
 */
class LinePattern implements CoinPattern {
    @Override
    public void spawn(float startY) {
        CoinField.lineRow(startY);
    }
}
