/*
 * Pooled cloud with a random position and texture, linked into CloudPool's lists through prev and
 * next and drawn with the pool's shared mesh.
 */
package com.game.racing.collectible;

import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.math.Vector3;
import com.game.racing.engine.core.physics.GlRenderer;

public class CloudNode {
    private int frame = 0;
    public Vector3 position = new Vector3();
    public CloudNode prev = null;
    public CloudNode next = null;

    /**
     * Needs CloudPool.loadAssets first, since it reads textures.length; y lands in [3.5, 4.5), x
     * in [-2.5, 2.5) and frame in 0 to length - 1.
     */
    public void respawn(float z) {
        this.position.z = z;
        this.position.y = 4.0F + (float)(Math.random() - 0.5);
        this.position.x = 5.0F * (float)(Math.random() - 0.5);
        this.frame = (int)(Math.random() * CloudPool.textures.length);
    }

    public void draw(GL10 gl) {
        GlRenderer.drawMeshAtPosition(gl, CloudPool.cloudMesh, CloudPool.textures[this.frame], this.position);
    }
}
