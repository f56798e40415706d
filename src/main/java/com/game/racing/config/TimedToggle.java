/*
 * Adds delta to a per-instance timer while the static active flag is set, and clears both once
 * duration is reached.
 */
package com.game.racing.config;

/**
 * The magnet timer: active stays set for duration seconds after a pickup.
 */
public class TimedToggle {
	public static boolean active = false;
	public static float duration = 5f;
	private float time = 0;

	/**
	 * true starts the timer as a pickup does.
	 */
	public void update(float delta, boolean start) {
		// A true while already active does not rewind time, so it does not extend the timer.
		if (start)
			active = true;
		if (!active)
			return;
		time += delta;
		if (time >= duration)
			reset();
	}

	public void reset() {
		time = 0;
		active = false;
	}
}
