/*
 * Runs the flight as a time-based height profile written to static fields, so one instance's
 * update sets state that all readers share. The profile is a trapezoid: progress climbs linearly
 * for RISE seconds, holds at HEIGHT, then falls for RISE seconds, and after holdTime + 2 × RISE
 * the flight resets. render reads only transitioning, so the effect follows the same flags.
 */
package com.game.racing.config;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.game.racing.animation.AnimatedSprite;

/**
 * The wings power-up. A pickup lifts the bike to HEIGHT in RISE seconds, holds it there holdTime
 * seconds and brings it down in RISE seconds; cars can't hit it until it has landed.
 */
public class ScreenTransition {
	private static final float HEIGHT = 4f;
	private static final float RISE = 1f;
	/** The flight height, read by the bike, the camera and the coins. */
	public static float progress = 0;
	/** Set on pickup; cleared on landing. */
	public static boolean triggered = false;
	/** True from take-off to landing. */
	public static boolean transitioning = false;
	public static float holdTime = 5f;
	public static AnimatedSprite effectRenderer;
	/**
	 * Per instance, unlike the flags; reset clears it.
	 */
	private float time = 0;

	/**
	 * Draws the fly effect while flying and keeps it rewound on the ground, so each flight plays
	 * it from the start.
	 */
	public static void render(SpriteBatch batch, float delta) {
		if (transitioning)
			effectRenderer.draw(batch, delta);
		else
			effectRenderer.restart();
	}

	/**
	 * true starts a flight as a pickup does.
	 */
	public void update(float delta, boolean start) {
		// A true during a flight sets triggered again but does not rewind time, so it does not
		// lengthen the flight.
		if (start)
			triggered = true;
		if (!triggered)
			return;
		transitioning = true;
		time += delta;
		float total = holdTime + 2 * RISE;
		if (time >= total) {
			reset();
			progress = 0;
		} else {
			// E.g. holdTime 5 gives a total of 7: time 0.5 gives 2, time 3 gives 4, and time 6.5
			// gives min(6.5, 0.5) = 0.5, so 2.
			progress = HEIGHT * Math.min(1f, Math.min(time, total - time) / RISE);
		}
	}

	/** Ends any flight at once; the caller puts progress back to 0. */
	public void reset() {
		time = 0;
		triggered = false;
		transitioning = false;
	}
}
