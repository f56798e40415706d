/*
 * libGDX game host that starts on the LoadingScreen and, before each frame, drives the activity's
 * splash and music state; pausing stops the shared BaseScreen music before the base pause runs.
 */
package com.game.racing.rapidmoto;

import com.game.racing.audio.SoundManager;
import com.game.racing.engine.BaseScreen;
import com.game.racing.framework.GameHost;
import com.game.racing.achievement.GameScreen;
import com.game.racing.achievement.LoadingScreen;

public class GameApp extends GameHost {

	@Override
	public BaseScreen createInitialScreen() {
		return new LoadingScreen( this );
	}
	
	@Override
	public void pause() {
		SoundManager.stopMusic( BaseScreen.music );	
        super.pause();
	}
	
	@Override
	public void render () {
		// Hiding the splash is requested once the screen is not the LoadingScreen; music may
		// resume on any screen except LoadingScreen and GameScreen.
		RapidMotoActivity.instance.setLoadingVisible( !( currentScreen instanceof LoadingScreen ) );
		RapidMotoActivity.instance.resumeAudio( !(( currentScreen instanceof LoadingScreen ) || ( currentScreen instanceof GameScreen )) );		
		
		super.render();
	}
}
