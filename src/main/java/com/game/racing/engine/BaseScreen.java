/*
 * Holds the input, timing and drawing state that every screen shares, all kept in static fields so
 * a new screen sees the same values. GameHost.render calls updateInput once per frame, before draw
 * and update. That call refreshes the touch flags and the touch point in world coordinates, a
 * smoothed frame time and a steering value taken from the accelerometer's X axis. The camera shows
 * a fixed 480x800 world, and its matrix is loaded into the shared batch. Subclasses supply the
 * per-frame update and draw and the pause, resume and dispose hooks.
 */
package com.game.racing.engine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Orientation;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;
import com.game.racing.framework.GameHost;
import com.game.racing.sprite.MovingAverage;

public abstract class BaseScreen {
    public GameHost game;
    public static boolean overlayWanted = false;
    public static float smoothedDelta = 0.0f;
    public static float tiltOffset = 0.0f;
    public static boolean touching = false;
    public static boolean justTouched = false;
    public static BitmapFont font;
    protected static boolean screenReady = false;
    private static float tiltDelta = 0.0f;
    private static float tiltCurrent = 0.0f;
    private static float tiltPrevious = 0.0f;
    protected static boolean useLandscapeLayout = false;
    public static float steering = 0.0f;
    protected int frameCount = 0;
    protected static OrthographicCamera camera = new OrthographicCamera( 480.0F, 800.0F );
    public static Music music;
    public static boolean initialized = false;
    protected GL10 gl = Gdx.app.getGraphics().getGL10();
    public static FlipBatch batch = new FlipBatch();
    private static float tiltAccum = 0.0f;
    /**
     * Keeps 100 samples, each seeded with 1/50 = 0.02 s, so the smoothed delta starts at 0.02.
     */
    private static MovingAverage deltaFilter = new MovingAverage( 100, 50 );
    public static Vector3 touchPoint = new Vector3();

    protected void setupCamera() {
        // Centring the camera on half its viewport makes world (0,0) the bottom-left corner and
        // (480,800) the top-right.
        camera.position.set( 240.0f, 400.0f, 0.0f );
        camera.update();
        batch.setProjectionMatrix( camera.combined );
    }

    public BaseScreen( GameHost game ) {
        this.game = game;
        screenReady = false;
        setupCamera();
        // True only on landscape-native devices with fewer than 384000 pixels: 480x320 = 153600
        // qualifies, but 800x480 = 384000 does not. When true, the accelerometer sign is flipped.
        useLandscapeLayout = ( Gdx.input.getNativeOrientation() == Orientation.Landscape )
            && ( Gdx.graphics.getHeight()
                    * Gdx.graphics.getWidth() < 384000.0F );
    }

    public static void loadFont() {
        font = new BitmapFont( Gdx.files.internal( "black.fnt" ),
                Gdx.files.internal( "black.png" ), false );
        screenReady = false;
    }

    public static void updateInput() {
        justTouched = Gdx.input.justTouched();
        touching = Gdx.input.isTouched();
        touchPoint.set( Gdx.input.getX(), Gdx.input.getY(), 0.0F );
        // Unproject turns screen pixels, with y pointing down, into camera world coordinates, so
        // sprites can test the point against their bounds directly.
        camera.unproject( touchPoint.set( Gdx.input.getX(),
                Gdx.input.getY(), 0.0F ) );
        // Each raw delta is capped at 0.1 s and then averaged over the last 100 frames.
        smoothedDelta = deltaFilter.filter( Gdx.graphics.getDeltaTime() );

        if ( useLandscapeLayout == false )
            tiltCurrent = Gdx.app.getInput().getAccelerometerX();
        else
            tiltCurrent = -Gdx.app.getInput().getAccelerometerX();

        // small tilt changes let the steering drift back to zero
        tiltDelta = tiltCurrent - tiltPrevious;
        // A change of 0.05 or less counts as no movement. tiltPrevious keeps the last accepted
        // reading, so slow drift builds up until it passes 0.05.
        if ( Math.abs(tiltDelta) <= 0.05F ) {
            // Inside the ±0.25 dead zone, steering eases toward zero by 0.015 per frame and stops
            // at zero: 0.04 becomes 0.025, then 0.01, then 0.
            if ( Math.abs(tiltAccum) <= 0.25F ) {
                if ( steering <= 0.0F ) {
                    if ( steering < 0.0F ) {
                        steering += 0.015F;
                        if ( steering > 0.0F )
                            steering = 0.0F;
                    }
                } else {
                    steering -= 0.015F;
                    if ( steering < 0.0F )
                        steering = 0.0F;
                }
            } else
                steering = tiltAccum;
        } else {
            // A real change is added to the accumulator and becomes the new reference. Steering
            // only follows the accumulator once it passes 0.25 in either direction.
            tiltAccum += tiltDelta;
            tiltPrevious = tiltCurrent;
            if ( Math.abs(tiltAccum) > 0.25F )
                steering = tiltAccum;
        }
    }

    public abstract void update( float delta );

    public abstract void draw( float delta );

    public abstract void onDispose();

    public abstract void onPause();

    public abstract void onResume();

    static {
        overlayWanted = false;
        smoothedDelta = 0.0f;
        tiltOffset = 0.0f;
        touching = false;
        justTouched = false;
        screenReady = false;
        tiltDelta = 0.0f;
        tiltCurrent = 0.0f;
        tiltPrevious = 0.0f;
        useLandscapeLayout = false;
        steering = 0.0f;
        initialized = false;
        tiltAccum = 0.0f;
        overlayWanted = false;
        justTouched = false;
        touching = false;
        smoothedDelta = 0;
        steering = 0;
        tiltPrevious = 0;
        tiltCurrent =  0;
        tiltDelta =  0;
        tiltAccum =  0;
        screenReady = false;
        // Uses the same pixel-count test as the constructor, written as a negation.
        useLandscapeLayout = Gdx.input.getNativeOrientation() == Orientation.Landscape
            && !( Gdx.graphics.getHeight()
                    * Gdx.graphics.getWidth() >= 384000.0F );
        tiltOffset = 0;

        initialized = true;
    }
}
