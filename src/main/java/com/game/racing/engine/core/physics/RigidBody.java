/*
 * Represents a moving body as a 2D position and velocity, an optional convex shape for collision
 * tests, and a rotation in degrees used when drawing through GlRenderer. The value constructors
 * copy position and velocity and create a zero rotation. The assign methods and init then copy
 * into those existing vectors, so one of those constructors must run first. release drops all
 * references, after which the body cannot be moved or drawn.
 */
package com.game.racing.engine.core.physics;

import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

public class RigidBody {
	public ConvexPolygon shape;
	public Vector2 velocity;
	public Vector2 position;
	public Vector3 rotation;
	public int layer;

	public static int STATE_IDLE = 1;
	public static int STATE_ACTIVE = 2;
	public static int STATE_SLEEPING = 3;
	public static int STATE_NONE = 0;

	public RigidBody() {
	}

	public RigidBody(Vector2 position, Vector2 velocity, int layer) {
		this.position = new Vector2(position);
		this.velocity = new Vector2(velocity);
		this.rotation = new Vector3(0, 0, 0);
		this.layer = layer;
	}

	public RigidBody(Vector2 position, Vector2 velocity, ConvexPolygon shape,
			int layer) {
		this.position = new Vector2(position);
		this.velocity = new Vector2(velocity);
		this.shape = shape;
		this.rotation = new Vector3(0, 0, 0);
		this.layer = layer;
	}

	public void release() {
		if (this.position != null)
			this.position = null;
		if (this.velocity != null)
			this.velocity = null;
		if (this.shape != null)
			this.shape = null;
		if (this.rotation != null)
			this.rotation = null;
	}

	public void advance(float delta) {
		// Explicit Euler step: velocity (2, 0) with delta 0.5 moves the body 1 unit along x.
		this.position.add(this.velocity.x * delta, this.velocity.y * delta);
	}

	public void setPosition(float x, float y) {
		this.position.set(x, y);
	}

	public void setRotation(float x, float y, float z) {
		this.rotation.set(x, y, z);
	}

	public void draw(GL10 gl, Mesh mesh, Texture texture) {
		// Draws at height 0 with no pivot offset.
		GlRenderer.drawMesh(gl, mesh, texture, position, rotation);
	}

	public void drawAt(GL10 gl, Mesh mesh, Texture texture, Vector3 offset,
			float z) {
		GlRenderer.drawMeshWithOffsetAtHeight(gl, mesh, texture, position,
				offset, rotation, z);
	}

	public void assignPosition(Vector2 position) {
		this.position.set(position);
	}

	/**
	 * Position and velocity are copied, while the shape is shared by reference.
	 */
	public void init(Vector2 position, Vector2 velocity, ConvexPolygon shape) {
		this.assignPosition(position);
		this.assignVelocity(velocity);
		this.setShape(shape);
	}

	public void assignRotation(Vector3 rotation) {
		this.rotation.set(rotation);
	}

	public void setShape(ConvexPolygon shape) {
		this.shape = shape;
	}

	public void assignVelocity(Vector2 velocity) {
		this.velocity.set(velocity);
	}

	public void setVelocity(float x, float y) {
		this.velocity.set(x, y);
	}
}
