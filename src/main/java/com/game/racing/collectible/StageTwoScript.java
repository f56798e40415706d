package com.game.racing.collectible;

import com.game.racing.engine.core.physics.ContactListener;
import com.game.racing.engine.core.physics.GlRenderer;

/**
 * Scene drawer for stage two. Every pass draws from row 2 of the shared CountdownLights
 * shine tables, with each mesh paired to the texture of the same index.
 */
class StageTwoScript implements ContactListener {
    final CountdownLights owner;

    StageTwoScript(CountdownLights owner) {
        this.owner = owner;
    }

    @Override
    public void drawLit() {
        // drawLit draws three pieces, and drawUnlit redraws only the first two.
        GlRenderer.drawMeshTextured(CountdownLights.shineMeshes[2][0], CountdownLights.shineTextures[2][0]);
        GlRenderer.drawMeshTextured(CountdownLights.shineMeshes[2][1], CountdownLights.shineTextures[2][1]);
        GlRenderer.drawMeshTextured(CountdownLights.shineMeshes[2][2], CountdownLights.shineTextures[2][2]);
    }

    @Override
    public void drawLitGlow() {
    }

    @Override
    public void drawUnlit() {
        GlRenderer.drawMeshTextured(CountdownLights.shineMeshes[2][0], CountdownLights.shineTextures[2][0]);
        GlRenderer.drawMeshTextured(CountdownLights.shineMeshes[2][1], CountdownLights.shineTextures[2][1]);
    }

    @Override
    public void drawUnlitGlow() {
    }
}
