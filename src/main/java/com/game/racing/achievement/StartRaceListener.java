/*
 * Opens the store inside the game screen: it hides the overlay, loads the store assets and clears
 * the store's confirm flag.
 */
package com.game.racing.achievement;

import com.game.racing.engine.BaseScreen;
import com.game.racing.sprite.Trigger;

class StartRaceListener implements Trigger {
    final GameScreen screen;

    StartRaceListener(GameScreen owner) {
        this.screen = owner;
    }

    @Override
    public void onTriggered() {
        BaseScreen.overlayWanted = false;
        GameScreen.setStoreVisible(this.screen, true);
        StoreScreen.loadStoreAssets();
        StoreScreen.showConfirm = false;
    }
}
