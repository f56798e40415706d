/*
 * Trigger callback that sets the owning menu's selected index to 0 and then calls
 * MenuScreen.setState with 3.
 */
package com.game.racing.achievement;

import com.game.racing.sprite.Trigger;

class FirstOptionTrigger
    implements Trigger {

    FirstOptionTrigger(MenuScreen owner) {
        screen = owner;
    }

    @Override
    public void onTriggered() {
        MenuScreen.setSelectedIndex(screen, 0);
        MenuScreen.setState(screen, 3);
    }

    final MenuScreen screen;
}
