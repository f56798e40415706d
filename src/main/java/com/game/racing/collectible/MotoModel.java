/*
 * Draws the selected rider and bike and animates them in step with the player car. update copies
 * the car's position and rotation, reads the steering and ScreenTransition.progress, and every 0.1
 * s advances shared frame counters that the per-character render methods use to choose meshes.
 * render dispatches on LevelConfig.selectedIndex, the same index that load uses to fetch the
 * texture and mesh set and that dispose uses to unload them. So load must run before render, and
 * the index must not change between load and dispose. updateAirborne instead moves the model by
 * its own velocity and a short hop that reset starts again.
 */
package com.game.racing.collectible;

import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.game.racing.engine.core.mesh.MeshLibrary;
import com.game.racing.engine.core.physics.GlRenderer;
import com.game.racing.engine.core.physics.RigidBody;
import com.game.racing.assets.GameAssets;
import com.game.racing.assets.LevelConfig;
import com.game.racing.config.ScreenTransition;
import com.game.racing.engine.BaseScreen;

public class MotoModel extends RigidBody {
    MeshLibrary loader;
    private Mesh[] parts;
    private Texture texture;
    private final float baseRadius = 10f;
    private int partCount = 0;
    public float height = 0f;
    private int toggleCount = 0;
    private boolean toggle = false;
    /**
     * Counts down from 0.1 s, and each expiry advances one animation tick.
     */
    private float frameTimer = 0.1f;
    private int partIndex = 0;
    private boolean boosting = false;
    /**
     * How long the boost mesh stays visible after a tap.
     */
    private float boostTimer = 0.1f;
    /**
     * Highest partIndex for each character, indexed by selectedIndex. partIndex runs from 0 up to
     * and including this value, so a count of 3 gives four frames.
     */
    private int[] frameCounts = {3, 3, 2, 3};
    private int hairFrame = 0;
    private float tilt = 0f;
    public float riseSpeed = 5f;

    private void renderGad(GL10 gl) {
        // Moves to the pivot at wheelOffsets[2], rotates there and moves back, so the model turns
        // about that offset. Height comes from the height field instead of from the body.
        gl.glTranslatef(position.x - PlayerCar.wheelOffsets[2].x, height - PlayerCar.wheelOffsets[2].y, position.y - PlayerCar.wheelOffsets[2].z);
        gl.glRotatef(rotation.x, 1.0f, 0.0f, 0.0f);
        gl.glRotatef(rotation.y, 0.0f, 1.0f, 0.0f);
        gl.glRotatef(rotation.z, 0.0f, 0.0f, 1.0f);
        gl.glTranslatef(PlayerCar.wheelOffsets[2].x, PlayerCar.wheelOffsets[2].y, PlayerCar.wheelOffsets[2].z);
        GlRenderer.drawMeshTextured(parts[0], texture);
        // Frame 0 adds no animated mesh; frames 1 to 3 draw parts[1] to parts[3].
        if (partIndex != 0) {
            GlRenderer.drawMeshTextured(parts[partIndex], texture);
        }
        if (boosting) {
            GlRenderer.drawMeshTextured(parts[4], texture);
        }
    }

    private void renderMoggie(GL10 gl) {
        gl.glTranslatef(position.x - PlayerCar.wheelOffsets[0].x, height - PlayerCar.wheelOffsets[0].y, position.y - PlayerCar.wheelOffsets[0].z);
        // Only the y and z rotations are applied, so this model does not pitch.
        gl.glRotatef(rotation.y, 0.0f, 1.0f, 0.0f);
        gl.glRotatef(rotation.z, 0.0f, 0.0f, 1.0f);
        gl.glTranslatef(PlayerCar.wheelOffsets[0].x, PlayerCar.wheelOffsets[0].y, PlayerCar.wheelOffsets[0].z);
        GlRenderer.drawMeshTextured(parts[0], texture);
        // partIndex reaches frameCounts[1] = 3 and hairFrame reaches 2, so this character needs
        // meshes up to index 7.
        GlRenderer.drawMeshTextured(parts[partIndex + 1], texture);
        GlRenderer.drawMeshTextured(parts[hairFrame + 5], texture);
    }

    private void renderFatmir(GL10 gl) {
        gl.glTranslatef(position.x - PlayerCar.wheelOffsets[1].x, height - PlayerCar.wheelOffsets[1].y, position.y - PlayerCar.wheelOffsets[1].z);
        gl.glRotatef(rotation.y, 0.0f, 1.0f, 0.0f);
        gl.glRotatef(rotation.z, 0.0f, 0.0f, 1.0f);
        gl.glTranslatef(PlayerCar.wheelOffsets[1].x, PlayerCar.wheelOffsets[1].y, PlayerCar.wheelOffsets[1].z);
        GlRenderer.drawMeshTextured(parts[0], texture);
        // toggleCount is 0 on every other tick, and on the remaining ticks parts[1] and parts[2]
        // alternate.
        if (toggleCount != 0) {
            if (!toggle) {
                GlRenderer.drawMeshTextured(parts[2], texture);
            } else {
                GlRenderer.drawMeshTextured(parts[1], texture);
            }
        }
        // Steering past 2 either way swaps one side mesh: a tilt above 2 shows parts[3] in place
        // of parts[6], and a tilt below -2 shows parts[4] in place of parts[7].
        if (tilt <= 2f) {
            GlRenderer.drawMeshTextured(parts[6], texture);
        } else {
            GlRenderer.drawMeshTextured(parts[3], texture);
        }
        if (tilt >= -2f) {
            GlRenderer.drawMeshTextured(parts[7], texture);
        } else {
            GlRenderer.drawMeshTextured(parts[4], texture);
        }
        if (BaseScreen.touching) {
            // Pitches parts[5] by -5 degrees about the point (0, 0.5, -0.5).
            gl.glTranslatef(0.0f, 0.5f, -0.5f);
            gl.glRotatef(-5.0f, 1.0f, 0.0f, 0.0f);
            gl.glTranslatef(0.0f, -0.5f, 0.5f);
            GlRenderer.drawMeshTextured(parts[5], texture);
            gl.glTranslatef(PlayerCar.wheelOffsets[1].x, 0.0f, PlayerCar.wheelOffsets[1].z);
        }
    }

    private void renderOlzthe(GL10 gl) {
        gl.glTranslatef(position.x - PlayerCar.wheelOffsets[3].x, height - PlayerCar.wheelOffsets[3].y, position.y - PlayerCar.wheelOffsets[3].z);
        gl.glRotatef(rotation.x, 1.0f, 0.0f, 0.0f);
        gl.glRotatef(rotation.y, 0.0f, 1.0f, 0.0f);
        gl.glRotatef(rotation.z, 0.0f, 0.0f, 1.0f);
        gl.glTranslatef(PlayerCar.wheelOffsets[3].x, PlayerCar.wheelOffsets[3].y, PlayerCar.wheelOffsets[3].z);
        GlRenderer.drawMeshTextured(parts[0], texture);
        // partIndex reaches frameCounts[3] = 3, so this character needs meshes up to index 8.
        // While not touching, the fixed parts[1] is drawn instead of the animated one.
        GlRenderer.drawMeshTextured(parts[partIndex + 5], texture);
        if (!BaseScreen.touching) {
            GlRenderer.drawMeshTextured(parts[1], texture);
        } else {
            GlRenderer.drawMeshTextured(parts[partIndex + 1], texture);
        }
    }

    public MotoModel(Vector2 position, Vector2 velocity) {
        super(position, velocity, 0);
    }

    public void render(GL10 gl) {
        // Push and pop keep each model's transforms from affecting later draws. A selectedIndex
        // outside 0 to 3 draws nothing.
        gl.glPushMatrix();
        switch (LevelConfig.selectedIndex) {
            case 0:
                renderGad(gl);
                break;
            case 1:
                renderMoggie(gl);
                break;
            case 2:
                renderFatmir(gl);
                break;
            case 3:
                renderOlzthe(gl);
                break;
        }
        gl.glPopMatrix();
    }

    public void update(PlayerCar playerCar, float deltaTime) {
        assignRotation(playerCar.rotation);
        assignPosition(playerCar.position);

        frameTimer -= deltaTime;
        tilt = -BaseScreen.steering;
        // Height follows the transition progress on every update, replacing any hop from
        // updateAirborne.
        height = ScreenTransition.progress;

        if (frameTimer < 0.0f) {
            frameTimer = 0.1f;

            // partIndex wraps after the selected character's count, so with a count of 2 it runs
            // 0, 1, 2, 0. hairFrame always cycles 0, 1, 2. toggle flips every second tick, that is
            // every 0.2 s.
            partIndex++;
            if (partIndex > frameCounts[LevelConfig.selectedIndex]) {
                partIndex = 0;
            }
            hairFrame++;
            if (hairFrame > 2) {
                hairFrame = 0;
            }
            toggleCount++;
            if (toggleCount > 1) {
                toggleCount = 0;
                toggle = !toggle;
            }
        }

        // A tap starts a 0.1 s boost flash, and taps during the flash are ignored until it ends.
        if (!boosting) {
            if (BaseScreen.justTouched) {
                boosting = true;
            }
        } else {
            boostTimer -= deltaTime;
            if (boostTimer < 0.0f) {
                boostTimer = 0.1f;
                boosting = false;
            }
        }
    }

    public void dispose() {
        int i = 0;
        while (i < partCount) {
            parts[i].dispose();
            i++;
        }
        // The texture must already be loaded, or this throws a NullPointerException.
        texture.dispose();

        // The assets are unloaded by the current selectedIndex, which must still match the index
        // used in load.
        GameAssets.unloadAsset(LevelConfig.characterTextures[LevelConfig.selectedIndex]);
        GameAssets.unloadAsset(LevelConfig.characterNames[LevelConfig.selectedIndex]);

        release();
    }

    public void updateAirborne(float deltaTime) {
        // A negative velocity.y rises 2 per second until it reaches 0, and rotation.y turns in
        // proportion to it.
        if (velocity.y >= 0.0f) {
            velocity.y = 0.0f;
        } else {
            velocity.y += 2.0f * deltaTime;
        }
        rotation.y += velocity.y * deltaTime * 10.0f;
        // Simple hop: after reset() riseSpeed is 5 and falls by 10 per second, so height peaks
        // near 1.25 after about 0.5 s and then stays at 0.
        riseSpeed -= deltaTime * 10.0f;
        height += riseSpeed * deltaTime;
        if (height < 0.0f) {
            height = 0.0f;
        }
        advance(deltaTime);
    }

    public void load() {
        texture = GameAssets.getTexture(LevelConfig.characterTextures[LevelConfig.selectedIndex]);
        loader = GameAssets.getMeshLibrary(LevelConfig.characterNames[LevelConfig.selectedIndex]);
        // characterParts gives the mesh names for each character, and each render method indexes
        // into the resulting array.
        parts = loader.findMeshes(LevelConfig.characterParts[LevelConfig.selectedIndex]);
    }

    /**
     * Restarts the hop used by updateAirborne.
     */
    public void reset() {
        height = 0.0f;
        riseSpeed = 5.0f;
    }
}
