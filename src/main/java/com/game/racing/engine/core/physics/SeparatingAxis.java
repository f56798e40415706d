package com.game.racing.engine.core.physics;

import com.badlogic.gdx.math.Vector2;

/**
 * All scratch vectors and the returned result are static, so each call overwrites the previous
 * result. Copy its fields before testing another pair.
 */
public class SeparatingAxis {

	private static Vector2 axis = new Vector2();
	private static Vector2 edge;

	private static Vector2 projA = new Vector2();
	private static Vector2 projB = new Vector2();

	private static int countA, countB;

	private static CollisionResult result = new CollisionResult();

	private static float gap;

	private static float sweptGap;

	// a positive result is the distance between the two projected intervals
	public static float gapOnAxis(Vector2 projA, Vector2 projB) {
		return (projA.x >= projB.x) ? projA.x - projB.y : projB.x - projA.y;
	}

	private static float dotValue;

	private static Vector2 worldVertex = new Vector2();

	/**
	 * overlapping stays true only if the projections overlap on every axis now. intersecting turns
	 * false if some axis still separates them after the relative motion. penetration is the
	 * smallest |gap/dot|, for example gap 2 and dot 4 give 0.5.
	 */
	public static CollisionResult separatingAxisTest(RigidBody bodyA,
			RigidBody bodyB, Vector2 relVel) {
		result.reset();
		countA = bodyA.shape.edges.length;
		countB = bodyB.shape.edges.length;
		for (int edgeIndex = 0; edgeIndex < countA + countB; edgeIndex++) {
			if (edgeIndex >= countA)
				edge = bodyB.shape.edges[edgeIndex - countA];
			else
				edge = bodyA.shape.edges[edgeIndex];
			// Edges are turned a quarter turn into axes and normalised, so gaps are in world
			// units.
			axis.set(-edge.y, edge.x).nor();
			projA.set(0, 0);
			projB.set(0, 0);
			projectPolygon(axis, bodyA, projA);
			projectPolygon(axis, bodyB, projB);
			gap = gapOnAxis(projA, projB);
			if (gap > 0)
				result.overlapping = false;
			float dot = axis.dot(relVel);
			if (dot != 0) {
				// extend the first interval by the relative motion along the axis
				if (dot >= 0)
					projA.y += dot;
				else
					projA.x += dot;
				sweptGap = gapOnAxis(projA, projB);
				if (sweptGap > 0) {
					result.intersecting = false;
				}
				// Neither flag is ever set back to true, so the remaining axes cannot change the
				// outcome.
				if (result.overlapping == false && result.intersecting == false)
					break;
				if (sweptGap <= 0 && gap > 0) {
					float fraction = Math.abs(gap / dot);
					if (fraction < result.penetration) {
						result.penetration = fraction;
					}
				}
			} else {
				// With no motion along this axis, a present gap can never close.
				if (gap > 0) {
					result.intersecting = false;
					break;
				}
			}
		}
		if (result.overlapping)
			result.penetration = 0f;
		return result;
	}

	/**
	 * Stores the min in proj.x and the max in proj.y for the vertices placed at the body's
	 * position. Needs at least one vertex.
	 */
	public static void projectPolygon(Vector2 axis, RigidBody body,
			Vector2 proj) {
		worldVertex
				.set(body.position.x + body.shape.vertices[0].x,
						body.position.y + body.shape.vertices[0].y);
		dotValue = axis.dot(worldVertex);
		proj.x = dotValue;
		proj.y = dotValue;
		for (int index = 1; index < body.shape.vertexCount; index++) {
			worldVertex.set(body.position.x + body.shape.vertices[index].x,
					body.position.y + body.shape.vertices[index].y);
			dotValue = worldVertex.dot(axis);
			if (dotValue < proj.x)
				proj.x = dotValue;
			else if (dotValue > proj.y)
				proj.y = dotValue;
		}
	}

	/**
	 * Tests only bodyA's edges from index 2 on, and never sets penetration, which stays at the reset
	 * maximum.
	 */
	public static CollisionResult edgeAxisTest(RigidBody bodyA, RigidBody bodyB,
			Vector2 relVel) {
		result.reset();
		countA = bodyA.shape.edges.length;
		for (int edgeIndex = 2; edgeIndex < countA; edgeIndex++) {
			edge = bodyA.shape.edges[edgeIndex];
			axis = new Vector2(-edge.y, edge.x).nor();
			projA = new Vector2(0, 0);
			projB = new Vector2(0, 0);
			projectPolygon(axis, bodyA, projA);
			projectPolygon(axis, bodyB, projB);
			gap = gapOnAxis(projA, projB);
			if (gap > 0)
				result.overlapping = false;
			float dot = axis.dot(relVel);
			if (dot != 0) {
				if (dot >= 0)
					projA.y += dot;
				else
					projA.x += dot;
				if (gapOnAxis(projA, projB) > 0) {
					result.intersecting = false;
				}
				if (!result.overlapping && !result.intersecting)
					break;
			} else {
				if (gap > 0) {
					result.intersecting = false;
					break;
				}
			}
		}
		return result;
	}
}
