/*
 * Back-button trigger for the selection screen: when fired, it replaces the current screen with a
 * new MenuScreen on the same game host.
 */
package com.game.racing.achievement;

import com.game.racing.sprite.Trigger;

class BackClickListener
implements Trigger {
    final SelectScreen owner;

    BackClickListener(SelectScreen selectScreen) {
        this.owner = selectScreen;
    }

    @Override
    public void onTriggered() {
        this.owner.game.setScreen(new MenuScreen(this.owner.game));
    }
}
