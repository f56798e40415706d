/*
 * Holds one collision test's outcome; reset restores both flags to true, a fresh zero normal and a
 * very large penetration.
 */
package com.game.racing.engine.core.physics;

import com.badlogic.gdx.math.Vector2;

public class CollisionResult {
	public boolean intersecting = true;
	public boolean overlapping = true;
	public Vector2 normal = new Vector2(0, 0);
	public float penetration = 3.402823E38F;

	public void reset() {
		this.intersecting = true;
		this.overlapping = true;
		this.normal = new Vector2(0, 0);
		this.penetration = 3.402823E38F;
	}
}
