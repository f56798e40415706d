/*
 * Settings screen with two toggles, for sound and music. draw advances a step counter: step 0
 * polls the asset manager until loading finishes and then builds the regions and toggles, step 1
 * waits one more frame, and step 2 handles input. update only renders, and it draws the cover and
 * toggles at step 2 alone, because the toggles are null until step 0 completes. Leaving the screen
 * saves the audio settings.
 */
package com.game.racing.achievement;

import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.game.racing.assets.GameAssets;
import com.game.racing.assets.SaveData;
import com.game.racing.audio.SoundManager;
import com.game.racing.engine.BaseScreen;
import com.game.racing.framework.GameHost;
import com.game.racing.sprite.BackKeyState;

public class SettingsScreen extends BaseScreen {

	/**
	 * Atlas names loaded into stateRegions in this order; the indexes matter because ToggleButton
	 * draws entries 0 and 2 when on and 1 and 3 when off.
	 */
	private String[] stateNames = new String[] { "OPEN", "CLOSE", "OPEN_2",
			"CLOSE_2" };

	private TextureAtlas atlas;

	private ToggleButton soundToggle;

	private TextureRegion soundRegion;

	private ToggleButton musicToggle;

	private TextureRegion musicRegion;

	private TextureRegion[] bangRegions = new TextureRegion[2];

	/**
	 * Menu music starts at once, while the textures are only loaded later, in draw step 0.
	 */
	public SettingsScreen(GameHost game) {
		super(game);
		setup();
		music = SoundManager.menuMusic;
		SoundManager.playMusic(music);
	}

	/**
	 * The else-if chain acts on at most one of back, sound or music per frame; back replaces the
	 * whole screen with the menu.
	 */
	private void handleInput() {
		if (BackKeyState.releasedEdge) {
			game.setScreen(new MenuScreen(game));
		} else if (soundToggle.updateState()) {
			SoundManager.setSoundEnabled(soundToggle.on);
		} else if (musicToggle.updateState()) {
			SoundManager.setMusicEnabled(musicToggle.on);
			// The enabled state is read back after being set, so playback follows whatever
			// SoundManager actually stored.
			if (SoundManager.isMusicEnabled()) {
				SoundManager.playMusic(music);
			} else {
				SoundManager.stopMusic(music);
			}
		}
	}

	// Texture region indexes
	// 0, 2: drawn when a toggle is on; 1, 3: drawn when it is off
	TextureRegion[] stateRegions = new TextureRegion[4];

	/**
	 * Needs atlas to be assigned first. Each toggle is built with the current audio setting as its
	 * starting state, and the two sit at the same x of 331 with y values 280 and 480.
	 */
	private void loadRegions() {
		stateRegions[0] = GameAssets.newRegion(atlas, stateNames[0]);
		stateRegions[1] = GameAssets.newRegion(atlas, stateNames[1]);
		stateRegions[2] = GameAssets.newRegion(atlas, stateNames[2]);
		stateRegions[3] = GameAssets.newRegion(atlas, stateNames[3]);
		
		soundRegion = GameAssets.newRegion(atlas, "sound");
		soundToggle = new ToggleButton(this, soundRegion, 331, 280,
				SoundManager.isSoundEnabled());
		musicRegion = GameAssets.newRegion(atlas, "MUSIC");
		musicToggle = new ToggleButton(this, musicRegion, 331, 480,
				SoundManager.isMusicEnabled());
		
		bangRegions[0] = GameAssets.newRegion(atlas, "BANG_TOOL");
		bangRegions[1] = GameAssets.newRegion(atlas, "BANG_Green");
	}

	public void setup() {
	}

	@Override
	public void update(float deltaTime) {
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		batch.begin();
		batch.draw(GameAssets.background, 0, 0);

		switch (frameCount) {
		case 2:
			batch.draw(GameAssets.coverRegion, 29, 128, 427, 593);
			soundToggle.draw(batch);
			musicToggle.draw(batch);
			break;
		default:
			break;
		}
		batch.end();
	}

	@Override
	public void draw(float deltaTime) {
		switch (frameCount) {
		case 0:
			if (GameAssets.assetManager.update()) {
				atlas = GameAssets.commonAtlas;
				loadRegions();
				++frameCount;
			}
			break;
		// A one-frame pause, so the first frame that draws the toggles comes after the one that
		// created them.
		case 1:
			++frameCount;
			break;
		case 2:
			handleInput();
			break;
		default:
			break;
		}
	}

	@Override
	public void onDispose() {
		// Resetting the step counter makes the next visit reload the regions before drawing.
		frameCount = 0;
		SaveData.saveAudioSettings();
	}

	@Override
	public void onPause() {
	}
	
	@Override
	public void onResume() {
	}
}
