/*
 * A no-op ItemAction: constructing it and calling run change no state at all.
 */
package com.game.racing.achievement;

/**
 * ItemAction whose run does nothing when the button is released.
 */
class WingsMaxedAction implements ItemAction {

    WingsMaxedAction() {
    }

    @Override
    public void run() {
    }
}
