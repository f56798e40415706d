/*
 * Draws row 3 of the CountdownLights shine tables through GlRenderer, reading meshes 0 to 5 and
 * textures 0 to 3 there. The lit body pass draws five meshes and the unlit one three, while both
 * glow passes draw the same mesh.
 */
package com.game.racing.collectible;

import com.game.racing.engine.core.physics.ContactListener;
import com.game.racing.engine.core.physics.GlRenderer;

class StageThreeScript implements ContactListener {
    final CountdownLights owner;

    StageThreeScript(CountdownLights owner) {
        this.owner = owner;
    }

    @Override
    public void drawLit() {
        // Meshes 0, 1 and 2 each take the texture of the same index.
        GlRenderer.drawMeshTextured(CountdownLights.shineMeshes[3][0], CountdownLights.shineTextures[3][0]);
        GlRenderer.drawMeshTextured(CountdownLights.shineMeshes[3][1], CountdownLights.shineTextures[3][1]);
        GlRenderer.drawMeshTextured(CountdownLights.shineMeshes[3][2], CountdownLights.shineTextures[3][2]);
        // Meshes 4 and 5 share texture 3. Mesh 3 is drawn only by drawLitGlow and drawUnlitGlow, and
        // uses texture 2.
        GlRenderer.drawMeshTextured(CountdownLights.shineMeshes[3][4], CountdownLights.shineTextures[3][3]);
        GlRenderer.drawMeshTextured(CountdownLights.shineMeshes[3][5], CountdownLights.shineTextures[3][3]);
    }

    @Override
    public void drawLitGlow() {
        GlRenderer.drawMeshTextured(CountdownLights.shineMeshes[3][3], CountdownLights.shineTextures[3][2]);
    }

    @Override
    public void drawUnlit() {
        // The unlit pass keeps meshes 0, 1 and 4 with the same textures drawLit gives them.
        GlRenderer.drawMeshTextured(CountdownLights.shineMeshes[3][0], CountdownLights.shineTextures[3][0]);
        GlRenderer.drawMeshTextured(CountdownLights.shineMeshes[3][1], CountdownLights.shineTextures[3][1]);
        // drawUnlit leaves out meshes 2 and 5, which drawLit draws.
        GlRenderer.drawMeshTextured(CountdownLights.shineMeshes[3][4], CountdownLights.shineTextures[3][3]);
    }

    @Override
    public void drawUnlitGlow() {
        GlRenderer.drawMeshTextured(CountdownLights.shineMeshes[3][3], CountdownLights.shineTextures[3][2]);
    }
}
