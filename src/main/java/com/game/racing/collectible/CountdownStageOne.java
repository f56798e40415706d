/*
 * Draws scene 0's model for the countdown row from the static arrays that CountdownLights fills in
 * loadShine and loadShineTextures. Meshes 0 to 2, each with its matching texture, are drawn in
 * both the lit and unlit passes. Both glow methods draw nothing, so this stage adds nothing to the
 * glow pass.
 */
package com.game.racing.collectible;

import com.game.racing.engine.core.physics.ContactListener;
import com.game.racing.engine.core.physics.GlRenderer;

class CountdownStageOne implements ContactListener {

	final CountdownLights owner;

	CountdownStageOne(CountdownLights owner) {
		this.owner = owner;
	}

	@Override
	public void drawLit() {
		GlRenderer.drawMeshTextured(CountdownLights.shineMeshes[0][0], CountdownLights.shineTextures[0][0]);
		GlRenderer.drawMeshTextured(CountdownLights.shineMeshes[0][1], CountdownLights.shineTextures[0][1]);
		GlRenderer.drawMeshTextured(CountdownLights.shineMeshes[0][2], CountdownLights.shineTextures[0][2]);
		// The extra mesh drawn only in the lit pass reuses texture 2.
		GlRenderer.drawMeshTextured(CountdownLights.shineMeshes[0][3], CountdownLights.shineTextures[0][2]);
	}

	@Override
	public void drawLitGlow() {
	}

	@Override
	public void drawUnlit() {
		GlRenderer.drawMeshTextured(CountdownLights.shineMeshes[0][0], CountdownLights.shineTextures[0][0]);
		GlRenderer.drawMeshTextured(CountdownLights.shineMeshes[0][1], CountdownLights.shineTextures[0][1]);
		GlRenderer.drawMeshTextured(CountdownLights.shineMeshes[0][2], CountdownLights.shineTextures[0][2]);
	}

	@Override
	public void drawUnlitGlow() {
	}

}
