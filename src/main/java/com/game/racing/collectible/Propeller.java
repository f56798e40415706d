/*
 * Runs one wing pickup on the track. trySpawn places it at a random sideways offset ahead.
 * checkCollision animates its light and tests it against the player each frame. render and
 * renderTrail draw it only while it lies between nearRightX and nearLeftX. On contact it plays the
 * coin sound, sets ScreenTransition.triggered, counts the pickup in SaveData, and pays any
 * achievement points to the player and the session. load must run before render so that the wing
 * mesh exists.
 */
package com.game.racing.collectible;

import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.game.racing.engine.core.physics.CollisionResult;
import com.game.racing.engine.core.physics.ConvexPolygon;
import com.game.racing.engine.core.physics.GlRenderer;
import com.game.racing.engine.core.physics.RigidBody;
import com.game.racing.engine.core.physics.SeparatingAxis;
import com.game.racing.achievement.AchievementScreen;
import com.game.racing.achievement.GameScreen;
import com.game.racing.assets.GameAssets;
import com.game.racing.assets.LevelConfig;
import com.game.racing.assets.SaveData;
import com.game.racing.audio.SoundManager;
import com.game.racing.config.ScreenTransition;

/**
 * Wing pickup on the track. It is inert until trySpawn activates it, and it goes inactive when
 * collected or once it passes nearLeftX.
 */
public class Propeller extends RigidBody {
    private float spinSpeed;
    private Mesh wingMesh;
    /**
     * SaveData.applyWingsLevel sets this to 0.3 or 0.6 for levels 0 to 3.
     */
    public static float spawnChance = 0.5f;
    private Vector3 lightRotation = new Vector3(0.0f, 0.0f, 0.0f);
    /**
     * Passed to checkItemKinds to identify this kind of pickup.
     */
    private int itemKind = 1;
    public boolean active;

    public Propeller() {
        super(
                new Vector2(0.0f, 0.0f),
                new Vector2(0.0f, 0.0f),
                new ConvexPolygon(LevelConfig.unitQuadCornersLarge),
                STATE_SLEEPING
        );
        this.spinSpeed = 50.0f;
        this.rotation.y = 0.0f;
        this.active = false;
    }

    public void checkCollision(float deltaTime, PlayerCar player) {
        if (active) {
            // Moving past nearLeftX ends this pickup without a reward.
            if (position.y > LevelConfig.nearLeftX) {
                active = false;
                return;
            }
            // Animation and collision run only once it has passed nearRightX, which is the same
            // band used by render.
            if (position.y > LevelConfig.nearRightX) {
                lightRotation.z += 50.0f * deltaTime;
                if (lightRotation.z > 360.0f) {
                    lightRotation.z = 0.0f;
                }
                lightRotation.y += spinSpeed * deltaTime;
                // The light sways: its y angle reverses direction once it exceeds 20 degrees,
                // while its z angle turns steadily and wraps after a full turn.
                if (Math.abs(lightRotation.y) > 20.0f) {
                    spinSpeed = -spinSpeed;
                }

                // The player's velocity, negated and scaled to one frame's movement, is passed to
                // the separating-axis test as the relative motion.
                Vector2 relativeVel = new Vector2(-player.velocity.x, -player.velocity.y);
                relativeVel.mul(deltaTime);

                CollisionResult collision = SeparatingAxis.separatingAxisTest(this, player, relativeVel);
                if (collision.intersecting || collision.overlapping) {
                    SoundManager.playSound(SoundManager.coinSound);
                    ScreenTransition.triggered = true;
                    // Deactivating at once keeps a single contact from paying out twice.
                    active = false;

                    SaveData.incrementPropPickUp();
                    int points = AchievementScreen.checkPickupItems() + AchievementScreen.checkItemKinds(itemKind);
                    if (points > 0) {
                        player.coins += points;
                        GameScreen.sessionCoins += points;
                    }
                }
            }
        }
    }

    public void render(GL10 gl) {
        if (active && position.y < LevelConfig.nearLeftX && position.y > LevelConfig.nearRightX) {
            draw(gl, wingMesh, CoinField.coinTexture);
        }
    }

    public void dispose() {
        release();
        lightRotation = null;
    }

    public void renderTrail(GL10 gl) {
        if (active && position.y < LevelConfig.nearLeftX && position.y > LevelConfig.nearRightX) {
            GlRenderer.drawMeshWithOffset(gl,
                    MagnetPickup.lightMesh,
                    MagnetPickup.lightTexture,
                    position,
                    new Vector3(0.0f, 1.2f, 0.0f),
                    lightRotation);
        }
    }

    public void trySpawn(float segment) {
        // Spawning is skipped while the pickup is already active or a transition is running.
        if (!active && !ScreenTransition.transitioning && Math.random() < spawnChance) {
            this.rotation.y = 0.0f;
            // The sideways position is random within ±2.5. The forward position is 30 per segment
            // past 9, so segment 10 places it at 30.
            setPosition(5.0f * ((float) (Math.random() - 0.5)), 30.0f * (segment - 9.0f));
            this.active = true;
        }
    }

    public void load() {
        wingMesh = GameAssets.getMeshLibrary("prop").findMesh("wing");
    }
}
