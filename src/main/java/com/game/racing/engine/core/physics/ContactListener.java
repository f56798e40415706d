package com.game.racing.engine.core.physics;

/**
 * Callbacks for contact start, contact end, collision and reset.
 */
public interface ContactListener {
	public void onContactStart();

	public void onContactEnd();

	public void onCollision();

	public void onReset();
}
