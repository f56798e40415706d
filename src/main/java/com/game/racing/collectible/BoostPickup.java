/*
 * A sleeping rigid body that trySpawn places on the track, update animates and tests against the
 * player car, and render and renderBoost draw while it is active and strictly between nearRightX
 * and nearLeftX. Its own mesh comes from loadMesh, which must run before render, while the light
 * mesh and texture come from MagnetPickup.
 */
package com.game.racing.collectible;

import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.game.racing.engine.core.physics.CollisionResult;
import com.game.racing.engine.core.physics.ConvexPolygon;
import com.game.racing.engine.core.physics.GlRenderer;
import com.game.racing.engine.core.physics.RigidBody;
import com.game.racing.engine.core.physics.SeparatingAxis;
import com.game.racing.audio.SoundManager;
import com.game.racing.assets.GameAssets;
import com.game.racing.assets.LevelConfig;
import com.game.racing.assets.SaveData;
import com.game.racing.achievement.AchievementScreen;
import com.game.racing.achievement.GameScreen;

/**
 * Pickup that counts only while active and inside the y range bounded by nearLeftX and nearRightX;
 * collecting it adds boostScore to score and any achievement coins.
 */
public class BoostPickup extends RigidBody {

	/**
	 * Angles for the light drawn by renderBoost: z spins continuously and y swings back and forth.
	 */
	private Vector3 lightRotation = new Vector3(0, 0, 0);
	private int itemKind = 2;
	/**
	 * Signed degrees per second for the y swing; update flips its sign whenever the swing exceeds
	 * 20 degrees in magnitude.
	 */
	private float bobSpeed = 50.f;

	/**
	 * Static, so changing either value changes it for every pickup at once.
	 */
	public static float boostScore = 500.f;
	public static float spawnChance = 0.3f;
	public boolean active;

	private Mesh boostMesh;

	public BoostPickup() {
		super(new Vector2(), new Vector2(), new ConvexPolygon(
				LevelConfig.unitQuadCornersLarge), RigidBody.STATE_SLEEPING);
		rotation.y = 0;
		active = false;
	}

	public void update(float dt, PlayerCar player) {

		if (!active)
			return;

		// Past nearLeftX the pickup is dropped; at or below nearRightX it stays active but does
		// nothing.
		if (position.y <= LevelConfig.nearLeftX) {
			// Only animate and test for pickup while inside the visible range
			if (position.y > LevelConfig.nearRightX) {

				// Spins at 50 degrees per second and wraps to zero once past 360.
				lightRotation.z += 50.f * dt;
				if (lightRotation.z > 360.f)
					lightRotation.z = 0.f;

				lightRotation.y += bobSpeed * dt;
				if (Math.abs(lightRotation.y) > 20.f)
					bobSpeed = -bobSpeed;

				// The player's velocity, negated and scaled by dt, is this frame's relative
				// displacement, and it goes to the separating axis test with this body passed
				// first.
				Vector2 scaledVelocity = new Vector2(-player.velocity.x,
						-player.velocity.y).mul(dt);
				CollisionResult collision = SeparatingAxis.separatingAxisTest(this,
						player, scaledVelocity);
				if (collision.intersecting || collision.overlapping) {
					SoundManager.playSound(SoundManager.coinSound);
					GameScreen.score += boostScore;
					// Cleared right after scoring so the same pickup is not counted again on later
					// frames.
					active = false;
					SaveData.incrementPropPickUp();
					int coinsCalc = AchievementScreen.checkPickupItems()
							+ AchievementScreen.checkItemKinds(itemKind);
					// Coins are added only when the two achievement checks return a positive
					// total.
					if (coinsCalc > 0) {
						player.coins += coinsCalc;
						GameScreen.sessionCoins += coinsCalc;
					}
				}
			}
		} else {
			active = false;
		}

	}

	public void render(GL10 gl) {
		// Uses a strict test against nearLeftX, while update still counts a pickup at exactly
		// nearLeftX.
		if (active && position.y < LevelConfig.nearLeftX
				&& position.y > LevelConfig.nearRightX) {
			draw(gl, boostMesh, CoinField.coinTexture);

		}

	}

	public void reset() {
		release();
		lightRotation = null;
	}

	/**
	 * Does nothing while active; otherwise spawns with probability spawnChance. x falls in [-2.5,
	 * 2.5) and y is segment times 30, so 2 gives 60.
	 */
	public void trySpawn(float segment) {
		if (active)
			return;

		// With spawnChance 0.3, about three calls in ten place a pickup; for example,
		// Math.random() returning 0.8 gives x = 0.3 * 5 = 1.5.
		if (Math.random() < spawnChance) {
				rotation.y = 0.f;
				float xPos = (float) (Math.random() - .5) * 2.5f * 2.f;
				setPosition(xPos, segment * 30.f);
				active = true;
		}
	}
	
	public void renderBoost(GL10 gl) {
		if (active && position.y < LevelConfig.nearLeftX
				&& position.y > LevelConfig.nearRightX) {
			GlRenderer.drawMeshWithOffset(gl, MagnetPickup.lightMesh, MagnetPickup.lightTexture, position, new Vector3(
					0, 1.2f, 0), lightRotation);

		}
	}

	public void loadMesh() {
		boostMesh = GameAssets.getMeshLibrary("prop").findMesh("Boost");
	}

}
