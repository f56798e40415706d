/*
 * A shop action that does nothing, for items whose button needs no effect.
 */
package com.game.racing.achievement;

class EmptyAction implements ItemAction {

    EmptyAction() {
    }

    @Override
    public void run() {
    }
}
