/*
 * Trigger callback that sets the owning menu's selected index to 3 and then calls
 * MenuScreen.changeState with 3.
 */
package com.game.racing.achievement;

import com.game.racing.sprite.Trigger;

class FourthOptionTrigger
    implements Trigger {

    FourthOptionTrigger(MenuScreen owner) {
        screen = owner;
    }

    @Override
    public void onTriggered() {
        MenuScreen.setSelectedIndex(screen, 3);
        MenuScreen.changeState(screen, 3);
    }

    final MenuScreen screen;
}
