/*
 * Shows while the game loads its sound, traffic, menu, shine and achievement resources on the
 * first drawn frame, then opens MenuScreen once more than five seconds have passed since
 * construction. The constructor empties the asset manager and loads the font first. The screen is
 * kept awake until dispose turns that off.
 */
package com.game.racing.achievement;

import com.badlogic.gdx.Gdx;
import com.game.racing.assets.GameAssets;
import com.game.racing.collectible.CountdownLights;
import com.game.racing.collectible.TrafficSpawner;
import com.game.racing.config.ScreenTransition;
import com.game.racing.audio.SoundManager;
import com.game.racing.engine.BaseScreen;
import com.game.racing.framework.GameHost;
import com.game.racing.rapidmoto.RapidMotoActivity;

public class LoadingScreen
        extends BaseScreen {
    private boolean finished;
    private float elapsed;
    /**
     * Wall-clock start in milliseconds. The first draw turns it into elapsed seconds, so loading
     * time counts toward the five seconds.
     */
    long startTime;

    public LoadingScreen(GameHost game) {
        super(game);
        this.finished = false;
        this.elapsed = 0.0f;
        startTime = System.currentTimeMillis();
        RapidMotoActivity.instance.requestKeepScreenOn();
        clearAssets();
        overlayWanted = false;
        this.finished = false;
        this.elapsed = 0.0f;
        // Catching the back key keeps Android's back button from leaving the app during loading.
        Gdx.input.setCatchBackKey(true);
    }

    private void clearAssets() {
        GameAssets.assetManager.clear();
        loadFont();
    }

    @Override
    public void update(float delta) {
    }

    /*
     * Loads everything on the first frame, then waits until five seconds
     * have passed since construction before opening the menu.
     */
    @Override
    public void draw(float delta) {
        if (this.finished) {
            this.elapsed += delta;
        } else {
            SoundManager.loadSounds();
            TrafficSpawner.assetsLoaded = false;
            TrafficSpawner.loadTextures();
            TrafficSpawner.initialize();
            GameAssets.loadMenuAssets();
            CountdownLights.loaded = false;
            CountdownLights.loadShineTextures();
            AchievementScreen.loadResources();
            StoreScreen.assetsLoaded = false;
            this.finished = true;
            // For example, if loading took 3200 ms, elapsed starts at 3.2 and later frames add
            // delta until it passes 5. If loading took over 5 s, the menu opens on this same call.
            this.elapsed = (System.currentTimeMillis() - startTime) / 1000f;
        }
        if (this.elapsed > 5.0f) {
            // Both transition flags are cleared before the menu is created.
            ScreenTransition.triggered = false;
            ScreenTransition.transitioning = false;
            game.setScreen(new MenuScreen(this.game));
        }
    }

    @Override
    public void onDispose() {
        // Undoes the keep-screen-on request made in the constructor and puts frameCount back to 0.
        RapidMotoActivity.instance.requestKeepScreenOff();
        frameCount = 0;
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }
}
