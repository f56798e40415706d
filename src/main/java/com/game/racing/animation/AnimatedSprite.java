/*
 * Resolves each frame name to an atlas region once, in the constructor, then steps through the
 * regions by adding up the delta that draw receives, so playback speed follows the caller's frame
 * time. The frame index doubles as the end marker: for a non-looping sprite it stops at
 * regions.length, which isFinished reports. start, reset and restart all rewind by clearing frame
 * and time. show is the only way out of the hidden state.
 */
package com.game.racing.animation;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

/**
 * Plays the frames of a loaded drawable from an atlas at a fixed position. It plays from frame 0
 * once built. Time runs only while draw is called and the sprite is not hidden.
 */
public class AnimatedSprite {
    private TextureRegion[] regions;
    /**
     * Seconds per frame, taken from the Frames object by reference rather than copied, and indexed
     * in step with regions.
     */
    private float[] durations;
    private Vector2 position;
    private boolean loop;
    private boolean hidden;
    /**
     * Index into regions; it equals regions.length only after a non-looping sprite has run past
     * its last frame.
     */
    private int frame;
    /**
     * Seconds spent so far in the current frame; after any draw that shows a frame it is below
     * that frame's duration.
     */
    private float time;

    public AnimatedSprite(DrawableLoader.Frames frames, TextureAtlas atlas, Vector2 position, boolean loop)
    {
        this(frames, atlas, position, loop, false);
    }

    /** A hidden sprite draws nothing until show. */
    public AnimatedSprite(DrawableLoader.Frames frames, TextureAtlas atlas, Vector2 position, boolean loop, boolean hidden)
    {
        regions = new TextureRegion[frames.names.length];
        // TextureAtlas.findRegion returns null for a name the atlas lacks, so such a frame's
        // region is null.
        for (int i = 0; i < regions.length; i++)
            regions[i] = atlas.findRegion(frames.names[i]);
        durations = frames.durations;
        this.position = position;
        this.loop = loop;
        this.hidden = hidden;
    }

    /** Rewinds to frame 0 and plays. */
    public void start()
    {
        frame = 0;
        time = 0f;
    }

    public void show()
    {
        hidden = false;
    }

    /** Same as start, so a finished sprite plays again. */
    public void reset()
    {
        start();
    }

    /** Same as start. */
    public void restart()
    {
        start();
    }

    /** True once a non-looping sprite has shown its last frame for its full duration. */
    public boolean isFinished()
    {
        return frame == regions.length;
    }

    public void draw(SpriteBatch batch, float delta)
    {
        draw(batch, delta, 1f);
    }

    /**
     * Advances by delta seconds and draws the current frame, scaled from the bottom-left corner.
     * A finished one draws nothing.
     */
    public void draw(SpriteBatch batch, float delta, float scale)
    {
        if (hidden || isFinished())
            return;
        time += delta;
        // A while rather than an if, so one large delta can skip several frames. E.g. with 0.1 s
        // frames and delta 0.25, time goes 0.25 to 0.15 (frame 1) to 0.05 (frame 2) and stops
        // there.
        while (time >= durations[frame]) {
            time -= durations[frame];
            // Stepping past the last frame: a non-looping sprite keeps frame at regions.length, so
            // this draw and every later one draw nothing until a rewind; a looping one wraps to
            // frame 0 and keeps consuming time.
            if (++frame == regions.length) {
                if (!loop)
                    return;
                frame = 0;
            }
        }
        TextureRegion region = regions[frame];
        // Width and height are the region's pixel size times scale, so the bottom-left corner
        // stays at position.
        batch.draw(region, position.x, position.y, region.getRegionWidth() * scale, region.getRegionHeight() * scale);
    }
}
