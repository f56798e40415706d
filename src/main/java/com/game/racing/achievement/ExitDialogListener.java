/*
 * Confirms the exit dialog by setting the activity's exitRequested flag and then asking the libGDX
 * application to exit.
 */
package com.game.racing.achievement;

import com.badlogic.gdx.Gdx;
import com.game.racing.duei.widget.ConfirmListener;
import com.game.racing.rapidmoto.RapidMotoActivity;

class ExitDialogListener implements ConfirmListener {
    final MenuScreen menu;

    ExitDialogListener(MenuScreen owner) {
        menu = owner;
    }

    @Override
    public void onConfirm() {
        // The flag is set before exit, in the same order as the menu's direct exit path.
        RapidMotoActivity.exitRequested = true;
        Gdx.app.exit();
    }
}
