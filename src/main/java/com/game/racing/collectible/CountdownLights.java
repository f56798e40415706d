/*
 * Keeps a row of three scene models placed 30 units apart in z, and decides which of them is drawn
 * lit. loadShine and loadShineTextures fill the static meshes and textures that the stages read,
 * and createStages fills stages; all of these must run before any draw. Each advance shifts stage
 * indices from head to middle to tail. When stepCounter passes stepLimit the run ends, ascending
 * flips and a new head is chosen. The static fields are shared by all instances.
 */
package com.game.racing.collectible;

import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.game.racing.engine.core.mesh.MeshLibrary;
import com.game.racing.engine.core.physics.ContactListener;
import com.game.racing.engine.core.physics.GlRenderer;
import com.game.racing.assets.GameAssets;
import com.game.racing.assets.LevelConfig;
import com.game.racing.assets.SaveData;

public class CountdownLights {
	static MeshLibrary[] atlases;
	static MeshLibrary shineAtlas;
	/**
	 * shineMeshes[i] and shineTextures[i] hold scene i's meshes and textures, and the stages index
	 * into them by fixed numbers.
	 */
	static Mesh[][] shineMeshes;
	private static Mesh shineMesh;
	private static Texture shineTexture;
	static Texture[][] shineTextures;
	public static boolean ascending;
	public static final int[] stageFrameCounts;
	public static boolean loaded;
	/**
	 * Drawn from 0 to sceneNames.length - 2, so a run never opens on the last stage.
	 */
	private static int startIndex;
	private final int lightCount;
	private int headIndex;
	private int middleIndex;
	private int tailIndex;
	int stepCounter;
	private ContactListener[] stages;
	private int stepLimit;

	/**
	 * Needs both load methods to have run, since it disposes what they made; clearing loaded lets
	 * a later loadShine load everything again.
	 */
	public static void releaseShine() {
		loaded = false;
		shineMesh.dispose();
		shineTexture.dispose();
		GameAssets.unloadAsset("Shine.png");
		int i = 0;
		while (i < shineMeshes.length) {
			int j = 0;
			while (j < shineMeshes[i].length) {
				shineMeshes[i][j].dispose();
				++j;
			}
			j = 0;
			while (j < shineTextures[i].length) {
				shineTextures[i][j].dispose();
				GameAssets.unloadAsset(LevelConfig.sceneTextures[i][j]);
				++j;
			}
			shineMeshes[i] = null;
			shineTextures[i] = null;
			++i;
		}
		shineMeshes = null;
		shineTextures = null;
		GameAssets.unloadAsset("shine");
		i = 0;
		while (i < LevelConfig.sceneNames.length) {
			GameAssets.unloadAsset(LevelConfig.sceneNames[i]);
			++i;
		}
	}

	public CountdownLights() {
		lightCount = 3;
		headIndex = startIndex;
		middleIndex = startIndex;
		tailIndex = startIndex;
		stepCounter = 3;
		stages = new ContactListener[LevelConfig.sceneNames.length];
		// tutorialPending lengthens the first run by 5 steps, from 22 to 27.
		stepLimit = (SaveData.tutorialPending ? stageFrameCounts[0] + 5 : stageFrameCounts[0]);
	}

	public void drawLights(GL10 gl, int segmentIndex) {
		gl.glPushMatrix();
		// Slots sit 30 units apart in z, starting at 10 + (segmentIndex - 2) * 30; segmentIndex 0
		// gives -50, -20 and 10. Push and pop restore the caller's matrix.
		gl.glTranslatef(0.0f, 0.0f, 10.0f + (segmentIndex - 2) * 30.0f);
		// Which slot is lit follows the step count: the head on step stepLimit, the middle on 1
		// and the tail on 2. Because advance moves the old head down the row while stepCounter
		// resets, one stage stays lit as it passes along. With a limit of 22, step 22 lights the
		// head, the next call lights that stage in the middle, and the call after lights it in the
		// tail.
		if (stepCounter == stepLimit) {
			stages[headIndex].drawLit();
		} else {
			stages[headIndex].drawUnlit();
		}
		gl.glTranslatef(0.0f, 0.0f, 30.0f);
		if (stepCounter == 1) {
			stages[middleIndex].drawLit();
		} else {
			stages[middleIndex].drawUnlit();
		}
		gl.glTranslatef(0.0f, 0.0f, 30.0f);
		if (stepCounter == 2) {
			stages[tailIndex].drawLit();
		} else {
			stages[tailIndex].drawUnlit();
		}
		gl.glPopMatrix();
	}

	/**
	 * Returns true only when an ascending run ends and a three-step run on the last stage starts.
	 * From a new instance with limit 22, the call that makes stepCounter 23 does this. Three calls
	 * later the count passes 3, ascending is restored and the next limit is
	 * stageFrameCounts[min(frame, 3)]: frame 0 gives 22, frame 1 gives 29, and 2 or more gives 15.
	 */
	public boolean advance(int frame) {
		++stepCounter;
		tailIndex = middleIndex;
		middleIndex = headIndex;
		if (stepCounter > stepLimit) {
			ascending = !ascending;
			stepCounter = 1;
			if (!ascending) {
				headIndex = shineMeshes.length - 1;
				stepLimit = 3;
				return true;
			}
			// Picks from 0 to length - 2; the last index is kept for the descending run.
			headIndex = (int)(Math.random() * (shineMeshes.length - 1));
			int index = (frame > 3 ? 3 : frame);
			stepLimit = stageFrameCounts[index];
		}
		return false;
	}

	public static void loadShine() {
		if (loaded) {
			return;
		}
		shineAtlas = GameAssets.getMeshLibrary("shine");
		shineMesh = shineAtlas.findMesh("Shine");
		atlases = new MeshLibrary[LevelConfig.sceneNames.length];
		shineMeshes = new Mesh[LevelConfig.sceneNames.length][];
		startIndex = (int)(Math.random() * (shineMeshes.length - 1));
		int i = 0;
		while (i < shineMeshes.length) {
			atlases[i] = GameAssets.getMeshLibrary(LevelConfig.sceneNames[i]);
			shineMeshes[i] = atlases[i].findMeshes(LevelConfig.sceneObjects[i]);
			++i;
		}
		loaded = true;
	}

	/**
	 * Uses the same layout and lit rules as drawLights, and each lit slot also gets shineMesh
	 * drawn at its position.
	 */
	public void drawGlow(GL10 gl, int segmentIndex) {
		gl.glPushMatrix();
		gl.glTranslatef(0.0f, 0.0f, 10.0f + (segmentIndex - 2) * 30.0f);
		if (stepCounter == stepLimit) {
			stages[headIndex].drawLitGlow();
			GlRenderer.drawMeshTextured(shineMesh, shineTexture);
		} else {
			stages[headIndex].drawUnlitGlow();
		}
		gl.glTranslatef(0.0f, 0.0f, 30.0f);
		if (stepCounter == 1) {
			stages[middleIndex].drawLitGlow();
			GlRenderer.drawMeshTextured(shineMesh, shineTexture);
		} else {
			stages[middleIndex].drawUnlitGlow();
		}
		gl.glTranslatef(0.0f, 0.0f, 30.0f);
		if (stepCounter == 2) {
			stages[tailIndex].drawLitGlow();
			GlRenderer.drawMeshTextured(shineMesh, shineTexture);
		} else {
			stages[tailIndex].drawUnlitGlow();
		}
		gl.glPopMatrix();
	}

	public static void loadShineTextures() {
		shineTexture = GameAssets.createLinearTexture("Shine.png");
		shineTextures = new Texture[LevelConfig.sceneNames.length][];
		int i = 0;
		while (i < shineTextures.length) {
			shineTextures[i] = new Texture[LevelConfig.sceneTextures[i].length];
			int j = 0;
			while (j < shineTextures[i].length) {
				shineTextures[i][j] = GameAssets.createLinearTexture(LevelConfig.sceneTextures[i][j]);
				++j;
			}
			++i;
		}
	}

	public void createStages() {
		stages[0] = new CountdownStageOne(this);
		stages[1] = new CountdownStageTwo(this);
		stages[2] = new StageTwoScript(this);
		stages[3] = new StageThreeScript(this);
		stages[4] = new StageFourScript(this);
		stages[5] = new StageFiveScript(this);
	}

	/**
	 * Unlike the constructor, this also re-rolls the shared startIndex and sets ascending. It
	 * needs loadShine to have run first, because it reads shineMeshes.length.
	 */
	public void resetLights() {
		startIndex = (int)(Math.random() * (shineMeshes.length - 1));
		headIndex = startIndex;
		middleIndex = startIndex;
		tailIndex = startIndex;
		stepCounter = 3;
		stepLimit = (SaveData.tutorialPending ? stageFrameCounts[0] + 5 : stageFrameCounts[0]);
		ascending = true;
	}

	static {
		shineMesh = null;
		shineTexture = null;
		ascending = true;
		stageFrameCounts = new int[] { 22, 29, 15, 15 };
		loaded = false;
		startIndex = (int)(Math.random() * (LevelConfig.sceneNames.length - 1));
	}

}
