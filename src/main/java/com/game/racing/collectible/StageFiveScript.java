/*
 * Draws row 5 of the CountdownLights shine tables through GlRenderer, so that row needs at least
 * three meshes and two textures. Meshes 0 and 2 share texture 0 and mesh 1 uses texture 1; both
 * glow passes draw nothing.
 */
package com.game.racing.collectible;

import com.game.racing.engine.core.physics.ContactListener;
import com.game.racing.engine.core.physics.GlRenderer;

class StageFiveScript implements ContactListener {
    final CountdownLights owner;

    StageFiveScript(CountdownLights owner) {
        this.owner = owner;
    }

    @Override
    public void drawLit() {
        // In this pass mesh 2 is drawn before meshes 0 and 1.
        GlRenderer.drawMeshTextured(CountdownLights.shineMeshes[5][2], CountdownLights.shineTextures[5][0]);
        GlRenderer.drawMeshTextured(CountdownLights.shineMeshes[5][0], CountdownLights.shineTextures[5][0]);
        GlRenderer.drawMeshTextured(CountdownLights.shineMeshes[5][1], CountdownLights.shineTextures[5][1]);
    }

    @Override
    public void drawLitGlow() {
    }

    @Override
    public void drawUnlit() {
        // drawUnlit repeats drawLit without mesh 2.
        GlRenderer.drawMeshTextured(CountdownLights.shineMeshes[5][0], CountdownLights.shineTextures[5][0]);
        GlRenderer.drawMeshTextured(CountdownLights.shineMeshes[5][1], CountdownLights.shineTextures[5][1]);
    }

    @Override
    public void drawUnlitGlow() {
    }
}
