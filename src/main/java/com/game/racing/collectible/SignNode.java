/*
 * One pooled score sign that rises with decaying speed and fades out over 2.0 of delta; SignPool
 * links it through prev and next, calls init when it is taken and advance each frame.
 */
package com.game.racing.collectible;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class SignNode {
    private final float maxLife = 2.0F;
    private float y = 0.0F;
    private float velocity;
    private int column = 0;
    private int frame;
    public boolean active = false;
    private float life = maxLife;
    private boolean alt = false;
    SignNode prev = null;
    SignNode next = null;

    public SignNode() {
    }

    /**
     * alt picks the upper lane and the single alt frame at altColumnX (6 columns); otherwise the
     * lower lane, signFrames[frame] and columnX (3 columns).
     */
    public void init(int column, int frame, boolean alt) {
        this.column = column;
        this.alt = alt;
        this.frame = frame;
        if (!this.alt) {
            this.y = SignPool.lowerLaneY;
        } else {
            this.y = SignPool.upperLaneY;
        }

        this.velocity = 40.0F;
        this.active = true;
        this.life = maxLife;
    }

    public void draw(SpriteBatch batch) {
        // Fades out as the remaining life drops
        batch.setColor(1.0F, 1.0F, 1.0F, this.life / maxLife);
        if (!this.alt) {
            batch.draw(SignPool.signFrames[this.frame], SignPool.columnX[this.column], this.y);
        } else {
            batch.draw(SignPool.signFrame, SignPool.altColumnX[this.column], this.y);
        }

        // Restores opaque white so later batch draws are not faded.
        batch.setColor(1.0F, 1.0F, 1.0F, 1.0F);
    }

    // Returns true once the sign has expired
    public boolean advance(float delta) {
        // Speed loses half of itself per unit of delta: with delta 0.1, 40 becomes 38 and y rises
        // 3.8. The result turns true once life drops below 0.
        this.life -= delta;
        this.velocity -= 0.5F * (this.velocity * delta);
        this.y += this.velocity * delta;
        return !(this.life >= 0.0F);
    }
}
