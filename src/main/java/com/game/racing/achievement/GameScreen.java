/*
 * Runs one motorbike race as an integer state machine. State 5 loads assets, 0 plays the ready
 * animation, 1 races, 6 moves the player through moveAndSettle while the camera catches up, 2 is
 * the pause menu, 4 is the crash glide and 3 is the game-over panel. The overridden update method
 * clears the frame and renders the current state, while draw advances that state's logic, so both
 * switches must keep the same numbers. The camera position, lapIndex and stepCount tie the race
 * together: each change of 30-unit stretch may spawn coins and pickups and raise the speed stage.
 * Button listeners in the package change private fields through the static setters.
 */
package com.game.racing.achievement;

import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.game.racing.animation.AnimatedSprite;
import com.game.racing.animation.DrawableLoader;
import com.game.racing.engine.core.physics.CollisionResult;
import com.game.racing.engine.core.physics.GlRenderer;
import com.game.racing.engine.core.physics.SeparatingAxis;
import com.game.racing.assets.GameAssets;
import com.game.racing.assets.LevelConfig;
import com.game.racing.assets.SaveData;
import com.game.racing.audio.SoundManager;
import com.game.racing.collectible.BoostPickup;
import com.game.racing.collectible.Coin;
import com.game.racing.collectible.CountdownLights;
import com.game.racing.collectible.CloudPool;
import com.game.racing.collectible.CoinField;
import com.game.racing.collectible.HelpTutorial;
import com.game.racing.collectible.HitScanner;
import com.game.racing.collectible.MagnetPickup;
import com.game.racing.collectible.MotoModel;
import com.game.racing.collectible.PlayerCar;
import com.game.racing.collectible.Propeller;
import com.game.racing.collectible.SignPool;
import com.game.racing.collectible.TrafficSpawner;
import com.game.racing.config.RepeatingScaleImage;
import com.game.racing.config.ScaleInImage;
import com.game.racing.config.ScreenTransition;
import com.game.racing.engine.BaseScreen;
import com.game.racing.framework.GameHost;
import com.game.racing.rapidmoto.R;
import com.game.racing.rapidmoto.RapidMotoActivity;
import com.game.racing.sprite.BackKeyState;
import com.game.racing.sprite.StaticSprite;

public class GameScreen extends BaseScreen {
	/**
	 * Achievement coins granted during this session. updateCrash passes it negated to
	 * SaveData.addCoins and clears it, and updateLoading zeroes it at load.
	 */
	public static int sessionCoins;
	/**
	 * Grown each physics step by pace × delta × scoreMultiplier, so a 0.1 s step at pace 60 with
	 * multiplier 2 adds 12.
	 */
	public static float score;
	/**
	 * Integer part of player.speedLevel, cached by drawSpeedClock to index trackPoints.
	 */
	int speedLevel;
	TextureAtlas atlas;
	/**
	 * Last separating-axis result, written and read only inside computeHitDistance's loop.
	 */
	CollisionResult hitInfo;
	/**
	 * Cube of fadeProgress, so panels and bars start slowly and speed up near the end of the fade.
	 */
	float fadeFactor;
	/**
	 * stateTimer / pauseDelay during a fade, running from 0 toward 1.
	 */
	float fadeProgress;
	/**
	 * State to return to when the pause menu closes. draw writes it every frame for each state
	 * except 2.
	 */
	private int previousState;
	private int state;
	private TextureRegion speedingUpTexture;
	private TextureRegion gameOverWord3Texture;
	private MotoModel rider;
	private StaticSprite imBackButton;
	private StaticSprite letsGoButton;
	private TextureRegion youHaveTexture;
	private TextureRegion gameOverHelmetTexture;
	private TextureRegion leftTexture;
	private TextureRegion youHave0Texture;
	private StaticSprite noThanksButton;
	private TextureRegion thisItemTexture;
	private PerspectiveCamera perspectiveCamera;
	private AnimatedSprite coinAnimation;
	private TextureRegion gameOverBackground;
	private TextureRegion coinsTexture;
	private TextureRegion word4Texture;
	private TextureRegion word1Texture;
	private TextureRegion gangTexture;
	private TextureRegion thousandCoinsTexture;
	/**
	 * Speed stage, starting at 1. advanceTimer raises it whenever spawnCoins fires, and it sets
	 * the pace cap, the coin row level and traffic spawning.
	 */
	private int stepCount;
	private StaticSprite menuButton;
	private StaticSprite menuIconButton;
	private StaticSprite saveMeButton;
	private TextureRegion bonusBigTexture;
	private TextureRegion scoresTexture;
	private RepeatingScaleImage speedingUpImage;
	private StaticSprite shopButton;
	private TextureRegion word2Texture;
	/**
	 * Achievement coins granted in the current frame by renderRun or renderCrash.
	 */
	int frameCoins;
	/**
	 * Screen-space origin of the speed dial. trackPoints and the pace digits are offset from it.
	 */
	private final Vector2 startPosition = new Vector2(335f, 600f);
	private final float jumpHeight = 10f;
	private final float gravity = 20f;
	/**
	 * Seconds the pause and game-over panels spend fading in before their buttons are drawn and
	 * polled.
	 */
	private final float pauseDelay = 0.5f;
	private MagnetPickup magnet = new MagnetPickup();
	private Propeller propeller = new Propeller();
	private BoostPickup boost = new BoostPickup();
	/**
	 * Light stages whose advance result decides, on each lap change, whether coins and pickups
	 * spawn; its lights and glow are drawn at lapIndex.
	 */
	private CountdownLights spawner = new CountdownLights();
	private TextureRegion[] pauseTextures = new TextureRegion[2];
	private TextureRegion[] roleTextures = new TextureRegion[4];
	private TextureRegion[] numberTextures = new TextureRegion[10];
	private TextureRegion[] multiplierTextures = new TextureRegion[5];
	private TextureRegion[] coinDigits = new TextureRegion[10];
	private TextureRegion[] speedDigits = new TextureRegion[10];
	/**
	 * Positions of the ten dial segments relative to startPosition, tracing an arc around the
	 * clock face. drawSpeedClock indexes them from 0 to 9.
	 */
	private final Vector2[] trackPoints = { new Vector2(48f, -12f).add(startPosition), new Vector2(17f, -5f).add(startPosition),
			new Vector2(-5f, 15f).add(startPosition), new Vector2(-12f, 45f).add(startPosition), new Vector2(-5f, 76f).add(startPosition),
			new Vector2(15f, 99f).add(startPosition), new Vector2(45f, 108f).add(startPosition), new Vector2(75f, 100f).add(startPosition),
			new Vector2(99f, 80f).add(startPosition), new Vector2(108f, 50f).add(startPosition) };
	/**
	 * Bonus labels handed to SignPool.init; the first four entries load the same region name.
	 */
	private TextureRegion[] bonusTextures = new TextureRegion[6];
	/**
	 * When set, the game-over panel shows the relive dialog instead of the results.
	 */
	private boolean dialogVisible = false;
	/**
	 * Chooses between the IM BACK button with the remaining relive count and the 1000-coins offer
	 * with the Les Go button.
	 */
	private boolean reliveAvailable = true;
	private float speedTimer = 3f;
	/**
	 * Distance of this run, the negated player y, since forward motion is toward negative y.
	 */
	float runDistance = 0;
	/**
	 * Math.round(position / 30), the 30-unit stretch the camera is in. Each change triggers a
	 * spawn check.
	 */
	private int lapIndex = 0;
	boolean ratePromptVisible = false;
	/**
	 * Crashes counted by updateRace over this screen's life.
	 */
	private int attempts = 0;
	private boolean storeVisible = false;
	private boolean settled = false;
	float hitDistance = 0f;
	boolean hasHit = false;
	/**
	 * Displayed speed and score rate from updateSpeedLimit: three times the forward speed, raised
	 * further past the stage cap.
	 */
	private float pace = 60f;
	boolean coinTick = false;
	/**
	 * stepCount clamped to 3, used to index CountdownLights.stageFrameCounts.
	 */
	int coinLevel = 0;
	/**
	 * Car that HitScanner found for this step, or null.
	 */
	Coin hitCar = null;
	/**
	 * Relative displacement of the hit car over the whole step. hitStep holds the tenth of it
	 * being tested.
	 */
	Vector2 hitOffset = new Vector2();
	Vector2 hitStep = new Vector2();
	/**
	 * Multiplier badge state shared by drawHud and drawClock: the tier indexes multiplierTextures,
	 * tierBlink is the pulse size and tierFlag marks that the top tier's pulse has started.
	 */
	int multiplierTier = 0;
	float tierBlink = 0f;
	boolean tierFlag = false;
	/**
	 * Seconds in the current panel. It is zeroed on each state change, counted up during fades and
	 * counted down when leaving pause.
	 */
	private float stateTimer = 0f;
	/**
	 * True while the pause menu is open. The back key, or a listener through setPaused, clears it
	 * to start the countdown back to previousState.
	 */
	private boolean paused = true;
	/**
	 * Timer between single-coin transfers on the results panel: 0.02 s before the first and 0.015
	 * s between later ones.
	 */
	private float countdownTimer = 0.02f;
	/**
	 * Coins shown in the HUD in addition to player.coins. updateCrash adds the run's coins to it.
	 */
	private int bonusCoins = 0;
	/**
	 * Camera track position along the road. The camera sits 3 units past it on z, and lapIndex and
	 * the spawns are derived from it.
	 */
	private float position = 0f;
	/**
	 * Camera glide after a crash: launchJump sets velocity and a constant acceleration and zeroes
	 * airTime, then updateCrash integrates them.
	 */
	private float velocity = 0f;
	private float acceleration = 0f;
	private float airTime = 0f;
	PlayerCar player;
	AnimatedSprite readyAnimation;
	private StaticSprite pauseButton;
	private TextureRegion rate5StarTexture;
	private TextureRegion rateAndTexture;
	private TextureRegion rateGoogleTexture;
	private TextureRegion rateStarTexture;
	private TextureRegion rateThanksTexture;
	private TextureRegion rateWouldTexture;
	private StaticSprite laterButton;
	private StaticSprite rateButton;
	private StaticSprite restartButton;
	private StaticSprite restartIconButton;
	private StaticSprite resumeButton;
	private ScaleInImage newRecordImage;
	private TextureRegion newRecordTexture;
	private TextureRegion clockTexture;
	private TextureRegion clockRedTexture;
	private TextureRegion clockLightTexture;

	/**
	 * Builds the camera and world objects and enters loading state 5. The atlas and buttons are
	 * created later, in updateLoading, once the asset manager finishes.
	 */
	public GameScreen(GameHost host) {
		super(host);
		overlayWanted = false;
		RapidMotoActivity.instance.requestKeepScreenOn();
		createCamera();
		initWorld();
		initState();
		GameAssets.loadAll();
		HelpTutorial.dispose();
		GameAssets.loadTrafficAssets();
		SoundManager.stopMusic(music);
		// Picks the dead sound variant from the selected character: indices 1 and 3 pass false and
		// all other indices pass true.
		SoundManager.selectDeadSound(LevelConfig.selectedIndex != 1 && LevelConfig.selectedIndex != 3);
		AchievementScreen.tracker.reset();
	}

	// Accessors used by the button listeners.
	static int setState(GameScreen screen, int state) {
		// Each setter returns the value it stores, so a listener can use the assignment as an
		// expression.
		screen.state = state;
		return state;
	}

	static float setStateTimer(GameScreen screen, float stateTimer) {
		screen.stateTimer = stateTimer;
		return stateTimer;
	}

	static boolean setStoreVisible(GameScreen screen, boolean storeVisible) {
		screen.storeVisible = storeVisible;
		return storeVisible;
	}

	static boolean setReliveDialogVisible(GameScreen screen, boolean dialogVisible) {
		screen.dialogVisible = dialogVisible;
		return dialogVisible;
	}

	static boolean setReliveAvailable(GameScreen screen, boolean reliveAvailable) {
		screen.reliveAvailable = reliveAvailable;
		return reliveAvailable;
	}

	static int setBonusCoins(GameScreen screen, int bonusCoins) {
		screen.bonusCoins = bonusCoins;
		return bonusCoins;
	}

	static boolean setPaused(GameScreen screen, boolean paused) {
		screen.paused = paused;
		return paused;
	}

	static int setLapIndex(GameScreen screen, int lapIndex) {
		screen.lapIndex = lapIndex;
		return lapIndex;
	}

	/**
	 * Draws the 3D world: opaque models first, then translucent effects with depth writes off.
	 */
	private void renderScene(GL10 gl) {
		applyCamera(gl, ScreenTransition.progress);
		GlRenderer.enableStates(gl);
		drawOpaqueLayer(gl);
		drawTransparentLayer(gl);
		GlRenderer.disableStates(gl);
	}

	private void applyCamera(GL10 gl, float flightHeight) {
		// flightHeight is ScreenTransition.progress, which raises the camera and
		// lowers its aim as it grows. The camera sits 3 units behind position and looks 3.5 units
		// past it.
		perspectiveCamera.position.set(0f, 8f + flightHeight, 3f + position);
		perspectiveCamera.lookAt(0.2f, 0.5f * flightHeight, position - 3.5f);
		perspectiveCamera.update();
		perspectiveCamera.apply(gl);
	}

	/**
	 * Centres digit text on x with the speed digit regions. Each glyph is drawn 2 px wider than
	 * its advance, so neighbours overlap slightly. For "85" at width 18, the first digit starts at
	 * x − 18. text must hold only decimal digits, because each character goes through
	 * Integer.parseInt.
	 */
	private void drawCenteredDigits(SpriteBatch batch, float x, float y, String text, float width, float height) {
		float cursorX = x - text.length() * width / 2f;
		for (int i = 0; i < text.length(); i++) {
			batch.draw(speedDigits[Integer.parseInt(text.substring(i, i + 1))], cursorX, y, width + 2f, height);
			cursorX += width;
		}
	}

	private void drawOpaqueLayer(GL10 gl) {
		player.render(gl);
		rider.render(gl);
		TrafficSpawner.drawCars(gl);
		CoinField.draw(gl);
		magnet.render(gl);
		propeller.render(gl);
		boost.render(gl);
		spawner.drawLights(gl, lapIndex);
	}

	private void drawTransparentLayer(GL10 gl) {
		// With depth writes off, translucent layers are still hidden by opaque depth but don't
		// hide each other. Depth writes are turned back on at the end so the next opaque pass
		// writes depth.
		gl.glDepthMask(false);
		player.renderOverlay(gl);
		magnet.renderOverlay(gl);
		propeller.renderTrail(gl);
		boost.renderBoost(gl);
		TrafficSpawner.drawShadows(gl);
		spawner.drawGlow(gl, lapIndex);
		CloudPool.drawVisible(gl);
		gl.glDepthMask(true);
	}

	/**
	 * Sums this frame's coin rewards from the AchievementScreen checks for run coins, score, a 5
	 * km run and a 50 km total, where the total adds SaveData.totalLength to this run's distance.
	 */
	private int computeCoinBonus(float delta) {
		return AchievementScreen.checkRunCoins(player.coins + bonusCoins) + AchievementScreen.checkScore(score)
				+ AchievementScreen.checkRunFiveKm(runDistance) + AchievementScreen.checkRunFiftyKm(SaveData.totalLength + runDistance);
	}

	// Returns the fraction of the step at which the player first touches a car, or -1 when there is no contact
	private float computeHitDistance(float delta) {
		// HitScanner picks the car the player may touch this step, and the loop below narrows down
		// when.
		hitCar = HitScanner.findHit(player, delta);
		if (hitCar != null) {
			// Motion of the car relative to the player over the full step.
			hitOffset.set(hitCar.velocity.x - player.velocity.x, hitCar.velocity.y - player.velocity.y);
			hitOffset.mul(delta);
			hitStep.set(hitOffset);
			// Tests the overlap at 1/10, 2/10 and so on up to the whole step. The first hit
			// returns i × delta / 10 plus the penetration × delta / 10. For delta 0.05 with a hit
			// at i = 3 and penetration 0.2, the result is 0.015 + 0.001 = 0.016.
			for (int i = 1; i <= 10; i++) {
				hitStep.set(hitOffset).mul(i / 10f);
				hitInfo = SeparatingAxis.separatingAxisTest(hitCar, player, hitStep);
				if (hitInfo.intersecting) { return i * delta / 10f + (hitInfo.penetration * delta / 10f); }
			}
		}
		// No car, or no overlap at any tenth, gives -1, which callers read as no hit.
		return -1f;
	}

	/**
	 * Draws the world and HUD during the crash glide and still pays achievement coins, including
	 * the crash-before-overtaking check, into both player.coins and sessionCoins.
	 */
	private void renderCrash(float delta) {
		renderScene(gl);
		batch.begin();
		drawHud();
		frameCoins = AchievementScreen.checkCrashBeforeOvertaking(player.overtakes) + computeCoinBonus(delta);
		if (frameCoins > 0) {
			player.coins += frameCoins;
			sessionCoins += frameCoins;
		}
		// The rounded absolute pace is shown, so a negative pace still displays as digits and
		// drawCenteredDigits never gets a minus sign.
		drawCenteredDigits(batch, 65f + startPosition.x, 65f + startPosition.y, "" + Math.abs(Math.round(pace)), 18f, 20f);
		AchievementScreen.renderPopup(batch, delta);
		batch.end();
	}

	/**
	 * Shown while state 5 waits for the asset manager.
	 */
	private void renderLoading(float delta) {
		batch.begin();
		batch.draw(GameAssets.background, 0f, 0f);
		batch.draw(GameAssets.loadingRegion, 74f, 605f);
		batch.end();
	}

	/**
	 * Draws either the store overlay or the world under the game-over panel. The panel fades in
	 * until stateTimer reaches pauseDelay, then shows the rate prompt, the relive dialog or the
	 * results.
	 */
	private void renderGameOver(float delta) {
		if (storeVisible) {
			gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
			batch.begin();
			StoreScreen.drawStore();
			batch.end();
		} else {
			renderScene(gl);
			batch.enableBlending();
			batch.begin();
			// This branch order must match updateGameOver: the rate screen if ratePromptVisible,
			// else the relive dialog, else results. Otherwise the drawn buttons and the polled
			// buttons differ.
			if (stateTimer >= pauseDelay) {
				if (ratePromptVisible) {
					drawRateScreen();
				} else if (dialogVisible) {
					batch.draw(gameOverBackground, 10f, 180f);
					batch.draw(gameOverHelmetTexture, 185f, 445f);
					batch.draw(thisItemTexture, 60f, 375f);
					batch.draw(GameAssets.buttonA, 0f, 95f);
					batch.draw(GameAssets.buttonB, 230f, 65f);
					noThanksButton.draw(batch);
					GameAssets.drawScorePanel(batch, pauseTextures);
					if (reliveAvailable) {
						batch.draw(youHaveTexture, 70f, 570f);
						// The LEFT label follows the relive count's digits, which are 20 px wide
						// from x 200, so a count of 12 puts it at 240.
						drawCoinText(200f, 580f, "" + SaveData.reliveCount, 20f, 25f);
						batch.draw(leftTexture, ("" + SaveData.reliveCount).length() * 20 + 200, 570f);
						imBackButton.draw(batch);
					} else {
						batch.draw(thousandCoinsTexture, 170f, 410f);
						batch.draw(youHave0Texture, 70f, 570f);
						letsGoButton.draw(batch);
					}
				} else {
					batch.draw(gameOverBackground, 10f, 180f);
					batch.draw(roleTextures[LevelConfig.selectedIndex], 300f, 200f);
					batch.draw(word1Texture, 82f, 580f);
					batch.draw(word2Texture, 88f, 519f);
					batch.draw(gameOverWord3Texture, 88f, 461f);
					batch.draw(word4Texture, 88f, 403f);
					if (player.coins != 0) {
						// Transfer the run's coins to the saved total one at a time
						drawCoinTextRight(420f, 660f, "" + player.coins, 25f, 30f);
						coinAnimation.draw(batch, delta);
						// The first transfer waits for the countdown set during the fade. At most
						// one coin moves per frame, so frame rate limits the transfer as well as
						// the 0.015 s interval.
						countdownTimer -= delta;
						if (countdownTimer < 0f) {
							countdownTimer = 0.015f;
							player.coins--;
							SaveData.coins++;
							if (player.coins == 0) {
								SaveData.addCoins(0);
							}
						}
					}
					batch.draw(GameAssets.buttonA, 0f, 95f);
					batch.draw(GameAssets.buttonB, 230f, 65f);
					// Results rows: this score, the best score from SaveData.highScores[0][0] and
					// the run distance, each cut to int.
					GameAssets.drawDigitsSpaced(batch, 300f, 529f, "" + (int) score, 20f, 25f);
					GameAssets.drawDigitsSpaced(batch, 300f, 471f, "" + SaveData.highScores[0][0], 20f, 25f);
					GameAssets.drawDigitsSpaced(batch, 300f, 413f, "" + (int) runDistance, 20f, 25f);
					GameAssets.drawScorePanel(batch, pauseTextures);
					menuIconButton.draw(batch);
					restartIconButton.draw(batch);
					saveMeButton.draw(batch);
					shopButton.draw(batch);
				}
			} else {
				// At stateTimer 0.25 with pauseDelay 0.5, fadeProgress is 0.5 and fadeFactor
				// 0.125.
				fadeProgress = stateTimer / pauseDelay;
				fadeFactor = fadeProgress * fadeProgress * fadeProgress;
				batch.setColor(1f, 1f, 1f, 1f);
				batch.setColor(1f, 1f, 1f, fadeProgress);
				// The panel is built from one quadrant region drawn four times with flips, fading
				// in by alpha.
				batch.draw(gameOverBackground, 10f, gameOverBackground.getRegionHeight() + 112);
				batch.drawFlipY(gameOverBackground, 10f, 112f);
				batch.drawFlipX(gameOverBackground, gameOverBackground.getRegionWidth() + 10, gameOverBackground.getRegionHeight() + 112);
				batch.drawFlipXY(gameOverBackground, gameOverBackground.getRegionWidth() + 10, 112f);
				batch.setColor(1f, 1f, 1f, 1f);
				// The two bars grow across the 480 px width with fadeFactor: buttonB from the left
				// and buttonA in from the right.
				batch.draw(GameAssets.buttonB, 0f, 95f, 480f * fadeFactor, GameAssets.buttonB.getRegionHeight());
				batch.draw(GameAssets.buttonA, 480f * (1f - fadeFactor), 205f, 480f * fadeFactor, GameAssets.buttonA.getRegionHeight());
				// stateTimer advances only here, so the fade ends once it reaches pauseDelay and
				// the panel content takes over on the next frame.
				stateTimer += delta;
				// Held at 0.02 for the whole fade, so the first coin moves 0.02 s after the
				// results appear.
				countdownTimer = 0.02f;
			}
			// The achievement checks run every frame the panel is shown, but not while the store
			// covers it.
			AchievementScreen.checkGadGames();
			AchievementScreen.checkMoggieGames();
			AchievementScreen.checkFatmirGames();
			AchievementScreen.checkGameCount();
			AchievementScreen.checkCoins();
			AchievementScreen.renderPopup(batch, delta);
			batch.end();
		}
	}

	/**
	 * Used by updateRace. When Math.round(position / 30) changes, it stores the new lapIndex, asks
	 * the lights whether to spawn for stage stepCount − 1, spawns if so and adds a cloud burst.
	 * Position −44 gives lap −1 and −46 gives lap −2.
	 */
	private void updateSpawn() {
		if (lapIndex != Math.round(position / 30f)) {
			lapIndex = Math.round(position / 30f);
			coinTick = spawner.advance(stepCount - 1);
			spawnCoins();
			CloudPool.spawnBurst(7, lapIndex - 1);
		} else {
			// coinTick is true only in the frame where the lap changed and the lights agreed.
			// speedingUpImage reads it in the physics step.
			coinTick = false;
		}
	}

	/**
	 * Draws the frozen world, the dial and multiplier badge through drawClock, and the pause
	 * panel, whose alpha follows fadeFactor until its three buttons appear.
	 */
	private void renderPauseMenu(float delta) {
		renderScene(gl);
		batch.enableBlending();
		batch.begin();
		drawClock();
		if (stateTimer >= pauseDelay) {
			batch.draw(gameOverBackground, 10f, 180f);
			resumeButton.draw(batch);
			menuButton.draw(batch);
			restartButton.draw(batch);
		} else {
			fadeProgress = stateTimer / pauseDelay;
			fadeFactor = fadeProgress * fadeProgress * fadeProgress;
			batch.setColor(1f, 1f, 1f, fadeFactor);
			batch.draw(gameOverBackground, 10f, 180f);
			batch.setColor(1f, 1f, 1f, 1f);
		}
		GameAssets.drawScorePanel(batch, pauseTextures);
		// Uses GameAssets' digit drawer, not the local drawCenteredDigits.
		GameAssets.drawCenteredDigits(batch, startPosition.x + 65f, startPosition.y + 65f, "" + Math.abs(Math.round(pace)), 18f, 20f);
		batch.end();
	}

	/**
	 * Raises the speed stage. TrafficSpawner.elapsed grows by 0.4 / stepCount while it is below
	 * 0.6: starting from 0, stages 2 to 7 add 0.2, 0.133, 0.1, 0.08, 0.067 and 0.057, passing 0.6
	 * at stage 7, after which it stops growing.
	 */
	private void advanceTimer() {
		stepCount++;
		if (TrafficSpawner.elapsed < 0.6f) {
			TrafficSpawner.elapsed += 0.4f / stepCount;
		}
		player.lowerLimits();
	}

	/**
	 * Ready frame: world, HUD, pace digits and the ready animation, whose end updateStart waits
	 * for.
	 */
	private void renderReady(float delta) {
		renderScene(gl);
		batch.begin();
		drawHud();
		drawCenteredDigits(batch, 65f + startPosition.x, 65f + startPosition.y, "" + Math.abs(Math.round(pace)), 18f, 20f);
		readyAnimation.draw(batch, delta, 0.5f);
		batch.end();
	}

	/**
	 * Acts only on a coinTick frame. It places coin rows at lapIndex − 2 with the stage's frame
	 * count, places a magnet and tries a propeller and a boost at their lap offsets, then raises
	 * the stage. coinLevel caps at 3, so stageFrameCounts needs at least four entries.
	 */
	private void spawnCoins() {
		if (coinTick) {
			coinLevel = stepCount;
			if (coinLevel > 3) {
				coinLevel = 3;
			}
			CoinField.spawnRows(lapIndex - 2, CountdownLights.stageFrameCounts[coinLevel]);
			magnet.spawn(lapIndex - 1);
			propeller.trySpawn(lapIndex - 1.5f);
			boost.trySpawn(lapIndex - 15f);
			advanceTimer();
		}
	}

	/**
	 * Renders states 1 and 6: world, signs, HUD, tutorial, banners and the transition effect. It
	 * also pays achievement coins from computeCoinBonus into player.coins and sessionCoins.
	 */
	private void renderRun(float delta) {
		renderScene(gl);
		batch.begin();
		SignPool.drawAll(batch);
		drawHud();
		HelpTutorial.update(batch, delta);
		speedingUpImage.draw(batch);
		newRecordImage.draw(batch);
		ScreenTransition.render(batch, delta);
		frameCoins = computeCoinBonus(delta);
		AchievementScreen.renderPopup(batch, delta);
		if (frameCoins > 0) {
			player.coins += frameCoins;
			sessionCoins += frameCoins;
		}
		readyAnimation.draw(batch, delta, 0.5f);
		drawCenteredDigits(batch, 65f + startPosition.x, 65f + startPosition.y, "" + Math.abs(Math.round(pace)), 18f, 20f);
		batch.end();
	}

	/**
	 * Same lap check as updateSpawn, but passes stepCount itself to the lights. It is used by the
	 * crash glide and the settle state.
	 */
	private void updateSpawnTimer() {
		if (lapIndex != Math.round(position / 30f)) {
			lapIndex = Math.round(position / 30f);
			coinTick = spawner.advance(stepCount);
			spawnCoins();
			CloudPool.spawnBurst(7, lapIndex - 1);
		} else {
			coinTick = false;
		}
	}

	// After a crash the camera keeps moving until it stops or three seconds pass, then the game-over panel opens
	private void updateCrash(float delta) {
		velocity += acceleration * delta;
		position += velocity * delta;
		airTime += delta;
		LevelConfig.setRoadOffsets(position);
		// For a player y-speed of −30, launchJump leaves velocity −10 and acceleration 2. Velocity
		// would reach 0 only after 5 s, so the 3 s limit ends the glide first.
		if ((velocity > 0f) | (airTime > 3f)) {
			overlayWanted = true;
			// insertHighScore's result decides whether the new-record banner shows, and the table
			// is saved right after.
			newRecordImage.update(delta, SaveData.insertHighScore((int) score, (int) runDistance, LevelConfig.selectedIndex));
			SaveData.saveHighScores();
			SaveData.incrementCharacterTime(LevelConfig.selectedIndex);
			stateTimer = 0f;
			SoundManager.restartSound(SoundManager.gameOverSound);
			// sessionCoins goes to SaveData.addCoins negated and is then cleared, so the next run
			// counts from zero.
			if (sessionCoins > 0) {
				SaveData.addCoins(-sessionCoins);
				sessionCoins = 0;
			}
			// The HUD total player.coins + bonusCoins now counts the run's coins.
			bonusCoins += player.coins;
			if (!SaveData.isRated) {
				ratePromptVisible = attempts > 4;
				ratePromptVisible = false;
				if (ratePromptVisible) {
					SaveData.setRated();
				}
			}
			// stateTimer was zeroed above, so the game-over fade starts from the beginning.
			state = 3;
		} else {
			// While the camera glides, the world keeps moving: spawns, the airborne player and
			// rider, coins and traffic.
			updateSpawnTimer();
			player.updateAirborne(delta);
			rider.updateAirborne(delta);
			updateSpeedLimit();
			CoinField.update(delta, player);
			TrafficSpawner.moveCars(delta);
			TrafficSpawner.updateCars(delta);
		}
	}

	private void drawSpeedClock() {
		int i = 0;
		batch.draw(clockTexture, startPosition.x, startPosition.y);
		// speedLevel counts lit dial segments from 0 to 10. The first six use the light texture
		// and the rest red. At 10 or more, all ten are drawn with no partial segment.
		speedLevel = (int) player.speedLevel;
		if (speedLevel >= 10) {
			for (; i < 6; i++) {
				batch.draw(clockLightTexture, trackPoints[i].x, trackPoints[i].y);
			}
			for (; i < 10; i++) {
				batch.draw(clockRedTexture, trackPoints[i].x, trackPoints[i].y);
			}
			return;
		} else {
			// For speedLevel 3.4, three light segments are drawn and the fourth in red at alpha
			// 0.4. For 7.5, six are light, one is red and the eighth is red at alpha 0.5.
			float fraction = player.speedLevel - speedLevel;
			if (speedLevel > 5) {
				for (; i < 6; i++) {
					batch.draw(clockLightTexture, trackPoints[i].x, trackPoints[i].y);
				}
				for (; i < speedLevel; i++) {
					batch.draw(clockRedTexture, trackPoints[i].x, trackPoints[i].y);
				}
			} else {
				for (; i < speedLevel; i++) {
					batch.draw(clockLightTexture, trackPoints[i].x, trackPoints[i].y);
				}
			}
			// The next segment fades in with the fractional part of the speed
			batch.setColor(1f, 1f, 1f, fraction);
			batch.draw(clockRedTexture, trackPoints[speedLevel].x, trackPoints[speedLevel].y);
			batch.setColor(1f, 1f, 1f, 1f);
			return;
		}
	}

	/**
	 * Polls input for whatever renderGameOver draws, and only after the fade, so presses during
	 * the fade do nothing.
	 */
	private void updateGameOver(float delta) {
		if (storeVisible) {
			StoreScreen.updateStore(delta);
			// Back closes the store and returns to the panel.
			if (BackKeyState.releasedEdge) {
				storeVisible = false;
				overlayWanted = true;
			}
		} else if (stateTimer >= pauseDelay) {
			// Buttons are polled in order until one reports a press
			if (ratePromptVisible) {
				if (!rateButton.updateState()) {
					laterButton.updateState();
				}
			} else if (dialogVisible) {
				if (!noThanksButton.updateState()) {
					// Back dismisses the relive dialog to the results, checked only after NO
					// THANKS reports no press.
					if (BackKeyState.releasedEdge) {
						dialogVisible = false;
					} else if (reliveAvailable) {
						imBackButton.updateState();
					} else {
						letsGoButton.updateState();
					}
				}
			} else if (BackKeyState.releasedEdge) {
				// Back on the results banks the run distance and any coins not yet transferred,
				// then opens the menu. Zeroing player.coins keeps onPause in state 3 from adding
				// them again.
				SaveData.addTotalLength(runDistance);
				SaveData.addCoins(player.coins);
				player.coins = 0;
				SoundManager.stopSound(SoundManager.readyGoSound);
				game.setScreen(new MenuScreen(game));
			} else if (!menuIconButton.updateState() && !restartIconButton.updateState() && !saveMeButton.updateState()) {
				shopButton.updateState();
			}
		}
	}

	/**
	 * Top bar: coin and score labels, the speed dial, the pause button, the score right-aligned at
	 * x 440 and the coin total, then the multiplier badge.
	 */
	private void drawHud() {
		batch.draw(coinsTexture, 0f, 738f);
		batch.draw(scoresTexture, 280f, 738f);
		drawSpeedClock();
		pauseButton.draw(batch);
		drawCoinTextRight(440f, 760f, "" + (int) score, 20f, 25f);
		drawCoinText(30f, 765f, "" + (player.coins + bonusCoins), 15f, 20f);
		// multiplierTextures has five entries, so player.scoreMultiplier must stay in [1, 6). Below
		// tier 4 the pulse follows the fractional part of scoreMultiplier: it grows to 0.2, shrinks
		// back by 0.4 and is 0 after that. A multiplier of 2.3 gives tier 1 and blink 0.1, so the x2
		// image is drawn at 1.2× centred on (438, 620).
		multiplierTier = (int) player.scoreMultiplier - 1;
		if (multiplierTier != 4) {
			tierBlink = player.scoreMultiplier - multiplierTier - 1.0f;
			tierFlag = false;
			if (tierBlink > 0.2f) {
				if (tierBlink < 0.4f) {
					tierBlink = 0.4f - tierBlink;
				} else {
					tierBlink = 0f;
				}
			}
		} else if (tierFlag) {
			if (tierBlink < 0.2f) {
				tierBlink = tierBlink + 0.5f * smoothedDelta;
			}
		} else {
			tierBlink = 0f;
			tierFlag = true;
		}
		// The badge is scaled by 1 + 2 × tierBlink about its centre, so at tierBlink 0.2 it is
		// drawn at 1.4 times its size.
		batch.draw(multiplierTextures[multiplierTier], 438f - multiplierTextures[multiplierTier].getRegionWidth() * (tierBlink * 2f + 1f) / 2f, 620f
				- multiplierTextures[multiplierTier].getRegionHeight() * (tierBlink * 2f + 1f) / 2f, multiplierTextures[multiplierTier].getRegionWidth()
				* (tierBlink * 2f + 1f), multiplierTextures[multiplierTier].getRegionHeight() * (tierBlink * 2f + 1f));
	}

	/**
	 * Once paused is cleared, stateTimer counts down to 0 before previousState is restored, so
	 * after a full fade-in the resume waits about pauseDelay. Keep-screen-on is requested again
	 * only for states 0, 1 and 6.
	 */
	private void updatePauseMenu(float delta) {
		if (!paused) {
			if (stateTimer <= 0f) {
				paused = true;
				overlayWanted = false;
				stateTimer = 0f;
				state = previousState;
				if ((state == 0) | (state == 1) | (state == 6)) {
					RapidMotoActivity.instance.requestKeepScreenOn();
				}
			} else {
				stateTimer = stateTimer - delta;
			}
		} else if (BackKeyState.releasedEdge) {
			paused = false;
		} else if (!resumeButton.updateState() && !menuButton.updateState() && !restartButton.updateState() && stateTimer < pauseDelay) {
			stateTimer = stateTimer + delta;
		}
	}

	/**
	 * Dial and multiplier badge for the pause menu, with the same badge logic as drawHud but
	 * without the rest of the HUD.
	 */
	private void drawClock() {
		drawSpeedClock();
		multiplierTier = (int) player.scoreMultiplier - 1;
		if (multiplierTier != 4) {
			tierBlink = player.scoreMultiplier - multiplierTier - 1.0f;
			tierFlag = false;
			if (tierBlink > 0.2f) {
				if (tierBlink < 0.4f) {
					tierBlink = 0.4f - tierBlink;
				} else {
					tierBlink = 0f;
				}
			}
		} else if (tierFlag) {
			if (tierBlink < 0.2f) {
				tierBlink = tierBlink + 0.5f * smoothedDelta;
			}
		} else {
			tierBlink = 0f;
			tierFlag = true;
		}
		batch.draw(multiplierTextures[multiplierTier], 438f - multiplierTextures[multiplierTier].getRegionWidth() * (tierBlink * 2f + 1f) / 2f, 620f
				- multiplierTextures[multiplierTier].getRegionHeight() * (tierBlink * 2f + 1f) / 2f, multiplierTextures[multiplierTier].getRegionWidth()
				* (tierBlink * 2f + 1f), multiplierTextures[multiplierTier].getRegionHeight() * (tierBlink * 2f + 1f));
	}

	/**
	 * Ready state: the camera follows the player and traffic moves until readyAnimation finishes.
	 * Then race state 1 starts with the banner, tutorial, speedTimer and bonusCoins reset.
	 */
	private void updateStart(float delta) {
		position = player.position.y;
		speedTimer -= delta;
		if (readyAnimation.isFinished()) {
			stateTimer = 0f;
			state = 1;
			newRecordImage.reset();
			HelpTutorial.reset();
			speedTimer = 0f;
			bonusCoins = 0;
		} else {
			updateSpeedLimit();
			TrafficSpawner.moveCars(delta);
			TrafficSpawner.updateCars(delta);
		}
	}

	/**
	 * Rate prompt: a cover image rotated −90° and scaled 1.1 by 1.3 about its origin, the text
	 * lines, two bars and the RATE and LATER buttons.
	 */
	private void drawRateScreen() {
		batch.draw(GameAssets.coverRegion, 55f, 325f, GameAssets.coverRegion.getRegionWidth() / 2f, GameAssets.coverRegion.getRegionWidth() / 2f,
				GameAssets.coverRegion.getRegionWidth(), GameAssets.coverRegion.getRegionWidth(), 1.1f, 1.3f, -90f);
		batch.draw(rateThanksTexture, 0f, 640f);
		batch.draw(rateWouldTexture, 60f, 600f);
		batch.draw(rateStarTexture, 80f, 520f);
		batch.draw(rate5StarTexture, 175f, 470f);
		batch.draw(rateGoogleTexture, 120f, 405f);
		batch.draw(rateAndTexture, 70f, 370f);
		batch.draw(GameAssets.buttonB, 0f, 95f);
		batch.draw(GameAssets.buttonA, 0f, 205f);
		rateButton.draw(batch);
		laterButton.draw(batch);
	}

	/**
	 * State 6 works like updateRace, except the player moves through moveAndSettle and the camera
	 * position is driven separately. A crash still leads to state 4.
	 */
	private void updateSettle(float delta) {
		if (updateSettlePhysics(delta)) {
			SoundManager.resetSpeedSounds();
			SoundManager.restartSound(SoundManager.deadSound);
			stateTimer = 0f;
			state = 4;
			RapidMotoActivity.instance.requestKeepScreenOff();
		} else {
			// When the camera position is greater than the player's y it snaps to it. Otherwise it
			// moves by 0.3 × the player's y-velocity per second.
			if (position > player.position.y) {
				position = player.position.y;
				if (settled) {
					stateTimer = 0f;
					// The run resumes only after the camera has caught the player and settled has
					// latched.
					state = 1;
				}
			} else {
				position += 0.3f * (player.velocity.y * delta);
			}
			// Back pauses into state 2. A pause-button press skips the banner and spawn updates
			// for this frame.
			if (BackKeyState.releasedEdge) {
				overlayWanted = true;
				SoundManager.resetSpeedSounds();
				stateTimer = 0f;
				state = 2;
				RapidMotoActivity.instance.requestKeepScreenOff();
			} else if (pauseButton.updateState()) {
			} else {
				newRecordImage.update(delta, (SaveData.highScores[0][0] > 0) && (score > SaveData.highScores[0][0]));
				updateSpawnTimer();
			}
		}
	}

	/**
	 * One race frame: the camera locks to the player, then exactly one of these runs: back-key
	 * pause, pause button, a crash, or the normal banner, spawn, traffic, sign and engine-sound
	 * updates.
	 */
	private void updateRace(float delta) {
		position = player.position.y;
		if (BackKeyState.releasedEdge) {
			overlayWanted = true;
			SoundManager.resetSpeedSounds();
			stateTimer = 0f;
			RapidMotoActivity.instance.requestKeepScreenOff();
			state = 2;
			RapidMotoActivity.instance.requestCoinUnlock();
		} else if (pauseButton.updateState()) {
		} else if (updatePhysics(delta)) {
			SoundManager.resetSpeedSounds();
			SoundManager.restartSound(SoundManager.deadSound);
			stateTimer = 0f;
			// Counts crashes over this screen's life.
			attempts++;
			RapidMotoActivity.instance.requestKeepScreenOff();
			state = 4;
			RapidMotoActivity.instance.requestOtherUnlock();
		} else {
			newRecordImage.update(delta, (SaveData.highScores[0][0] > 0) && (score > SaveData.highScores[0][0]));
			updateSpawn();
			if (CountdownLights.ascending & !SaveData.tutorialPending) {
				// Traffic spawns only while CountdownLights.ascending is set and
				// SaveData.tutorialPending is clear.
				TrafficSpawner.updateSpawning(player, delta, stepCount);
			}
			SignPool.updateAll(delta);
			SoundManager.playDriveSound();
		}
	}

	/**
	 * Regions and buttons for the relive dialog. It reads atlas, so it runs from createTextures
	 * after loadWorld.
	 */
	private void createButtons() {
		youHave0Texture = GameAssets.newRegion(atlas, "YOU HAVE 0");
		youHaveTexture = GameAssets.newRegion(atlas, "YOU HAVE");
		leftTexture = GameAssets.newRegion(atlas, "LEFT");
		gameOverHelmetTexture = GameAssets.newRegion(atlas, "GAME OVER_Helmet");
		thisItemTexture = GameAssets.newRegion(atlas, "THIS ITEM");
		thousandCoinsTexture = GameAssets.newRegion(atlas, "1000 coins");
		noThanksButton = new StaticSprite(300f, 100f, atlas, "NO THANKS");
		imBackButton = new StaticSprite(250f, 230f, atlas, "IM BACK");
		letsGoButton = new StaticSprite(15f, 130f, atlas, "Les Go");
		imBackButton.action = new RaceRestartListener(this);
		letsGoButton.action = new ContinueRaceListener(this);
		noThanksButton.action = new HideOverlayListener(this);
	}

	/**
	 * Looks up the 2D regions and buttons in the play atlas and wires a listener to each button.
	 */
	private void createTextures() {
		resumeButton = new StaticSprite(80f, 500f, atlas, "resume");
		restartButton = new StaticSprite(80f, 390f, atlas, "RESTART");
		menuButton = new StaticSprite(80f, 280f, atlas, "MENU");
		menuIconButton = new StaticSprite(325f, 100f, atlas, "BUTTON_MENU");
		restartIconButton = new StaticSprite(25f, 130f, atlas, "BUTTON_RESTART");
		pauseButton = new StaticSprite(0f, 665f, atlas, "Paused");
		pauseTextures[0] = GameAssets.newRegion(atlas, "GAME OVER_P2");
		pauseTextures[1] = GameAssets.newRegion(atlas, "BANG_WHITE");
		gameOverBackground = GameAssets.newRegion(atlas, "GAME OVER_BG_Q");
		word1Texture = GameAssets.newRegion(atlas, "GAME OVER_WORD1");
		word2Texture = GameAssets.newRegion(atlas, "GAME OVER_WORD2");
		gameOverWord3Texture = GameAssets.newRegion(atlas, "GAME OVER_WORD3");
		word4Texture = GameAssets.newRegion(atlas, "GAME OVER_WORD4");
		saveMeButton = new StaticSprite(100f, 310f, atlas, "SAVE ME");
		roleTextures[0] = GameAssets.newRegion(atlas, "GAME OVER_ROLE1");
		roleTextures[1] = GameAssets.newRegion(atlas, "GAME OVER_Cat");
		roleTextures[2] = GameAssets.newRegion(atlas, "GAME OVER_ROLE3");
		roleTextures[3] = GameAssets.newRegion(atlas, "GAME OVER_ROLE4");
		shopButton = new StaticSprite(300f, 672f, atlas, "GAME OVER_shop");
		createRateButtons();
		coinsTexture = GameAssets.newRegion(atlas, "Coins");
		scoresTexture = GameAssets.newRegion(atlas, "Scores");
		clockTexture = GameAssets.newRegion(atlas, "MPH_clock");
		clockLightTexture = GameAssets.newRegion(atlas, "MPH_clock_Light");
		clockRedTexture = GameAssets.newRegion(atlas, "MPH_clock_Red");
		multiplierTextures[0] = GameAssets.newRegion(atlas, "x1");
		multiplierTextures[1] = GameAssets.newRegion(atlas, "x2");
		multiplierTextures[2] = GameAssets.newRegion(atlas, "x3");
		multiplierTextures[3] = GameAssets.newRegion(atlas, "x4");
		multiplierTextures[4] = GameAssets.newRegion(atlas, "x5");
		// numberTextures and coinDigits load the same digit names, while speedDigits use the
		// w-prefixed ones.
		for (int i = 0; i < numberTextures.length; i++) {
			numberTextures[i] = GameAssets.newRegion(atlas, "" + i);
		}
		for (int i = 0; i < 10; i++) {
			coinDigits[i] = GameAssets.newRegion(atlas, "" + i);
			speedDigits[i] = GameAssets.newRegion(atlas, "w" + i);
		}
		newRecordTexture = GameAssets.newRegion(atlas, "New Record");
		newRecordImage = new ScaleInImage(newRecordTexture);
		gangTexture = GameAssets.newRegion(atlas, "Gang");
		speedingUpTexture = GameAssets.newRegion(atlas, "Speeding Up");
		speedingUpImage = new RepeatingScaleImage(speedingUpTexture);
		bonusTextures[0] = GameAssets.newRegion(atlas, "+10");
		bonusTextures[1] = GameAssets.newRegion(atlas, "+10");
		bonusTextures[2] = GameAssets.newRegion(atlas, "+10");
		bonusTextures[3] = GameAssets.newRegion(atlas, "+10");
		bonusTextures[4] = GameAssets.newRegion(atlas, "+20");
		bonusTextures[5] = GameAssets.newRegion(atlas, "+30");
		bonusBigTexture = GameAssets.newRegion(atlas, "+25");
		SignPool.init(bonusTextures, bonusBigTexture);
		createButtons();
		// ScreenTransition.effectRenderer is static, so each load replaces it.
		ScreenTransition.effectRenderer = new AnimatedSprite(DrawableLoader.getDrawable(R.drawable.fly), atlas, new Vector2(30f, 450f), false);
		readyAnimation = new AnimatedSprite(DrawableLoader.getDrawable(R.drawable.ready), atlas, new Vector2(140f, 400f), false);
		coinAnimation = new AnimatedSprite(DrawableLoader.getDrawable(R.drawable.coin), atlas, new Vector2(240f, 660f), true);
		resumeButton.action = new ExitRaceListener(this);
		menuButton.action = new OpenMenuListener(this);
		restartButton.action = new RetryListener(this);
		menuIconButton.action = new ReturnToMenuListener(this);
		restartIconButton.action = new QuitToMenuListener(this);
		pauseButton.action = new StartGameListener(this);
		saveMeButton.action = new CollectCoinsListener(this);
		shopButton.action = new StartRaceListener(this);
	}

	/**
	 * Polls the asset manager each frame. On the frame it reports done, it builds the world and
	 * textures and enters ready state 0.
	 */
	private void updateLoading(float delta) {
		if (GameAssets.assetManager.update()) {
			loadWorld();
			// createTextures reads atlas, which loadWorld assigns as its last step, so these
			// two calls can't swap.
			createTextures();
			stateTimer = 0f;
			state = 0;
			CoinField.placeStartRow();
			SoundManager.restartSound(SoundManager.readyGoSound);
			// The camera starts on the player, so the first lap index is measured from there.
			position = player.position.y;
			readyAnimation.reset();
			ScreenTransition.effectRenderer.restart();
			sessionCoins = 0;
			HelpTutorial.show();
		}
	}

	/**
	 * Creates the player and rider at the origin and syncs the rider to the player before any
	 * assets load.
	 */
	private void initWorld() {
		player = new PlayerCar(new Vector2(0f, 0f));
		rider = new MotoModel(new Vector2(0f, 0f), new Vector2(0f, 0f));
		rider.update(player, 0f);
		CoinField.init();
		CloudPool.init();
	}

	/**
	 * One race step. On a hit, delta is cut to the contact time, so every object advances only up
	 * to the touch before launchJump.
	 */
	private boolean updatePhysics(float delta) {
		hitDistance = computeHitDistance(delta);
		hasHit = hitDistance != -1f;
		if (hasHit) {
			delta = hitDistance;
		}
		TrafficSpawner.moveCars(delta);
		CoinField.update(delta, player);
		TrafficSpawner.updateCars(delta);
		magnet.update(delta, player);
		propeller.checkCollision(delta, player);
		boost.update(delta, player);
		player.update(delta);
		rider.update(player, delta);
		// Clouds are enabled only while the transition effect has progress.
		CloudPool.setEnabled(ScreenTransition.progress > 0f);
		LevelConfig.setRoadOffsets(player.position.y);
		runDistance = -player.position.y;
		updateSpeedLimit();
		score += pace * delta * player.scoreMultiplier;
		speedingUpImage.update(delta, coinTick);
		// isOutOfBounds also ends the step through launchJump, the same as a car hit.
		hasHit |= player.isOutOfBounds();
		if (hasHit) {
			launchJump();
		}
		return hasHit;
	}

	private void createRateButtons() {
		rateButton = new StaticSprite(25f, 225f, atlas, "RATE");
		laterButton = new StaticSprite(25f, 140f, atlas, "LATER");
		rateAndTexture = GameAssets.newRegion(atlas, "RATE_and");
		rateGoogleTexture = GameAssets.newRegion(atlas, "RATE_google");
		rateStarTexture = GameAssets.newRegion(atlas, "RATE_star");
		rate5StarTexture = GameAssets.newRegion(atlas, "RATE_5star");
		rateThanksTexture = GameAssets.newRegion(atlas, "RATE_thanks");
		rateWouldTexture = GameAssets.newRegion(atlas, "RATE_would");
		rateButton.action = new CloseDialogListener(this);
		laterButton.action = new DismissListener(this);
	}

	/**
	 * Same as updatePhysics, except the player moves through moveAndSettle and the road offsets
	 * follow the camera position, not the player.
	 */
	private boolean updateSettlePhysics(float delta) {
		hitDistance = computeHitDistance(delta);
		hasHit = hitDistance != -1f;
		if (hasHit) {
			delta = hitDistance;
		}
		TrafficSpawner.moveCars(delta);
		CoinField.update(delta, player);
		TrafficSpawner.updateCars(delta);
		magnet.update(delta, player);
		propeller.checkCollision(delta, player);
		boost.update(delta, player);
		if (settled) {
			player.moveAndSettle(delta);
		} else {
			// settled latches. Once moveAndSettle has returned true, its result is ignored until
			// resetRun clears the flag.
			settled = player.moveAndSettle(delta);
		}
		rider.update(player, delta);
		CloudPool.setEnabled(ScreenTransition.progress > 0f);
		LevelConfig.setRoadOffsets(position);
		runDistance = -player.position.y;
		updateSpeedLimit();
		score += pace * delta * player.scoreMultiplier;
		speedingUpImage.update(delta, coinTick);
		hasHit |= player.isOutOfBounds();
		if (hasHit) {
			launchJump();
		}
		return hasHit;
	}

	/**
	 * Loads the 3D objects' resources first, then takes the play atlas that createTextures reads.
	 */
	private void loadWorld() {
		CountdownLights.loadShine();
		TrafficSpawner.loadAssets();
		player.load();
		rider.load();
		magnet.load();
		propeller.load();
		boost.loadMesh();
		CoinField.loadAssets();
		CloudPool.loadAssets();
		atlas = GameAssets.getTextureAtlas("play");
	}

	/**
	 * Clears pickups, effects and traffic and respawns the player at position − 1.8 ×
	 * PlayerCar.highLimit, keeping score, distance and stage. The run's coins go to
	 * SaveData.addCoins negated, and settled is cleared so updateSettle must latch it again.
	 */
	final void resetRun() {
		player.spawn(position - 1.8f * PlayerCar.highLimit);
		SaveData.addCoins(-player.coins);
		rider.update(player, 0f);
		rider.reset();
		propeller.active = false;
		boost.active = false;
		magnet.active = false;
		CloudPool.flush();
		SignPool.flushAll();
		speedingUpImage.reset();
		newRecordImage.reset();
		TrafficSpawner.releaseAllCars();
		settled = false;
		overlayWanted = false;
	}

	/**
	 * Full reset for a race from the start: camera, lap, distance, stage, score, player, lights,
	 * traffic, coins, pickups and banners.
	 */
	final void resetSession() {
		position = 0f;
		lapIndex = 0;
		runDistance = 0f;
		stepCount = 1;
		score = 0f;
		player.resetState();
		rider.update(player, 0f);
		rider.reset();
		LevelConfig.setRoadOffsets(player.position.y);
		spawner.resetLights();
		TrafficSpawner.reset();
		CoinField.reset();
		propeller.active = false;
		boost.active = false;
		magnet.active = false;
		CloudPool.flush();
		SignPool.flushAll();
		speedingUpImage.reset();
		newRecordImage.reset();
		bonusCoins = 0;
	}

	/**
	 * Turns a crash into a tumble. For player velocity (4, −30): camera velocity becomes −6, then
	 * −10 after the final subtraction, with acceleration 2. The rider gets riseSpeed 6 and
	 * velocity (4, about −6.62), and the player is set to (−2, −3). The player's velocity is
	 * replaced after the rider's because the rider lines read it.
	 */
	private void launchJump() {
		velocity = (player.velocity.y / 5f);
		acceleration = -velocity / 3f;
		rider.riseSpeed = -player.velocity.y / 5f;
		rider.setVelocity(player.velocity.x, velocity / 1.3f - 2);
		player.setVelocity(-player.velocity.x / 2f, velocity / 2f);
		velocity = velocity - 4f;
		airTime = 0f;
	}

	/**
	 * Starting values for loading state 5. createStages builds the light stages before any advance
	 * call.
	 */
	private void initState() {
		state = 5;
		previousState = 5;
		stepCount = 1;
		score = 0f;
		speedTimer = 3f;
		lapIndex = 0;
		spawner.createStages();
	}

	// Past the stage's speed cap the displayed pace grows faster than the real speed
	private void updateSpeedLimit() {
		// Forward speed is −velocity.y, so a y-speed of −20 gives pace 60.
		pace = 3f * -player.velocity.y;
		if (pace > stepCount * 10 + 50) {
			// With stepCount 1 the cap is 60, and a raw pace of 90 becomes 60 + 30 × 40 / 30 =
			// 100. Pace also scales score, so this changes the score as well as the dial.
			pace = stepCount * 10 + 50 + (pace - stepCount * 10 - 50) * (10f * stepCount + 30f) / 30f;
		}
	}

	@Override
	public void update(float delta) {
		gl.glClearColor(0f, 0f, 0f, 0f);
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		switch (state) {
		case 0:
			renderReady(delta);
			return;
		case 1:
			renderRun(delta);
			return;
		case 2:
			renderPauseMenu(delta);
			return;
		case 3:
			renderGameOver(delta);
			return;
		case 4:
			renderCrash(delta);
			return;
		case 5:
			renderLoading(delta);
			return;
		case 6:
			renderRun(delta);
			return;
		default:
		}
	}

	/**
	 * Left-aligned digits from x. text must hold only decimal digits.
	 */
	public void drawCoinText(float x, float y, String text, float width, float height) {
		for (int i = 0; i < text.length(); i++) {
			batch.draw(coinDigits[Integer.parseInt(text.substring(i, i + 1))], x, y, width, height);
			x += width;
		}
	}

	@Override
	public void draw(float delta) {
		switch (state) {
		case 0:
			previousState = 0;
			updateStart(delta);
			return;
		case 1:
			previousState = 1;
			updateRace(delta);
			return;
		case 2:
			// No previousState write here, so updatePauseMenu can still return to the interrupted
			// state.
			updatePauseMenu(delta);
			return;
		case 3:
			previousState = 3;
			updateGameOver(delta);
			return;
		case 4:
			previousState = 4;
			updateCrash(delta);
			return;
		case 5:
			previousState = 5;
			updateLoading(delta);
			return;
		case 6:
			previousState = 6;
			updateSettle(delta);
			return;
		default:
		}
	}

	/**
	 * Right-aligned digits ending at x: "120" at width 20 and x 440 starts at 380.
	 */
	public void drawCoinTextRight(float x, float y, String text, float width, float height) {
		x -= text.length() * width;
		for (int i = 0; i < text.length(); i++) {
			batch.draw(coinDigits[Integer.parseInt(text.substring(i, i + 1))], x, y, width, height);
			x += width;
		}
	}

	@Override
	public void onDispose() {
		// resetSession runs before the dispose calls because it still uses player, rider and the
		// pools.
		resetSession();
		RapidMotoActivity.instance.requestKeepScreenOff();
		player.dispose();
		rider.dispose();
		CloudPool.rewindLinks();
		SignPool.rewindLinks();
		propeller.dispose();
		boost.reset();
		magnet.dispose();
		// Releases the play atlas loaded in loadWorld.
		GameAssets.unloadAsset("play");
		stateTimer = 0f;
		paused = true;
		frameCount = 0;
		AchievementScreen.tracker.reset();
	}

	@Override
	public void onPause() {
		switch (state) {
		case 0:
			previousState = 0;
			RapidMotoActivity.instance.requestKeepScreenOff();
			state = 2;
			break;
		case 1:
			previousState = 1;
			RapidMotoActivity.instance.requestKeepScreenOff();
			state = 2;
			break;
		// Pausing on the game-over panel banks the coins not yet transferred but does not open the
		// pause menu.
		case 3:
			SaveData.addCoins(player.coins);
			player.coins = 0;
			previousState = 3;
			break;
		case 4:
			previousState = 4;
			break;
		// Pausing during settle resumes into race state 1, not state 6.
		case 6:
			previousState = 1;
			RapidMotoActivity.instance.requestKeepScreenOff();
			state = 2;
			break;
		default:
			break;
		}
		SoundManager.resetSpeedSounds();
		SoundManager.stopSound(SoundManager.deadSound);
		SoundManager.stopSound(SoundManager.gameOverSound);
		SoundManager.stopSound(SoundManager.readyGoSound);
	}

	@Override
	public void onResume() {
	}

	/**
	 * 67° field of view on a 480 by 800 viewport. Anything more than 50 units away is clipped by
	 * the far plane.
	 */
	public void createCamera() {
		perspectiveCamera = new PerspectiveCamera(67f, 480f, 800f);
		perspectiveCamera.far = 50f;
	}

	static {
		// These fields are static, so every GameScreen shares one value. initState, updateLoading
		// and resetSession also reset them.
		sessionCoins = 0;
		score = 0f;
		sessionCoins = 0;
	}
}
