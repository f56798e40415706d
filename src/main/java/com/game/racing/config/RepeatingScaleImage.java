/*
 * Drives a pulsing banner from one timer: update sets it to 0 on true and otherwise adds delta,
 * draw shows the region only while the timer is below SHOW_TIME, and reset puts it at SHOW_TIME so
 * nothing shows.
 */
package com.game.racing.config;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * The "Speeding Up" banner. Each true passed to update() shows it centred on (240, 480) for
 * SHOW_TIME seconds, pulsing between 1 and 1.2 times its size twice a second.
 */
public class RepeatingScaleImage {
	private static final float SHOW_TIME = 1.5f;
	private TextureRegion region;
	/**
	 * Starts at SHOW_TIME, so nothing draws before the first true.
	 */
	private float time = SHOW_TIME;

	public RepeatingScaleImage(TextureRegion region) {
		this.region = region;
	}

	/**
	 * start is true on the frame a new stage of the road begins.
	 */
	public void update(float delta, boolean start) {
		time = start ? 0 : time + delta;
	}

	public void draw(SpriteBatch batch) {
		if (time < SHOW_TIME) {
			// |sin| makes two pulses a second: at time 0.25 the scale is 1.2, at 0.5 it is back to
			// 1.
			float scale = 1f + 0.2f * (float) Math.abs(Math.sin(time * 2 * Math.PI));
			float w = region.getRegionWidth(), h = region.getRegionHeight();
			// The origin is the region's centre, so scaling grows it around the centre.
			batch.draw(region, 240f - w / 2f, 480f - h / 2f, w / 2f, h / 2f, w, h, scale, scale, 0f);
		}
	}

	public void reset() {
		time = SHOW_TIME;
	}
}
