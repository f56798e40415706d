/*
 * A coin as a rigid body that shares one static ConvexPolygon, drawn with CoinField's mesh and
 * texture and lifted by a height value that the body's own motion never uses. update sets the yaw
 * from a shared angle and the coin's depth, moves it through RigidBody.advance, then adds
 * heightSpeed to height. steerToward rewrites both speeds once, so following a target that moves
 * means calling it again. reset puts a coin at rest at a new spot, active and uncollected.
 */
package com.game.racing.collectible;

import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.math.Vector2;
import com.game.racing.engine.core.physics.ConvexPolygon;
import com.game.racing.engine.core.physics.GlRenderer;
import com.game.racing.engine.core.physics.RigidBody;
import com.game.racing.assets.LevelConfig;

/**
 * Coin body. A collected coin keeps flying toward the player until CoinField deactivates it.
 */
public class CoinBody extends RigidBody {
    public boolean collected = false;
    public boolean active = false;
    private final float initialAngle = 0.0F;
    /**
     * Lift used only when drawing; it starts at 0, and update changes it only through heightSpeed.
     */
    private float height = 0.0F;
    private float heightSpeed = 0.0F;
    /**
     * Static, so every coin uses this same shape object.
     */
    public static ConvexPolygon coinShape = new ConvexPolygon(LevelConfig.unitQuadCorners);

    /**
     * Runs RigidBody's no-argument constructor; active stays false until reset.
     */
    public CoinBody() {
    }

    public CoinBody(Vector2 start) {
        // Starts still, with zero velocity, in STATE_ACTIVE.
        super(start, new Vector2(0.0F, 0.0F), coinShape, STATE_ACTIVE);
        // Random starting yaw between 0 and 360 degrees.
        this.rotation.y = (float)(360.0 * Math.random());
        // Both flags start false, so a coin built here stays inactive until reset sets active.
        this.collected = false;
        this.active = false;
    }

    public void draw(GL10 gl) {
        GlRenderer.drawMeshAtHeight(gl, CoinField.coinMesh, CoinField.coinTexture, this.position, this.rotation, this.height);
    }

    public void steerToward(Vector2 target, float targetHeight) {
        // The x offset is weighted 8 times before normalising, then the speed is set to 5. E.g.
        // offset (1, 4) becomes (8, 4), which normalises to (0.89, 0.45) and gives a velocity of
        // (4.47, 2.24).
        this.velocity.set(8.0F * (target.x - this.position.x), target.y - this.position.y).nor();
        // Height approaches targetHeight at five times the remaining gap per second.
        this.heightSpeed = (targetHeight - this.height) * 5.0F;
        // Scaling after nor makes the speed 5 whatever the distance, so a coin far away does not
        // fly faster.
        this.velocity.mul(5.0F);
    }

    public void reset(float x, float y) {
        this.setPosition(x, y);
        this.velocity.set(0.0F, 0.0F);
        this.height = 0.0F;
        this.heightSpeed = 0.0F;
        // Zeroed here, but the next update overwrites it from the angle.
        this.rotation.y = 0.0F;
        this.active = true;
        this.collected = false;
    }

    public void update(float delta, float angle) {
        // Yaw depends on y, so coins at different depths are out of phase. E.g. angle 100 at y -10
        // gives 120. Java's % keeps the sign, so results can be negative.
        this.rotation.y = (angle - 2.0F * this.position.y) % 360.0F;
        // Position moves first, then height, both with the speeds set by the last steerToward;
        // after reset both are 0, so the coin stays put.
        this.advance(delta);
        this.height += this.heightSpeed * delta;
    }
}
