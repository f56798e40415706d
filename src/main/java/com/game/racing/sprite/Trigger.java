/*
 * Callback that StaticSprite runs when its button is released.
 */
package com.game.racing.sprite;

public interface Trigger {
    public void onTriggered();
}
