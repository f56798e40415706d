package com.game.racing.achievement;

import com.game.racing.sprite.Trigger;

/**
 * Flips StoreScreen.showStore on each trigger, so two triggers restore the starting value.
 */
class ToggleFlagListener implements Trigger {

    @Override
    public void onTriggered() {
        StoreScreen.showStore = !StoreScreen.showStore;
    }

}
