/*
 * Draws scene 1's model for the countdown row from CountdownLights' static meshes and textures.
 * Meshes 0 and 1 appear in both the lit and unlit passes, with mesh 6 added when lit, and the glow
 * pass always draws meshes 2, 4 and 5.
 */
package com.game.racing.collectible;

import com.game.racing.engine.core.physics.ContactListener;
import com.game.racing.engine.core.physics.GlRenderer;

class CountdownStageTwo implements ContactListener {
	final CountdownLights owner;

	CountdownStageTwo(CountdownLights owner) {
		this.owner = owner;
	}

	@Override
	public void drawLit() {
		GlRenderer.drawMeshTextured(CountdownLights.shineMeshes[1][0], CountdownLights.shineTextures[1][0]);
		GlRenderer.drawMeshTextured(CountdownLights.shineMeshes[1][1], CountdownLights.shineTextures[1][1]);
		// Mesh 6 is drawn with texture 1, the same texture as mesh 1.
		GlRenderer.drawMeshTextured(CountdownLights.shineMeshes[1][6], CountdownLights.shineTextures[1][1]);
	}

	@Override
	public void drawLitGlow() {
		GlRenderer.drawMeshTextured(CountdownLights.shineMeshes[1][2], CountdownLights.shineTextures[1][2]);
		// Mesh 3 shares texture 2 with mesh 2. It is drawn only by drawLitGlow.
		GlRenderer.drawMeshTextured(CountdownLights.shineMeshes[1][3], CountdownLights.shineTextures[1][2]);
		// After mesh 3 the texture index is one below the mesh index, because texture 2 serves two
		// meshes: mesh 4 takes texture 3 and mesh 5 takes texture 4.
		GlRenderer.drawMeshTextured(CountdownLights.shineMeshes[1][4], CountdownLights.shineTextures[1][3]);
		GlRenderer.drawMeshTextured(CountdownLights.shineMeshes[1][5], CountdownLights.shineTextures[1][4]);
	}

	@Override
	public void drawUnlit() {
		GlRenderer.drawMeshTextured(CountdownLights.shineMeshes[1][0], CountdownLights.shineTextures[1][0]);
		GlRenderer.drawMeshTextured(CountdownLights.shineMeshes[1][1], CountdownLights.shineTextures[1][1]);
	}

	@Override
	public void drawUnlitGlow() {
		GlRenderer.drawMeshTextured(CountdownLights.shineMeshes[1][2], CountdownLights.shineTextures[1][2]);
		GlRenderer.drawMeshTextured(CountdownLights.shineMeshes[1][4], CountdownLights.shineTextures[1][3]);
		GlRenderer.drawMeshTextured(CountdownLights.shineMeshes[1][5], CountdownLights.shineTextures[1][4]);
	}
}
