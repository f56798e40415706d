/*
 * Spawns, moves, collides and draws traffic cars, all through static state. Cars are Coin nodes on
 * two doubly linked lists with sentinel ends: the active list (activeHead to activeTail) and the
 * pool (poolHead to poolTail). Each list is walked from its head along prevCoin until reaching the
 * node whose prevCoin is null. initialize builds the lists and must run first. updateSpawning
 * moves one to three pooled cars into the active list per wave, moveCars recycles cars past
 * LevelConfig.nearLeftX and resolves contacts, and the draw methods show cars that overlap the
 * band between nearRightX and nearLeftX.
 */
package com.game.racing.collectible;

import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.game.racing.engine.core.mesh.MeshLibrary;
import com.game.racing.engine.core.physics.CollisionResult;
import com.game.racing.engine.core.physics.ConvexPolygon;
import com.game.racing.engine.core.physics.SeparatingAxis;
import com.game.racing.assets.GameAssets;
import com.game.racing.assets.LevelConfig;

public class TrafficSpawner {

	/**
	 * Walk pointers shared by the list loops and by activateCar; each method sets them before
	 * using them.
	 */
	static Coin cursor = null;
	static Coin innerCursor = null;

	public static Texture lightFoodTexture = null;

	public static Mesh[] foodMeshes = null;

	public static Texture[] foodTextures = null;

	public static Coin activeHead = null;
	public static Coin activeTail = null;
	public static Coin poolHead = null;
	public static Coin poolTail = null;
	public static Texture lightCarTexture = null;

	static MeshLibrary[] carAtlases = null;
	static MeshLibrary foodAtlas = null;

	public static Mesh[][] carMeshes = null;

	static CollisionResult collision = null;

	private static boolean wasInitialized = false;
	public static Texture shadowTexture = null;

	public static int activeCount = 0;
	static int waveSize = 0;
	private static float spawnTimer = 0.0f;
	/**
	 * Speed for each carType from 0 to 5; cars move toward negative y.
	 */
	private static final float[] carSpeeds = new float[] { -17.5f, -17.5f, -19.0f, -19.0f, -16.0f, -16.0f };
	private static int spawnBaseY = 0;
	public static int[] laneCodes = new int[] { 0, 0, 0, 0, 1, 2 };
	public static int[] overtakeScores = new int[] { 10, 10, 10, 10, 20, 30 };
	private static int carType = 0;
	private static final float[] laneYLimits = new float[] { -15.0f, -16.0f, -16.0f, -16.0f, -18.0f, -19.0f };
	private static boolean spawnPaused = false;
	private static int lastWaveKind = 0;
	/**
	 * Cut points for the spawn roll, indexed by difficultyLevel; see updateSpawning.
	 */
	private static final int[] lowThresholds = new int[] { 60, 60, 60, 50, 50, 50, 50 };
	private static final int[] highThresholds = new int[] { 100, 100, 90, 80, 75, 75, 75 };
	/**
	 * Kind of the latest wave: 1 for a single, 2 for a pair, 3 for a triple, and 0 before any
	 * wave.
	 */
	private static int spawnMode = 0;
	/**
	 * Holds level - 1 capped at 6, which is the index into every seven-entry table here.
	 */
	private static int difficultyLevel = 0;
	public static Texture[][] textureGrid;
	public static int poolCount = 0;
	private static float resetValue = 0.0f;
	public static float spawnRate = 5.0f;
	public static boolean assetsLoaded = false;
	/**
	 * Holds the velocity.y of the most negative car in the latest wave; spawnTimer counts the
	 * player's speed relative to it.
	 */
	private static float lastSpawnY = 0.0f;
	private static boolean wasRecycled = false;
	private static boolean wasReset = false;
	static int spawnRoll = 0;
	private static boolean wantsRecycle = false;
	static int prevCarType = 0;
	static int prevWaveLane = 0;
	static float lastLaneX = 0.0f;
	/**
	 * initialize fills this with running sums of laneChanceWeights, about 0.2, 0.41, 0.58, 0.78,
	 * 0.9 and 1.0.
	 */
	private static float[] laneChanceTable = new float[]{ 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f };
	private static final float[] laneChanceWeights = new float[]{ 0.2f, 0.21f, 0.17f, 0.2f, 0.12f, 0.1f };
	private static boolean unusedFlag = false;
	/**
	 * Indexed by difficultyLevel. The -1 at level 0 means no car changes lane there; level 3
	 * gives a 30% chance.
	 */
	private static final float[] laneChangeChances = new float[]{ -1.0f, 0.05f, 0.15f, 0.3f, 0.45f, 0.6f, 0.6f };
	private static Vector2 spawnPosition;
	private static Vector2 spawnVelocity;
	private static Vector2 scratchVec = new Vector2();
	/**
	 * Forces a wave when it drops below 0, and is reset to 7 seconds after each wave.
	 */
	private static float recycleTimer = 0.0f;
	public static float elapsed = 0.0f;
	private static boolean spawnedOnRight = false;
	private static int currentLane = 0;
	private static boolean changesLane = false;

	private static final Vector2[] vanBounds;
	private static final Vector2[] compactBounds;
	private static final Vector2[] sedanBounds;
	private static final Vector2[] hatchBounds;
	private static final Vector2[] pickupBounds;
	private static final Vector2[] truckBounds;
	public static final Vector2[][] allBounds;
	public static final ConvexPolygon[] carBodies;
	private static final float[] laneTopY;

	/**
	 * For each difficultyLevel, the ends of the random negative gap that spawnTimer restarts from:
	 * -25 to -35 at level 0, up to -12.5 to -22.5 at levels 5 and 6.
	 */
	private static Vector2[] levelDepthRange;
	static {
		elapsed = 0.0f;
		carType = 0;
		vanBounds = new Vector2[]{ new Vector2(-0.354f, -1.347f), new Vector2(-0.288f, 1.306f), new Vector2(0.61f, 1.306f), new Vector2(0.664f, -1.347f) };
		compactBounds = new Vector2[]{ new Vector2(-0.324f, -1.451f), new Vector2(-0.322f, 1.512f), new Vector2(0.644f, 1.512f), new Vector2(0.813f, -1.451f) };
		sedanBounds = new Vector2[]{ new Vector2(-0.385f, -1.309f), new Vector2(-0.345f, 1.367f), new Vector2(0.664f, 1.367f), new Vector2(0.704f, -1.309f) };
		hatchBounds = new Vector2[]{ new Vector2(-0.252f, -1.400f), new Vector2(-0.273f, 0.691f), new Vector2(0.595f, 0.691f), new Vector2(0.575f, -1.400f) };
		pickupBounds = new Vector2[]{ new Vector2(-0.461f, -1.695f), new Vector2(-0.461f, 1.712f), new Vector2(0.78f, 1.712f), new Vector2(0.78f, -1.695f) };
		truckBounds = new Vector2[]{ new Vector2(-0.487f, -2.542f), new Vector2(-0.487f, 2.595f), new Vector2(0.937f, 2.595f), new Vector2(0.937f, -2.542f) };
		allBounds = new Vector2[][]{ vanBounds, compactBounds, sedanBounds, hatchBounds, pickupBounds, truckBounds };
		carBodies = new ConvexPolygon[]{ new ConvexPolygon(vanBounds), new ConvexPolygon(compactBounds), new ConvexPolygon(sedanBounds), new ConvexPolygon(hatchBounds), new ConvexPolygon(pickupBounds), new ConvexPolygon(truckBounds) };
		laneTopY = new float[]{ vanBounds[1].y, compactBounds[1].y, vanBounds[1].y, compactBounds[1].y, pickupBounds[1].y, truckBounds[1].y };
		activeCount = 0;
		poolCount = 15;
		spawnRate = 5.0f;
		currentLane = 0;
		assetsLoaded = false;
		lastWaveKind = 0;
		levelDepthRange = new Vector2[]{ new Vector2(-25.0f, -35.0f), new Vector2(-22.5f, -32.5f), new Vector2(-20.0f, -30.0f), new Vector2(-17.5f, -27.5f), new Vector2(-15.0f, -25.0f), new Vector2(-12.5f, -22.5f), new Vector2(-12.5f, -22.5f) };
		spawnMode = 0;
		spawnBaseY = -35;
		difficultyLevel = 0;
		recycleTimer = 0.0f;
		lastSpawnY = 0.0f;
	}

	/**
	 * Both loadAssets and loadTextures must have run, since this frees what they made; the car
	 * lists and counts stay as they are.
	 */
	public static void releaseAssets() {
		traverseLists();
		disposeAssets();
	}

	/**
	 * Walks the active cars from oldest to newest. A car whose y minus halfHeight exceeds
	 * nearLeftX goes back to the pool, and the cursor steps on first because recycleCar rewires
	 * that car's links. Every other car is tested against each car after it, so each pair is
	 * checked once per call.
	 */
	public static void moveCars(float dt) {
		cursor = activeHead.prevCoin;
		while (cursor.prevCoin != null) {
			if (cursor.position.y - cursor.shape.halfHeight > LevelConfig.nearLeftX) {
				cursor = cursor.prevCoin;
				recycleCar(cursor.nextCoin);
			} else {
				if (cursor.position.y + cursor.shape.halfHeight > LevelConfig.nearRightX) {
				}
				checkCollisionsFrom(cursor, dt);
				cursor = cursor.prevCoin;
			}
		}
	}

	/**
	 * Renders only the cars that overlap the range from nearRightX to nearLeftX in y.
	 */
	public static void drawCars(GL10 gl) {
		cursor = activeHead.prevCoin;
		while (cursor.prevCoin != null) {
			if (cursor.position.y - cursor.shape.halfHeight < LevelConfig.nearLeftX && cursor.position.y + cursor.shape.halfHeight > LevelConfig.nearRightX) {
				cursor.render(gl);
			}
			cursor = cursor.prevCoin;
		}
	}

	/**
	 * car must be on the active list. It is linked in next to poolTail while activateCar takes
	 * from the poolHead end, so the pool works first in, first out.
	 */
	public static void recycleCar(Coin car) {
		car.nextCoin.prevCoin = car.prevCoin;
		car.prevCoin.nextCoin = car.nextCoin;
		car.nextCoin = poolTail.nextCoin;
		poolTail.nextCoin.prevCoin = car;
		car.prevCoin = poolTail;
		poolTail.nextCoin = car;
		++poolCount;
		--activeCount;
	}

	/**
	 * Recycles cars past nearLeftX the same way moveCars does, stepping the cursor on first.
	 */
	private static void checkCollisionsFrom(Coin carA, float dt) {
		innerCursor = carA.prevCoin;
		while (innerCursor.prevCoin != null) {
			if (innerCursor.position.y - innerCursor.shape.halfHeight > LevelConfig.nearLeftX) {
				innerCursor = innerCursor.prevCoin;
				recycleCar(innerCursor.nextCoin);
			} else {
				if (innerCursor.position.y + innerCursor.shape.halfHeight > LevelConfig.nearRightX) {
				}
				separateCars(carA, innerCursor, dt);
				innerCursor = innerCursor.prevCoin;
			}
		}
	}

	// On contact the two cars swap their forward velocities.
	private static void separateCars(Coin carA, Coin carB, float dt) {
		// The sweep is the relative velocity times dt: a car at -17.5 against one at -19.0, with
		// dt 0.02, gives 0.03 in y.
		scratchVec.set(carA.velocity.x - carB.velocity.x, carA.velocity.y - carB.velocity.y);
		scratchVec.mul(dt);
		collision = SeparatingAxis.edgeAxisTest(carA, carB, scratchVec);
		if (collision.intersecting) {
			scratchVec.y = carA.velocity.y;
			carA.velocity.y = carB.velocity.y;
			carB.velocity.y = scratchVec.y;
			carA.flip();
			carB.flip();
		}
	}

	public static void updateSpawning(PlayerCar player, float dt, int level) {
		difficultyLevel = level - 1;
		if (difficultyLevel > 6) {
			difficultyLevel = 6;
		}
		// spawnTimer starts negative and rises while the player's velocity.y is below lastSpawnY.
		// At difficultyLevel 0, a gap of -30 with the player at -27.5 and the last wave at -17.5
		// rises by 10 per second, so a wave comes in 3 seconds, before the 7-second recycleTimer
		// forces one. level must be at least 1.
		spawnTimer -= (player.velocity.y - lastSpawnY) * dt;
		recycleTimer -= dt;
		if (spawnTimer > 0.0f || recycleTimer < 0.0f) {
			spawnTimer = randomLevelY();
			recycleTimer = 7.0f;
			// A roll below the low threshold gives a single, below the high threshold a pair, and
			// otherwise a triple. A pair or triple becomes a single when the last wave was the
			// same kind. At difficultyLevel 0 (60, 100) that means 60% singles and 40% pairs; at
			// difficultyLevel 3 (50, 80) it means 50%, 30% and 20%.
			spawnRoll = (int)(100.0 * Math.random());
			if (spawnRoll >= getLowThreshold()) {
				if (spawnRoll < getHighThreshold()) {
					if (spawnMode != 2) {
						spawnPair(player.position.y);
					} else {
						spawnSingle(player.position.y);
					}
				} else if (spawnMode != 3) {
					spawnTriple(player.position.y);
				} else {
					spawnSingle(player.position.y);
				}
			} else {
				spawnSingle(player.position.y);
			}
		}
	}

	/**
	 * Builds poolCount + activeCount cars, 15 at first from the static block, straight into the
	 * pool, each linked in next to poolTail.
	 */
	public static void initialize() {
		activeHead = new Coin();
		activeTail = new Coin();
		poolHead = new Coin();
		poolTail = new Coin();
		activeHead.prevCoin = activeTail;
		activeTail.nextCoin = activeHead;
		poolHead.prevCoin = poolTail;
		poolTail.nextCoin = poolHead;
		spawnPosition = new Vector2(0.0f, 0.0f);
		spawnVelocity = new Vector2(0.0f, 0.0f);
		for (int i = 0; i < poolCount + activeCount; ++i) {
			Coin car = new Coin(spawnPosition, spawnVelocity);
			car.nextCoin = poolTail.nextCoin;
			poolTail.nextCoin.prevCoin = car;
			car.prevCoin = poolTail;
			poolTail.nextCoin = car;
		}
		for (int i = 0; i < laneChanceTable.length; ++i) {
			laneChanceTable[i] = laneChanceWeights[i];
		}
		// Sums the table in place; the update in the loop header runs after each empty body,
		// before ++i.
		for (int i = 1; i < laneChanceTable.length; laneChanceTable[i] += laneChanceTable[i - 1], ++i) {
		}
	}

	/**
	 * Updates the cars whose y plus halfHeight exceeds nearRightX; no car is recycled here.
	 */
	public static void updateCars(float dt) {
		cursor = activeHead.prevCoin;
		while (cursor.prevCoin != null) {
			if (cursor.position.y + cursor.shape.halfHeight > LevelConfig.nearRightX) {
				cursor.update(dt);
			}
			cursor = cursor.prevCoin;
		}
	}

	public static void drawShadows(GL10 gl) {
		cursor = activeHead.prevCoin;
		while (cursor.prevCoin != null) {
			if (cursor.position.y - cursor.shape.halfHeight < LevelConfig.nearLeftX && cursor.position.y + cursor.shape.halfHeight > LevelConfig.nearRightX) {
				cursor.draw(gl);
			}
			cursor = cursor.prevCoin;
		}
	}

	/**
	 * Guarded by assetsLoaded, which disposeAssets clears; loadTextures has no such guard.
	 */
	public static void loadAssets() {
		if (assetsLoaded) {
			return;
		}
		carAtlases = new MeshLibrary[LevelConfig.carNames.length];
		carMeshes = new Mesh[LevelConfig.carNames.length][];
		int j = 0;
		while (j < carMeshes.length) {
			carAtlases[j] = GameAssets.getMeshLibrary(LevelConfig.carNames[j]);
			carMeshes[j] = carAtlases[j].findMeshes(LevelConfig.carParts[j]);
			++j;
		}
		foodAtlas = GameAssets.getMeshLibrary("food");
		foodMeshes = foodAtlas.findMeshes(LevelConfig.foodNames);
		elapsed = 0.0f;
		assetsLoaded = true;
	}

	private static void spawnSingle(float playerY) {
		spawnMode = 1;
		carType = (int)(Math.random() * carSpeeds.length);
		spawnVelocity.set(0.0f, carSpeeds[carType]);
		randomizeLane();
		spawnPosition.y = spawnBaseY + playerY;
		// randomizeLane and rollLaneChange must run before chooseSide, which reads spawnPosition.x
		// and changesLane.
		rollLaneChange();
		chooseSide();
		activateCar();
		// The next gap is measured against this car's speed.
		lastSpawnY = spawnVelocity.y;
	}

	public static void loadTextures() {
		textureGrid = new Texture[LevelConfig.carTextureNames.length][];
		int i = 0;
		while (i < textureGrid.length) {
			textureGrid[i] = new Texture[LevelConfig.carTextureNames[i].length];
			int j = 0;
			while (j < textureGrid[i].length) {
				textureGrid[i][j] = GameAssets.createMipmapTexture(LevelConfig.carTextureNames[i][j]);
				++j;
			}
			++i;
		}
		foodTextures = new Texture[LevelConfig.foodTextures.length];
		i = 0;
		while (i < foodTextures.length) {
			foodTextures[i] = GameAssets.createLinearTexture(LevelConfig.foodTextures[i]);
			++i;
		}
		lightFoodTexture = GameAssets.createLinearTexture("LightFood.png");
		lightCarTexture = GameAssets.createLinearTexture("lightcar.png");
		shadowTexture = GameAssets.createLinearTexture("shadow.png");
	}

	/**
	 * Returns every car to the pool and sets the timers so the next updateSpawning spawns at once.
	 */
	public static void reset() {
		returnAllToPool();
		elapsed = 0.0f;
		resetTimers();
	}

	/**
	 * Car 0 takes a random lane at the base y. Car 1 keeps that lane, 8 to 15 units further in
	 * negative y. Car 2 takes a lane other than car 1's, 0 to 15 units back.
	 */
	private static void spawnTriple(float playerY) {
		spawnMode = 3;
		waveSize = 3;
		lastLaneX = -1.0f;
		prevCarType = -1;
		int i = 0;
		while (i < waveSize) {
			if (prevCarType == -1) {
				carType = (int)(Math.random() * carSpeeds.length);
			} else {
				// Adds 1 to 5 and takes the result mod 6, so the previous type never repeats: from
				// 5, draws of 0 and 4 give types 0 and 4.
				carType = (prevCarType + 1 + (int)(Math.random() * (carSpeeds.length - 1))) % carSpeeds.length;
			}
			prevCarType = carType;
			spawnVelocity.set(0.0f, carSpeeds[carType]);
			if (i == 0) {
				randomizeLane();
				rollLaneChange();
				chooseSide();
				spawnPosition.y = spawnBaseY + playerY;
			} else if (i == 1) {
				rollLaneChange();
				chooseSide();
				spawnPosition.y = spawnBaseY + playerY - (8.0f + 7.0f * (float)Math.random());
				// If car 0 moves more negatively than this car, this same-lane car is set 2 below
				// car 0's speed so the gap between them grows. For example, with car 0 at -19, a
				// follower at -16 becomes -21.
				if (lastSpawnY < spawnVelocity.y) {
					spawnVelocity.y = lastSpawnY - 2.0f;
				}
			} else {
				randomizeLane();
				while (lastLaneX == spawnPosition.x) {
					randomizeLane();
				}
				rollLaneChange();
				chooseSide();
				spawnPosition.y = spawnBaseY + playerY - 15.0f * (float)Math.random();
			}
			lastLaneX = spawnPosition.x;
			// By the end of the wave, lastSpawnY holds the most negative velocity.y among its
			// cars.
			if (i == 0) {
				lastSpawnY = spawnVelocity.y;
			} else if (lastSpawnY > spawnVelocity.y) {
				lastSpawnY = spawnVelocity.y;
			}
			activateCar();
			++i;
		}
	}

	/**
	 * Spawns two cars of different types in random lanes. If the second car lands in the first
	 * one's lane, it goes 8 to 15 units back and follows spawnTriple's speed rule; in another lane
	 * it goes 0 to 15 units back.
	 */
	private static void spawnPair(float playerY) {
		spawnMode = 2;
		waveSize = 2;
		prevWaveLane = -1;
		prevCarType = -1;
		int i = 0;
		while (i < waveSize) {
			if (prevCarType == -1) {
				carType = (int)(Math.random() * carSpeeds.length);
			} else {
				carType = (prevCarType + 1 + (int)(Math.random() * (carSpeeds.length - 1))) % carSpeeds.length;
			}
			prevCarType = carType;
			randomizeLane();
			rollLaneChange();
			chooseSide();
			spawnVelocity.set(0.0f, carSpeeds[carType]);
			if (i == 0) {
				spawnPosition.y = spawnBaseY + playerY;
			} else if (currentLane == prevWaveLane) {
				spawnPosition.y = spawnBaseY + playerY - (8.0f + 7.0f * (float)Math.random());
				if (lastSpawnY < spawnVelocity.y) {
					spawnVelocity.y = lastSpawnY - 2.0f;
				}
			} else {
				spawnPosition.y = spawnBaseY + playerY - 15.0f * (float)Math.random();
			}
			prevWaveLane = currentLane;
			if (i == 0) {
				lastSpawnY = spawnVelocity.y;
			} else if (lastSpawnY > spawnVelocity.y) {
				lastSpawnY = spawnVelocity.y;
			}
			activateCar();
			++i;
		}
	}

	public static void releaseAllCars() {
		returnAllToPool();
	}

	/**
	 * Moves the node nearest poolHead to the activeTail end of the active list and starts it from
	 * the scratch values. If the pool is empty, that car of the wave is skipped.
	 */
	private static void activateCar() {
		if (poolCount > 0) {
			cursor = poolHead.prevCoin;
			poolHead.prevCoin = cursor.prevCoin;
			poolHead.prevCoin.nextCoin = poolHead;
			cursor.nextCoin = activeTail.nextCoin;
			activeTail.nextCoin.prevCoin = cursor;
			cursor.prevCoin = activeTail;
			activeTail.nextCoin = cursor;
			--poolCount;
			++activeCount;
			cursor.spawn(spawnPosition, spawnVelocity, carType, changesLane, spawnedOnRight);
		}
	}

	/**
	 * Splices the whole active chain, in order, in after poolTail in constant time, then empties
	 * the active list.
	 */
	private static void returnAllToPool() {
		cursor = activeHead.prevCoin;
		if (cursor.prevCoin != null) {
			poolTail.nextCoin.prevCoin = cursor;
			cursor.nextCoin = poolTail.nextCoin;
			poolTail.nextCoin = activeTail.nextCoin;
			activeTail.nextCoin.prevCoin = poolTail;
			activeHead.prevCoin = activeTail;
			activeTail.nextCoin = activeHead;
			poolCount += activeCount;
			activeCount = 0;
		}
	}

	// Walks the active and pooled lists to their ends without changing them.
	private static void traverseLists() {
		Coin node = activeHead;
		Coin next = node.prevCoin;
		while (node.prevCoin != null) {
			Coin after = next.prevCoin;
			node = next;
			next = after;
		}
		Coin poolNode = poolHead;
		Coin poolNext = poolNode.prevCoin;
		while (poolNode.prevCoin != null) {
			Coin after = poolNext.prevCoin;
			poolNode = poolNext;
			poolNext = after;
		}
	}

	/**
	 * Clears assetsLoaded first so that a later loadAssets loads everything again.
	 */
	private static void disposeAssets() {
		assetsLoaded = false;
		int i = 0;
		while (i < carMeshes.length) {
			int j = 0;
			while (j < carMeshes[i].length) {
				carMeshes[i][j].dispose();
				++j;
			}
			carMeshes[i] = null;
			++i;
		}
		carMeshes = null;
		i = 0;
		while (i < textureGrid.length) {
			int j = 0;
			while (j < textureGrid[i].length) {
				textureGrid[i][j].dispose();
				GameAssets.unloadAsset(LevelConfig.carTextureNames[i][j]);
				++j;
			}
			textureGrid[i] = null;
			++i;
		}
		lightFoodTexture.dispose();
		GameAssets.unloadAsset("LightFood.png");
		textureGrid = null;
		i = 0;
		while (i < LevelConfig.foodNames.length) {
			foodMeshes[i].dispose();
			++i;
		}
		foodMeshes = null;
		i = 0;
		while (i < LevelConfig.foodTextures.length) {
			foodTextures[i].dispose();
			GameAssets.unloadAsset(LevelConfig.foodTextures[i]);
			++i;
		}
		foodTextures = null;
		lightCarTexture.dispose();
		GameAssets.unloadAsset("lightcar.png");
		shadowTexture.dispose();
		i = 0;
		while (i < LevelConfig.carNames.length) {
			GameAssets.unloadAsset(LevelConfig.carNames[i]);
			++i;
		}
		GameAssets.unloadAsset("food");
	}

	/**
	 * One uniform draw gives an x of -2, 2 or 0, each about a third of the time.
	 */
	private static void randomizeLane() {
		spawnPosition.x = (float)Math.random();
		if (spawnPosition.x > 0.6666667f) {
			spawnPosition.x = -2.0f;
		} else if (spawnPosition.x > 0.3333333f) {
			spawnPosition.x = 2.0f;
		} else {
			spawnPosition.x = 0.0f;
		}
	}

	/**
	 * Truncating x / 2 gives lane -1, 0 or 1. A lane-changing car picks its side at random in the
	 * centre lane and by the lane's sign in an outer lane; any other car gets true.
	 */
	private static void chooseSide() {
		currentLane = (int)(spawnPosition.x / 2.0f);
		if (changesLane) {
			if (currentLane == 0) {
				spawnedOnRight = Math.random() < 0.5;
			} else {
				spawnedOnRight = currentLane > 0;
			}
		} else {
			spawnedOnRight = true;
		}
	}

	private static void rollLaneChange() {
		if (Math.random() < laneChangeChances[difficultyLevel]) {
			changesLane = true;
		} else {
			changesLane = false;
		}
	}

	/**
	 * At difficultyLevel 0 the result lies in (-35, -25].
	 */
	private static float randomLevelY() {
		return (float)Math.random() * (levelDepthRange[difficultyLevel].y - levelDepthRange[difficultyLevel].x) + levelDepthRange[difficultyLevel].x;
	}

	private static int getLowThreshold() {
		return lowThresholds[difficultyLevel];
	}

	private static int getHighThreshold() {
		return highThresholds[difficultyLevel];
	}

	/**
	 * A recycleTimer of -1 forces a spawn on the next update, and a lastSpawnY of 0 makes the
	 * first gap count the player's full speed.
	 */
	private static void resetTimers() {
		recycleTimer = -1.0f;
		lastSpawnY = 0.0f;
	}

}
