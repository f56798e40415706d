/*
 * Fixed-function GL10 helpers for drawing textured triangle meshes on a ground plane: a Vector2
 * position maps to world x and z, and an optional height goes to y. Each draw method binds the
 * texture, pushes the matrix, applies its transform, renders and pops, so the caller's matrix is
 * left unchanged. applyTransform alone skips push and pop, so the caller must balance them.
 * enableStates and disableStates switch the blend, depth, culling and texture states around
 * drawing.
 */
package com.game.racing.engine.core.physics;

import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

public class GlRenderer {
	public static void disableStates(GL10 gl) {
		gl.glDisable(GL10.GL_CULL_FACE);
		gl.glDisable(GL10.GL_DEPTH_TEST);
		gl.glDisable(GL10.GL_TEXTURE_2D);
		gl.glDisable(GL10.GL_BLEND);
	}

	public static void drawMesh(GL10 gl, Mesh mesh, Texture texture,
			Vector2 position, Vector3 rotation) {
		drawMeshAtHeight(gl, mesh, texture, position, rotation, 0f);
	}

	public static void drawMeshAtHeight(GL10 gl, Mesh mesh, Texture texture,
			Vector2 position, Vector3 rotation, float z) {
		texture.bind();
		gl.glPushMatrix();
		gl.glTranslatef(position.x, z, position.y);
		// The last rotation issued is applied to the vertices first, so the mesh turns about z,
		// then y, then x.
		gl.glRotatef(rotation.x, 1, 0, 0);
		gl.glRotatef(rotation.y, 0, 1, 0);
		gl.glRotatef(rotation.z, 0, 0, 1);
		mesh.render(GL10.GL_TRIANGLES);
		gl.glPopMatrix();
	}

	public static void drawMeshWithOffset(GL10 gl, Mesh mesh, Texture texture,
			Vector2 position, Vector3 offset, Vector3 rotation) {
		texture.bind();
		gl.glPushMatrix();
		// Only the z rotation sits between the two translations; the y and x rotations turn the
		// mesh about its own origin.
		gl.glTranslatef(position.x - offset.x, -offset.y, position.y - offset.z);
		gl.glRotatef(rotation.z, 0, 0, 1);
		gl.glTranslatef(offset.x, offset.y, offset.z);
		gl.glRotatef(rotation.y, 0, 1, 0);
		gl.glRotatef(rotation.x, 1, 0, 0);
		mesh.render(GL10.GL_TRIANGLES);
		gl.glPopMatrix();
	}

	public static void drawMeshWithOffsetAtHeight(GL10 gl, Mesh mesh,
			Texture texture, Vector2 position, Vector3 offset, Vector3 rotation,
			float z) {
		texture.bind();
		gl.glPushMatrix();
		// Translating by position minus offset, rotating, then translating by offset swings the
		// mesh about position minus offset. With zero rotation the offsets cancel, so offset
		// (0,0,1) still lands the mesh at position.
		gl.glTranslatef(position.x - offset.x, z - offset.y, position.y
				- offset.z);
		gl.glRotatef(rotation.x, 1, 0, 0);
		gl.glRotatef(rotation.y, 0, 1, 0);
		gl.glRotatef(rotation.z, 0, 0, 1);
		gl.glTranslatef(offset.x, offset.y, offset.z);
		mesh.render(GL10.GL_TRIANGLES);
		gl.glPopMatrix();
	}

	public static void drawMeshAtPosition(GL10 gl, Mesh mesh, Texture texture,
			Vector3 position) {
		texture.bind();
		gl.glPushMatrix();
		gl.glTranslatef(position.x, position.y, position.z);
		mesh.render(GL10.GL_TRIANGLES);
		gl.glPopMatrix();
	}

	public static void applyTransform(GL10 gl, Vector2 position,
			Vector3 offset, Vector3 rotation, float z) {
		gl.glTranslatef(position.x - offset.x, z - offset.y, position.y
				- offset.z);
		gl.glRotatef(rotation.x, 1, 0, 0);
		gl.glRotatef(rotation.y, 0, 1, 0);
		gl.glRotatef(rotation.z, 0, 0, 1);
		gl.glTranslatef(offset.x, offset.y, offset.z);
	}

	public static void drawMeshTextured(Mesh mesh, Texture texture) {
		texture.bind();
		mesh.render(GL10.GL_TRIANGLES);
	}

	public static void enableStates(GL10 gl) {
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glDisable(GL10.GL_DITHER);
		gl.glEnable(GL10.GL_DEPTH_TEST);
		gl.glEnable(GL10.GL_CULL_FACE);
		gl.glEnable(GL10.GL_TEXTURE_2D);
	}
}
