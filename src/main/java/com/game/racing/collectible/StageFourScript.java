/*
 * Draws row 4 of the CountdownLights shine tables through GlRenderer, reading meshes 0 to 3 and
 * textures 0 and 1 there. The lit and unlit body passes differ only by mesh 2, which reuses
 * texture 1, and the glow passes give the same result in both states.
 */
package com.game.racing.collectible;

import com.game.racing.engine.core.physics.ContactListener;
import com.game.racing.engine.core.physics.GlRenderer;

class StageFourScript implements ContactListener {
    final CountdownLights owner;

    StageFourScript(CountdownLights owner) {
        this.owner = owner;
    }

    @Override
    public void drawLit() {
        // Meshes 0, 1 and 2 take textures 0, 1 and 1.
        GlRenderer.drawMeshTextured(CountdownLights.shineMeshes[4][0], CountdownLights.shineTextures[4][0]);
        GlRenderer.drawMeshTextured(CountdownLights.shineMeshes[4][1], CountdownLights.shineTextures[4][1]);
        GlRenderer.drawMeshTextured(CountdownLights.shineMeshes[4][2], CountdownLights.shineTextures[4][1]);
    }

    @Override
    public void drawLitGlow() {
        // drawLitGlow and drawUnlitGlow both draw mesh 3 with texture 0.
        GlRenderer.drawMeshTextured(CountdownLights.shineMeshes[4][3], CountdownLights.shineTextures[4][0]);
    }

    @Override
    public void drawUnlit() {
        GlRenderer.drawMeshTextured(CountdownLights.shineMeshes[4][0], CountdownLights.shineTextures[4][0]);
        GlRenderer.drawMeshTextured(CountdownLights.shineMeshes[4][1], CountdownLights.shineTextures[4][1]);
    }

    @Override
    public void drawUnlitGlow() {
        GlRenderer.drawMeshTextured(CountdownLights.shineMeshes[4][3], CountdownLights.shineTextures[4][0]);
    }
}
