/*
 * Play-button trigger for the selection screen: when fired, it replaces the current screen with a
 * new GameScreen on the same host.
 */
package com.game.racing.achievement;

import com.game.racing.sprite.Trigger;

class PlayClickListener
implements Trigger {
    final SelectScreen owner;

    PlayClickListener(SelectScreen selectScreen) {
        this.owner = selectScreen;
    }

    @Override
    public void onTriggered() {
        this.owner.game.setScreen(new GameScreen(this.owner.game));
    }
}
