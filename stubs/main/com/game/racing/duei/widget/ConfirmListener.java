package com.game.racing.duei.widget;

/**
 * Stand-in for the ad and app-services library's dialog callback; called when the user confirms.
 */
public interface ConfirmListener {
    void onConfirm();
}
