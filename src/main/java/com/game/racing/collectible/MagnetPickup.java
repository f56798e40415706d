/*
 * Collectible that appears on the road ahead and spins a light above itself. When the player's car
 * sweeps into it, it plays a sound, sets the shared TimedToggle flag and awards achievement coins.
 * spawn() places it, and update() and both draw methods act only while its y is above
 * LevelConfig.nearRightX; passing nearLeftX deactivates it. load() must run before drawing because
 * it fills the meshes and the static light mesh and texture, which all instances share.
 */
package com.game.racing.collectible;

import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.game.racing.audio.SoundManager;
import com.game.racing.engine.core.mesh.MeshLibrary;
import com.game.racing.engine.core.physics.CollisionResult;
import com.game.racing.engine.core.physics.ConvexPolygon;
import com.game.racing.engine.core.physics.GlRenderer;
import com.game.racing.engine.core.physics.RigidBody;
import com.game.racing.engine.core.physics.SeparatingAxis;
import com.game.racing.assets.GameAssets;
import com.game.racing.assets.LevelConfig;
import com.game.racing.assets.SaveData;
import com.game.racing.achievement.AchievementScreen;
import com.game.racing.achievement.GameScreen;
import com.game.racing.config.TimedToggle;

public class MagnetPickup extends RigidBody {

	private Mesh magnetMesh;
	private int itemKind = 0;
	public static Mesh lightMesh;
	private Vector3 lightRotation = new Vector3(0, 0, 0);
	private float bobSpeed = 50.f;
	public static Texture lightTexture;
	public boolean active;
	/**
	 * Probability per spawn() call, compared against Math.random(), so 0.5 places it on about half
	 * of the calls that are not blocked.
	 */
	public static float spawnChance = 0.5f;
	MeshLibrary atlas;

	public MagnetPickup() {
		super(new Vector2(0, 0), new Vector2(0, 0), pickupShape,
				STATE_SLEEPING);
		rotation.y = 0;
		active = false;
	}

	/**
	 * Static, so it is built when the class initialises, before any constructor passes it to
	 * RigidBody, and all pickups share one polygon.
	 */
	public static ConvexPolygon pickupShape = new ConvexPolygon(LevelConfig.unitQuadCornersLarge);

	public void update(float deltaTime, PlayerCar player) {
		if (active) {
			if (position.y > LevelConfig.nearLeftX) {
				active = false;
			} else if (position.y > LevelConfig.nearRightX) {
				// Spins 50 per second and restarts at 0 once past 360.
				lightRotation.z += 50.f * deltaTime;
				if (lightRotation.z > 360)
					lightRotation.z = 0;
				// The tilt swings back and forth because the sign of bobSpeed flips once the
				// tilt's magnitude passes 20.
				lightRotation.y += bobSpeed * deltaTime;
				if (Math.abs(lightRotation.y) > 20)
					bobSpeed = -bobSpeed;
				// Test against the car's movement over this frame
				Vector2 v = new Vector2(-player.velocity.x, -player.velocity.y)
						.mul(deltaTime);
				// The pickup is moved by the negative of the car's step, which puts the test in
				// the car's frame, so a hit is found even when one frame's travel carries the car
				// past it.
				CollisionResult collision =
						SeparatingAxis.separatingAxisTest(this, player, v);
				if (collision.intersecting || collision.overlapping) {
					SoundManager.playSound(SoundManager.coinSound);
					// While this shared flag is set, spawn() on any pickup returns early.
					TimedToggle.active = true;
					SaveData.incrementPropPickUp();
					int score = AchievementScreen.checkPickupItems()
							+ AchievementScreen.checkItemKinds(itemKind);
					if (score > 0) {
						player.coins += score;
						GameScreen.sessionCoins += score;
					}
					// Cleared so the same pickup cannot award coins twice.
					active = false;
				}
			}
		}
	}

	public void render(GL10 gl) {
		if (active && position.y < LevelConfig.nearLeftX) {
			if (position.y > LevelConfig.nearRightX) {
				draw(gl, magnetMesh, CoinField.coinTexture);
			}
		}
	}

	public void dispose() {
		release();
		// update() and renderOverlay() read lightRotation, so neither may run after dispose().
		lightRotation = null;
	}

	public void spawn(float segment) {
		// Rolls for a new placement only when this pickup is idle and no magnet effect is running.
		if (active || TimedToggle.active)
			return;

		// x falls in [-2.5, 2.5). y is 30 times segment, e.g. 30 × 2 = 60.
		if (Math.random() < spawnChance) {
			rotation.y = 0;
			float x = (float) (Math.random() - 0.5f) * 5;
			setPosition(x, 30 * segment);
			active = true;
		}
	}

	public void renderOverlay(GL10 gl) {
		if (active && position.y < LevelConfig.nearLeftX) {
			if (position.y > LevelConfig.nearRightX)
				GlRenderer.drawMeshWithOffset(
						gl, lightMesh,
						lightTexture, position, new Vector3(0, 1.2f, 0),
						lightRotation);
		}
	}

	/**
	 * The static light mesh and texture are overwritten by each instance that loads.
	 */
	public void load() {
		lightTexture = GameAssets.getTexture("Light.png");

		atlas = GameAssets.getMeshLibrary("prop");
		magnetMesh = atlas.findMesh("Magnet");
		lightMesh = atlas.findMesh("Light");
	}

}
