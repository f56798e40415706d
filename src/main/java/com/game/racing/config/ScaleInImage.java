/*
 * Latches on the first true passed to update and from then on counts time, which draw turns into a
 * scale rising linearly to 1; reset unlatches and rewinds.
 */
package com.game.racing.config;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * The "New Record" banner. The first true passed to update() scales it in over SCALE_TIME
 * seconds, centred on (240, 580); it stays until reset().
 */
public class ScaleInImage {
	private static final float SCALE_TIME = 0.5f;
	private TextureRegion region;
	private boolean latched = false;
	private float time = 0;

	public ScaleInImage(TextureRegion region) {
		this.region = region;
	}

	/**
	 * passed is true once the run has passed the best score.
	 */
	public void update(float delta, boolean passed) {
		// Time starts counting only on the call after the one that latches, so the first latched
		// draw is at scale 0.
		if (latched)
			time += delta;
		else
			latched = passed;
	}

	public void draw(SpriteBatch batch) {
		if (latched) {
			// E.g. 0.25 s after latching the scale is 0.5; from 0.5 s on it stays 1.
			float scale = Math.min(1f, time / SCALE_TIME);
			float w = region.getRegionWidth(), h = region.getRegionHeight();
			batch.draw(region, 240f - w / 2f, 580f - h / 2f, w / 2f, h / 2f, w, h, scale, scale, 0f);
		}
	}

	public void reset() {
		latched = false;
		time = 0;
	}
}
