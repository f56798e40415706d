/*
 * The single callback a ShopItem runs when its store button is released.
 */
package com.game.racing.achievement;

/**
 * The Buy actions and EmptyAction implement this.
 */
public interface ItemAction {
    void run();
}
