package com.game.racing.achievement;

/**
 * ItemAction whose run does nothing when the button is released.
 */
class NoOpAction2 implements ItemAction {

    NoOpAction2() {
    }

    @Override
    public void run() {
    }
}
