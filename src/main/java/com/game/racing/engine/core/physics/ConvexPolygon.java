/*
 * Precomputes a polygon's edge vectors and half extents from vertices given in order. The vertex
 * array is kept by reference, not copied.
 */
package com.game.racing.engine.core.physics;

import com.badlogic.gdx.math.Vector2;

public class ConvexPolygon {

	public int vertexCount;
	public Vector2[] vertices;
	public Vector2[] edges;
	public float halfHeight;
	public float halfWidth;

	public ConvexPolygon(Vector2[] vertices) {
		this.vertexCount = vertices.length;
		this.vertices = vertices;
		this.edges = new Vector2[this.vertexCount];
		// Bounds start at the opposite extremes so the first vertex sets both min and max.
		float minX = 3.402823E38F;
		float maxX = -Float.MAX_VALUE;
		float minY = 3.402823E38F;
		float maxY = -Float.MAX_VALUE;
		for (int index = 0; index < this.vertexCount; index++) {
			// edge from this vertex to the next, wrapping around to the first
			int next = index + 1;
			if (next == this.vertexCount)
				next = 0;
			this.edges[index] = new Vector2(vertices[next].x
					- vertices[index].x, vertices[next].y
					- vertices[index].y);
			if (this.vertices[index].x < minX)
				minX = this.vertices[index].x;
			if (this.vertices[index].x > maxX)
				maxX = this.vertices[index].x;
			if (this.vertices[index].y < minY)
				minY = this.vertices[index].y;
			if (this.vertices[index].y > maxY)
				maxY = this.vertices[index].y;
		}
		// Half extents of the axis-aligned bounding box: x spanning -1 to 3 gives halfWidth 2.
		this.halfHeight = (maxY - minY) / 2;
		this.halfWidth = (maxX - minX) / 2;
	}
}
