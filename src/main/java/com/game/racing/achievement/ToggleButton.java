/*
 * Two-state switch used by the settings screen. Its hit box is a fixed 63 by 80, a release flips
 * on, and a trigger plays the click sound. Drawing places its label 230 to the left and takes the
 * on or off regions from the owner's stateRegions, so the owner must have loaded them first.
 */
package com.game.racing.achievement;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.game.racing.audio.SoundManager;
import com.game.racing.sprite.InteractiveSprite;

public class ToggleButton extends InteractiveSprite {

	final SettingsScreen owner;

	private TextureRegion region;

	public ToggleButton(SettingsScreen owner, TextureRegion textureRegion,
			float x, float y, boolean on) {
		this.owner = owner;
		this.region = textureRegion;
		// The position comes from the caller, but the size is always 63 by 80.
		bounds.set(x, y, 63, 80);
		this.on = on;
	}

	/**
	 * Field initializers run before the constructor body, so the value passed to the constructor
	 * replaces this default.
	 */
	public boolean on = true;

	@Override
	public void onTriggered() {
		SoundManager.playSound(SoundManager.clickSound);
	}

	/**
	 * Besides the label, each state draws two regions, one at the button and one 50 to its left.
	 */
	public void draw(SpriteBatch batch) {
		batch.draw(region, (bounds.x - 230), bounds.y);
		if (on) {
			batch.draw(owner.stateRegions[0], bounds.x, bounds.y);
			batch.draw(owner.stateRegions[2], bounds.x - 50, bounds.y);
		} else {
			batch.draw(owner.stateRegions[1], bounds.x, bounds.y);
			batch.draw(owner.stateRegions[3], bounds.x - 50, bounds.y);
		}
	}

	@Override
	public void onReleased() {
		on = !on;
	}

}
