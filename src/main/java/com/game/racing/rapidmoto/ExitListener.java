/*
 * Confirmation callback for the exit dialog opened by the back key; confirming ends the
 * application through Gdx.app.exit().
 */
package com.game.racing.rapidmoto;

import com.badlogic.gdx.Gdx;
import com.game.racing.duei.widget.ConfirmListener;

class ExitListener implements ConfirmListener {
	final RapidMotoActivity activity;
	
	ExitListener( RapidMotoActivity activity ) {
		this.activity = activity;
	}
	
	@Override
	public void onConfirm() {
		Gdx.app.exit();
	}

}
