/*
 * Runs one active screen from the libGDX application callbacks. create asks the subclass for the
 * first screen. Each render refreshes shared input and back-key state, then draws and updates the
 * current screen with the smoothed delta.
 */
package com.game.racing.framework;

import com.badlogic.gdx.ApplicationListener;
import com.game.racing.engine.BaseScreen;
import com.game.racing.sprite.BackKeyState;

public abstract class GameHost implements ApplicationListener {
    protected BaseScreen currentScreen;

    /**
     * currentScreen must already exist, so create must have run first. The old screen is paused
     * and disposed. The new one gets no onResume here.
     */
    public void setScreen(BaseScreen sc) {
        currentScreen.onPause();
        currentScreen.onDispose();
        currentScreen = sc;
    }

    public abstract BaseScreen createInitialScreen();

    @Override
    public void create() {
        currentScreen = createInitialScreen();
    }

    @Override
    public void dispose() {
        currentScreen.onDispose();
    }

    @Override
    public void pause() {
        currentScreen.onPause();
    }

    @Override
    public void render() {
        // Input is refreshed before draw and update so both see the same frame's touch and
        // back-key state. Draw runs before update.
        BaseScreen.updateInput();
        BackKeyState.update();
        currentScreen.draw( BaseScreen.smoothedDelta );
        currentScreen.update( BaseScreen.smoothedDelta );
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void resume() {
        currentScreen.onResume();
    }
}
