package com.game.racing.collectible;

import com.game.racing.engine.core.physics.ContactListener;
import com.game.racing.engine.core.physics.GlRenderer;

/**
 * Contact listener for stage two. Every callback draws from row 2 of the shared CountdownLights
 * shine tables, with each mesh paired to the texture of the same index.
 */
class StageTwoScript implements ContactListener {
    final CountdownLights owner;

    StageTwoScript(CountdownLights owner) {
        this.owner = owner;
    }

    @Override
    public void onContactStart() {
        // Contact start draws three pieces, and collision redraws only the first two.
        GlRenderer.drawMeshTextured(CountdownLights.shineMeshes[2][0], CountdownLights.shineTextures[2][0]);
        GlRenderer.drawMeshTextured(CountdownLights.shineMeshes[2][1], CountdownLights.shineTextures[2][1]);
        GlRenderer.drawMeshTextured(CountdownLights.shineMeshes[2][2], CountdownLights.shineTextures[2][2]);
    }

    @Override
    public void onContactEnd() {
    }

    @Override
    public void onCollision() {
        GlRenderer.drawMeshTextured(CountdownLights.shineMeshes[2][0], CountdownLights.shineTextures[2][0]);
        GlRenderer.drawMeshTextured(CountdownLights.shineMeshes[2][1], CountdownLights.shineTextures[2][1]);
    }

    @Override
    public void onReset() {
    }
}
