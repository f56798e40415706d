/*
 * Player vehicle body that loads meshes and textures for the model chosen by
 * LevelConfig.selectedIndex and derives speedLevel and scoreMultiplier from its forward speed,
 * which is negative y. update() picks the engine sound and lets the riding mode for the selected
 * model set velocity. It then advances the body, steps the texture animations and timers and
 * recomputes the speed values. updateAirborne() and moveAndSettle() are separate motion paths for
 * falling and for speeding up to cruise. load() must run before any update or drawing, and the
 * speed limits are static and shared with the riding modes.
 */
package com.game.racing.collectible;

import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.game.racing.audio.SoundManager;
import com.game.racing.engine.core.mesh.MeshLibrary;
import com.game.racing.engine.core.physics.ConvexPolygon;
import com.game.racing.engine.core.physics.GlRenderer;
import com.game.racing.engine.core.physics.RigidBody;
import com.game.racing.engine.BaseScreen;
import com.game.racing.assets.GameAssets;
import com.game.racing.assets.LevelConfig;
import com.game.racing.config.ScreenTransition;
import com.game.racing.config.TimedToggle;

public class PlayerCar extends RigidBody {

	private Mesh[] meshes;
	private Texture[][] frameTextures;
	private Texture bodyTexture;
	private Texture[] wheelTextures;
	/**
	 * Per-model factors for sideways speed, read by the riding modes.
	 */
	static final float[] wheelScale = { 1.7f, 1.7f, 1.7f, 1.7f };
	/**
	 * Added to both limits by lowerLimits(); being negative, each call makes both speeds faster.
	 */
	private static float speedStep = -3.333333f;
	/**
	 * Forward speed is negative y, so lowLimits holds the fastest speed and highLimits the cruise
	 * speed.
	 */
	private static final float[] lowLimits = { -30, -30, -30, -30 };
	private static final float[] highLimits = { -20, -20, -20, -20 };
	/**
	 * Static, so every car and riding mode share them; the constructor and resetToStart() reload
	 * them for the selected model.
	 */
	static float lowLimit = lowLimits[0];
	public static float highLimit = highLimits[0];
	public static Vector3[] wheelOffsets = {
			new Vector3(-0.154f, 1.837f, -0.5f),
			new Vector3(-0.161f, 1.803f, -1.096f),
			new Vector3(-0.161f, 1.892f, -0.473f),
			new Vector3(-0.161f, 1.803f, -1.096f) };
	/**
	 * Collision outlines per model, indexed like the other tables; the constructor wraps the
	 * selected one in a ConvexPolygon.
	 */
	private static final Vector2[][] bodyShapes = {
			{ new Vector2(-0.171f, -0.147f), new Vector2(0.051f, 0.815f),
					new Vector2(0.253f, 0.815f), new Vector2(0.49f, -0.147f),
					new Vector2(0.158f, -1.362f) },
			{ new Vector2(-0.153f, -0.8f), new Vector2(-0.127f, 1.387f),
					new Vector2(0.45f, 1.387f), new Vector2(0.476f, -0.8f) },
			{ new Vector2(0, -0.854f), new Vector2(-0.158f, -0.24f),
					new Vector2(-0.017f, 0.68f), new Vector2(0.33f, 0.68f),
					new Vector2(0.48f, -0.24f), new Vector2(0.312f, -0.854f) },
			{ new Vector2(-0.053f, -1.055f), new Vector2(-0.368f, -0.441f),
					new Vector2(0.094f, 1.417f), new Vector2(0.125f, 1.417f),
					new Vector2(0.376f, -0.441f), new Vector2(0.061f, -1.055f) } };
	public float scoreMultiplier = 1;
	public float speedLevel = 0;
	private float minX = 0, maxX = 0;
	public int overtakes = 0;
	public int coins = 0;
	public int foodPickups = 0;
	private TimedToggle magnetTimer = new TimedToggle();
	private ScreenTransition wingsFlight = new ScreenTransition();
	/**
	 * Indexed by LevelConfig.selectedIndex, so its length must match the four-entry tables.
	 */
	private PhysicsBehavior[] states = new PhysicsBehavior[4];
	float stateTime = 0;
	float steer = 0;

	// Accessors used by the riding modes.
	static float setSteer(PlayerCar car, float steer) {
		car.steer = steer;
		return steer;
	}

	static float setStateTime(PlayerCar car, float stateTime) {
		car.stateTime = stateTime;
		return stateTime;
	}

	static float addStateTime(PlayerCar car, float delta) {
		car.stateTime += delta;
		return car.stateTime;
	}

	int lane = 0;
	float phase = 0;
	/**
	 * Starts at 1 and nothing here changes it, so the selected model needs at least two frame
	 * texture sets.
	 */
	private int variant = 1;
	private float frameTime = 0;
	private int frameIndex = 0;
	private boolean animating = false;
	private float wheelTime = 0;
	private int wheelIndex = 0;
	private float gravity = 2.0f;
	/**
	 * Starts true so the first updateAirborne() call runs its fall.
	 */
	private boolean airborne = true;
	MeshLibrary atlas;
	/**
	 * Last award written by a riding mode.
	 */
	int points;

	public PlayerCar(Vector2 position) {
		super(position, new Vector2(0, highLimits[LevelConfig.selectedIndex]),
				new ConvexPolygon(bodyShapes[LevelConfig.selectedIndex]),
				STATE_NONE);
		// For a half width of 0.3 the allowed range is -3.254 to 2.946, shifted left by the same
		// 0.154 used in the first wheel offset.
		minX = -3.4f + shape.halfWidth - 0.154f;
		maxX = 3.4f - shape.halfWidth - 0.154f;
		highLimit = highLimits[LevelConfig.selectedIndex];
		lowLimit = lowLimits[LevelConfig.selectedIndex];
		createStates();
		overtakes = 0;
		coins = 0;
	}

	/**
	 * Slot i holds the mode update() uses for model i: brake for 0, ground for 1, boost-down for 2
	 * and wheelie for 3.
	 */
	private void createStates() {
		states[1] = new GroundState(this);
		states[2] = new BoostDownState(this);
		states[0] = new BrakeState(this);
		states[3] = new WheelieState(this);
	}

	private void markAirborne() {
		airborne = true;
	}

	// Maps the current speed between the two limits onto speedLevel and scoreMultiplier
	private void updateTilt() {
		// At or beyond the fastest limit the values are capped at 10 and 5.
		if (velocity.y <= lowLimit) {
			speedLevel = 10;
			scoreMultiplier = 5;
			return;
		}
		// Cruise speed or slower, including a car at rest or moving backward, gives the base
		// values.
		if (velocity.y >= highLimit) {
			speedLevel = 0;
			scoreMultiplier = 1;
			return;
		}
		// This is linear and continuous at both ends. With limits -20 and -30, a speed of -25
		// gives speedLevel 5 and scoreMultiplier 3. The divisor stays 10 because lowerLimits() moves
		// both limits together.
		speedLevel = 10 * (highLimit - velocity.y) / (highLimit - lowLimit);
		scoreMultiplier = 1 + 0.4f * speedLevel;
	}

	public void render(GL10 gl) {
		// Draws mesh 0 with the body texture, offset for the selected model; load() must have run.
		drawAt(gl, meshes[0], bodyTexture,
				wheelOffsets[LevelConfig.selectedIndex], ScreenTransition.progress);
	}

	public void dispose() {
		// Releases by the same names load() used; frameTextures and wheelTextures end up null, so
		// update() and renderOverlay() fail if called afterwards.
		for (int i = 0; i < meshes.length; i++) {
			if (meshes[i] != null) {
				meshes[i].dispose();
			}
		}

		bodyTexture.dispose();
		GameAssets.unloadAsset(LevelConfig.motoTextures[LevelConfig.selectedIndex]);

		for (int i = 0; i < frameTextures.length; i++) {
			for (int j = 0; j < frameTextures[i].length; j++) {
				GameAssets.unloadAsset(LevelConfig.motoShadowTextureSets[LevelConfig.selectedIndex][i][j]);
			}
			frameTextures[i] = null;
		}
		frameTextures = null;

		for (int i = 0; i < wheelTextures.length; i++) {
			GameAssets.unloadAsset(LevelConfig.ttTextures[i]);
		}
		wheelTextures = null;
		release();
		GameAssets.unloadAsset(LevelConfig.motoNames[LevelConfig.selectedIndex]);

	}

	public void spawn(float startY) {
		// Resets motion and timers for a new run but keeps coins and overtakes, which resetState()
		// clears; with velocity zero and airborne set, updateAirborne() drives the car from here.
		foodPickups = 0;
		ScreenTransition.progress = 0;
		magnetTimer.reset();
		wingsFlight.reset();
		markAirborne();
		this.velocity.set(0, 0);
		this.setPosition(0, startY);
		scoreMultiplier = 1;
		this.setRotation(0, 0, 0);
		stateTime = 0;
	}

	private void drawFrame(GL10 gl, int index) {
		// Frame meshes show only while the screen is held.
		if (animating)
			GlRenderer.drawMeshTextured(meshes[index],
					frameTextures[variant][frameIndex]);
	}

	private void drawWheel(GL10 gl, int index) {
		GlRenderer.drawMeshTextured(meshes[index],
				wheelTextures[wheelIndex]);
	}

	/**
	 * Models 0 and 3 draw their wheel with mesh 3, while models 1 and 2 reuse mesh 2 for both
	 * frame and wheel.
	 */
	private void drawVariant0(GL10 gl) {
		GlRenderer
				.applyTransform(gl, position,
						wheelOffsets[0], rotation, ScreenTransition.progress);
		drawFrame(gl, 2);
		drawWheel(gl, 3);
	}

	private void drawVariant1(GL10 gl) {
		GlRenderer
				.applyTransform(gl, position,
						wheelOffsets[1], rotation, ScreenTransition.progress);
		drawFrame(gl, 2);
		drawWheel(gl, 2);
	}

	private void drawVariant2(GL10 gl) {
		GlRenderer
				.applyTransform(gl, position,
						wheelOffsets[2], rotation, ScreenTransition.progress);
		drawFrame(gl, 2);
		drawWheel(gl, 2);
	}

	private void drawVariant3(GL10 gl) {
		GlRenderer
				.applyTransform(gl, position,
						wheelOffsets[3], rotation, ScreenTransition.progress);
		drawFrame(gl, 2);
		drawWheel(gl, 3);
	}

	public void renderOverlay(GL10 gl) {
		// Each block is bracketed by push and pop so its transform does not leak into the next
		// block or other draws.
		gl.glPushMatrix();
		switch (LevelConfig.selectedIndex) {
		case 0:
			drawVariant0(gl);
			break;
		case 1:
			drawVariant1(gl);
			break;
		case 2:
			drawVariant2(gl);
			break;
		case 3:
			drawVariant3(gl);
			break;
		default:
			break;
		}
		gl.glPopMatrix();

		gl.glPushMatrix();
		// Only translation is applied, so mesh 1 stays flat at height 0 under the car and ignores
		// its rotation; game y maps to GL z.
		gl.glTranslatef(position.x, 0, position.y);
		GlRenderer.drawMeshTextured(meshes[1],
				frameTextures[0][0]);
		gl.glPopMatrix();
	}

	public void load() {
		bodyTexture = GameAssets.getTexture(LevelConfig.motoTextures[LevelConfig.selectedIndex]);

		// The array shapes follow the name tables so dispose() can unload the same entries by
		// index.
		frameTextures = new Texture[LevelConfig.motoShadowTextureSets[LevelConfig.selectedIndex].length][];
		for (int i = 0; i < frameTextures.length; i++) {
			frameTextures[i] = new Texture[LevelConfig.motoShadowTextureSets[LevelConfig.selectedIndex][i].length];
			for (int j = 0; j < frameTextures[i].length; j++) {
				frameTextures[i][j] = GameAssets.getTexture(LevelConfig.motoShadowTextureSets[LevelConfig.selectedIndex][i][j]);
			}
		}

		wheelTextures = new Texture[LevelConfig.ttTextures.length];
		for (int i = 0; i < wheelTextures.length; i++) {
			wheelTextures[i] = GameAssets.getTexture(LevelConfig.ttTextures[i]);
		}

		atlas = GameAssets.getMeshLibrary(LevelConfig.motoNames[LevelConfig.selectedIndex]);
		meshes = atlas.findMeshes(LevelConfig.motoParts[LevelConfig.selectedIndex]);
	}

	private void updateFrames(float deltaTime) {
		// Releasing the touch freezes frameTime and frameIndex where they are.
		animating = BaseScreen.touching;
		if (animating) {
			frameTime += deltaTime;
			// The timer resets to 0 instead of carrying the remainder, so at 0.016 per frame a
			// step comes every seventh frame, about every 0.112 seconds.
			if (frameTime > 0.1f) {
				frameTime = 0;
				frameIndex += 1;
				if (frameIndex >= frameTextures[variant].length) {
					frameIndex = 0;
				}
			}
		}
	}

	private void updateWheels(float deltaTime) {
		// Cycles whether or not the screen is held, with the same 0.1 threshold.
		wheelTime += deltaTime;
		if (wheelTime > 0.1f) {
			wheelTime = 0;
			wheelIndex += 1;
			if (wheelIndex >= wheelTextures.length) {
				wheelIndex = 0;
			}
		}
	}

	public void update(float deltaTime) {

		// Switch the engine sound when the touch state changes; model 2 uses the inverse mapping
		if (!SoundManager.speedUpActive) {
			if (BaseScreen.touching) {
				if (LevelConfig.selectedIndex != 2) {
					SoundManager.resetSpeedSounds();
					SoundManager.speedUpActive = true;
				}
			} else {
				if (LevelConfig.selectedIndex == 2) {
					SoundManager.resetSpeedSounds();
					SoundManager.speedUpActive = true;
				}
			}
		} else {
			if (BaseScreen.touching) {
				if (LevelConfig.selectedIndex == 2) {
					SoundManager.resetSpeedSounds();
					SoundManager.speedUpActive = false;
				}
			} else {
				if (LevelConfig.selectedIndex != 2) {
					SoundManager.resetSpeedSounds();
					SoundManager.speedUpActive = false;
				}
			}
		}
		// The riding mode sets velocity before advance() moves the body, and updateTilt() runs
		// last so speedLevel reflects this frame's speed.
		states[LevelConfig.selectedIndex].update(this, deltaTime);
		advance(deltaTime);
		updateFrames(deltaTime);
		updateWheels(deltaTime);
		magnetTimer.update(deltaTime, false);
		wingsFlight.update(deltaTime, false);
		updateTilt();
	}

	public boolean isOutOfBounds() {
		// A position exactly on minX or maxX counts as inside.
		if (position.x > maxX)
			return true;
		if (position.x < minX)
			return true;
		return false;
	}

	public boolean moveAndSettle(float deltaTime) {
		// Position moves with the speed from before this call changes it.
		position.y += velocity.y * deltaTime;
		boolean arrived = false;
		// highLimit is negative, so each step speeds the car up by two thirds of cruise per
		// second: from rest, with -20 and a step of 0.5, the speed becomes -6.667. On the first
		// call that finds it past cruise, it is clamped to highLimit and true is returned.
		if (velocity.y < highLimit) {
			velocity.y = highLimit;
			arrived = true;
		} else {
			velocity.y += highLimit * deltaTime / 1.5f;
		}
		return arrived;
	}

	public void resetState() {
		this.overtakes = 0;
		this.coins = 0;
		this.foodPickups = 0;
		ScreenTransition.progress = 0;
		magnetTimer.reset();
		markAirborne();
		this.setPosition(0, 0);
		// Ends at cruise speed, unlike spawn(), which leaves the car at rest.
		this.resetToStart();
		animating = false;
		wingsFlight.reset();
		stateTime = 0;
	}

	public void updateAirborne(float deltaTime) {
		if (airborne) {
			// Gravity is positive while forward is negative y, so forward speed shrinks: -5
			// becomes -4.8 after 0.1 seconds.
			velocity.y += gravity * deltaTime;
			rotation.y -= 10 * velocity.y * deltaTime;

			// The bound is checked before adding, so rotation.z can end just past 90; with
			// negative speed it decreases instead.
			if (rotation.z < 90) {
				rotation.z += 10 * velocity.y * deltaTime;
			}
			if (ScreenTransition.progress > 0) {
				ScreenTransition.progress -= 10 * deltaTime;
			} else {
				ScreenTransition.progress = 0;
			}
			advance(deltaTime);
			// Once the speed turns positive it is zeroed and the flag cleared, so this block stays
			// idle until spawn() or resetState() sets it again.
			if (velocity.y > 0) {
				velocity.y = 0;
				airborne = false;
			}
		}
		updateTilt();
	}

	public void resetToStart() {
		// Reloading from the tables undoes any lowerLimits() steps.
		highLimit = highLimits[LevelConfig.selectedIndex];
		lowLimit = lowLimits[LevelConfig.selectedIndex];
		velocity.y = highLimit;
		scoreMultiplier = 1;
		this.setRotation(0, 0, 0);
	}

	public void lowerLimits() {
		// Two calls from -20 and -30 give about -26.667 and -36.667.
		highLimit += speedStep;
		lowLimit += speedStep;
	}

}
