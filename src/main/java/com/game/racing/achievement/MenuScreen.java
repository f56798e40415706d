/*
 * Runs the main menu as a state machine held in frameCount. State 0 waits for the asset manager, 1
 * slides the buttons in, 2 takes input, and 3 slides them out and then opens the screen chosen in
 * selectedIndex. The button actions receive this screen and change its state and selection through
 * the static setters. update renders the background and the buttons for the current state, while
 * draw advances the state; both read the shared slideOffset and fadeScale.
 */
package com.game.racing.achievement;

import android.app.Activity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.game.racing.animation.AnimatedSprite;
import com.game.racing.animation.DrawableLoader;
import com.game.racing.engine.core.mesh.MeshLibrary;
import com.game.racing.engine.core.mesh.MeshLibraryLoader;
import com.game.racing.assets.GameAssets;
import com.game.racing.audio.SoundManager;
import com.game.racing.duei.AppServices;
import com.game.racing.engine.BaseScreen;
import com.game.racing.framework.GameHost;
import com.game.racing.rapidmoto.R;
import com.game.racing.rapidmoto.RapidMotoActivity;
import com.game.racing.sprite.BackKeyState;
import com.game.racing.sprite.StaticSprite;

public class MenuScreen
        extends BaseScreen {
    private StaticSprite playButton;
    private StaticSprite soundOffButton;
    private StaticSprite moreButton;
    private StaticSprite soundButton;
    private AnimatedSprite lightEffect;
    private StaticSprite optionButton;
    /**
     * Horizontal shift added to the play, option and more buttons. It starts at 252, reaches 0 at
     * the end of state 1 and 270 at the end of state 3.
     */
    private float slideOffset = 252.0F;
    /**
     * Per-frame step for slideOffset, growing by 10% each frame (10, 11, 12.1, ...). Nothing
     * resets it between states 1 and 3, so the slide-out starts at the speed the slide-in ended
     * with.
     */
    private float slideSpeed = 10.0F;
    private int selectedIndex = 0;
    private float stateTime = 0.0F;
    private boolean pollDue = false;
    private boolean loaded = false;
    TextureAtlas atlas;
    private StaticSprite musicButton;
    private StaticSprite rateButton;
    private StaticSprite musicOffButton;
    /**
     * Scale for the rate, sound and music buttons. It grows from 0.1 to 1 in state 1 and shrinks
     * to 0.01 in state 3.
     */
    float fadeScale = 0.1F;

    /**
     * Step for fadeScale, growing by 50% each frame (0.015, 0.0225, ...). Like slideSpeed, it
     * carries over into state 3.
     */
    float fadeSpeed = 0.01F;

    public MenuScreen(GameHost game) {
        super(game);
        overlayWanted = true;
        initLayout();
        loadAssets();
        // Stops whatever track the inherited music field held before pointing it at the menu
        // music, which state 0 starts once loading completes.
        SoundManager.stopMusic(music);
        music = SoundManager.menuMusic;
        // The MeshLibrary loader is registered before loadShineMeshes, so the asset manager can
        // load MeshLibrary assets that call requests.
        GameAssets.assetManager.setLoader(MeshLibrary.class, new MeshLibraryLoader(new InternalFileHandleResolver()));
        GameAssets.loadShineMeshes();
    }

    /**
     * Builds every button from the menu atlas, so it can run only after loadAtlas. The x values
     * here are the resting positions that drawButtons and the slide offsets measure from.
     */
    private void createButtons() {
        playButton = new StaticSprite(10.0F, 505.0f, atlas, "Main Interface_Button_PLAY");
        optionButton = new StaticSprite(40.0F, 428.0f, atlas, "Main Interface_Button_OPTION");
        moreButton = new StaticSprite(55.0F, 351.0f, atlas, "Main-Interface_Button_MORE");

        // Sound and music each have an on and an off sprite at the same spot. Drawing and input
        // pick one of each pair from the current SoundManager setting.
        soundButton = new StaticSprite(19.0F, 280.0F, atlas, "GTA_Button_Sound");
        soundOffButton = new StaticSprite(19.0F, 280.0F, atlas, "GTA_Button_Soundoff");
        rateButton = new StaticSprite(19.0F, 188.0F, atlas, "GTA_Button_Rate");
        musicButton = new StaticSprite(19.0F, 98.0f, atlas, "GTA_Button_Voice");
        musicOffButton = new StaticSprite(19.0F, 98.0f, atlas, "GTA_Button_Voiceoff");
        lightEffect = new AnimatedSprite(DrawableLoader.getDrawable(R.drawable.light), atlas, new Vector2(-350.0f, 30.0f), true);
        lightEffect.start();

        // Each action gets this screen so it can change the menu's state or selection.
        playButton.action = new FirstOptionTrigger(this);
        optionButton.action = new FourthOptionTrigger(this);
        moreButton.action = new ExitTrigger(this);
        soundButton.action = new SoundOffTrigger(this);
        soundOffButton.action = new SoundOnTrigger(this);
        musicButton.action = new MusicOffTrigger(this);
        musicOffButton.action = new MusicOnTrigger(this);
        rateButton.action = new InterstitialTrigger(this);
    }

    /**
     * Draws state 1. The play, option and more buttons sit slideOffset to the right of their
     * resting x, and the other buttons are scaled by fadeScale.
     */
    private void drawSliding(float delta) {
        playButton.drawShifted(batch, 10.0F + slideOffset);
        optionButton.drawShifted(batch, 40.0F + slideOffset);
        moreButton.drawShifted(batch, 55.0F + slideOffset);
        rateButton.drawScaled(batch, fadeScale);

        if (SoundManager.isSoundEnabled()) {
            soundButton.drawScaled(batch, fadeScale);
        } else {
            soundOffButton.drawScaled(batch, fadeScale);
        }
        if (SoundManager.isMusicEnabled()) {
            musicButton.drawScaled(batch, fadeScale);
        } else {
            musicOffButton.drawScaled(batch, fadeScale);
        }
    }

    /**
     * Polls the buttons in order and stops at the first whose updateState returns true, so later
     * buttons are not polled that frame. The music pair is polled only when no other button
     * reported. Returns true whatever the buttons report.
     */
    private boolean updateButtons() {
        if ((!playButton.updateState()) && (!moreButton.updateState()) && (!optionButton.updateState())
                && (!rateButton.updateState())
                && (SoundManager.isSoundEnabled() ? !soundButton.updateState() : !soundOffButton.updateState())) {
            if (SoundManager.isMusicEnabled()) {
                musicButton.updateState();
            } else {
                musicOffButton.updateState();
            }
        }
        return true;
    }

    // Accessors used by the menu button actions.
    static int setState(MenuScreen screen, int state) {
        screen.frameCount = state;
        return state;
    }

    static int changeState(MenuScreen screen, int state) {
        screen.frameCount = state;
        return state;
    }

    private void drawButtons() {
        this.playButton.drawShifted(this.batch, 10.0f);
        this.optionButton.drawShifted(this.batch, 40.0f);
        this.moreButton.drawShifted(this.batch, 55.0f);
        this.rateButton.draw(this.batch);
        if (SoundManager.isSoundEnabled()) {
            this.soundButton.draw(this.batch);
        } else {
            this.soundOffButton.draw(this.batch);
        }
        if (SoundManager.isMusicEnabled()) {
            this.musicButton.draw(this.batch);
        } else {
            this.musicOffButton.draw(this.batch);
        }
    }

    /**
     * selectedIndex picks the screen opened when state 3 finishes: 0 select, 1 settings, 2 store,
     * 3 achievements.
     */
    static int setSelectedIndex(MenuScreen screen, int index) {
        screen.selectedIndex = index;
        return index;
    }

    /**
     * State 2 shows the buttons at rest with no offset or scaling.
     */
    private void drawMenu() {
        drawButtons();
    }

    /**
     * Draws state 3 with the same layout as drawSliding, following slideOffset outward and
     * fadeScale down.
     */
    private void drawExiting() {
        this.batch.setColor(1.0f, 1.0f, 1.0f, this.fadeScale);
        this.batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
        this.playButton.drawShifted(this.batch, 10.0f + this.slideOffset);
        this.optionButton.drawShifted(this.batch, 40.0f + this.slideOffset);
        this.moreButton.drawShifted(this.batch, 55.0f + this.slideOffset);
        this.rateButton.drawScaled(this.batch, this.fadeScale);
        if (SoundManager.isSoundEnabled()) {
            this.soundButton.drawScaled(this.batch, this.fadeScale);
        } else {
            this.soundOffButton.drawScaled(this.batch, this.fadeScale);
        }
        if (SoundManager.isMusicEnabled()) {
            this.musicButton.drawScaled(this.batch, this.fadeScale);
        } else {
            this.musicOffButton.drawScaled(this.batch, this.fadeScale);
        }
    }

    /**
     * On the release edge of the back key it asks to exit: through the exit dialog when the libGDX
     * app is an Android Activity, otherwise by setting exitRequested and exiting at once. Button
     * input is polled only on frames without that edge.
     */
    private boolean handleBack() {
        boolean result = true;
        if (BackKeyState.releasedEdge) {
            if (Gdx.app instanceof Activity) {
                AppServices.showExitDialog((Activity) Gdx.app, new ExitDialogListener(this));
            } else {
                RapidMotoActivity.exitRequested = true;
                Gdx.app.exit();
            }
        } else {
            result = updateButtons();
        }
        return result;
    }

    private void loadAtlas() {
        atlas = GameAssets.getTextureAtlas("menu");
    }

    private void loadAssets() {
        GameAssets.loadMenuAtlas();
    }

    /**
     * Renders the frame: it clears colour and depth, draws the background and title region, then
     * the buttons for the current state. State 0 draws no buttons, because createButtons runs only
     * when loading finishes.
     */
    @Override
    public void update(float delta) {
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
        batch.begin();
        batch.draw(GameAssets.background, 0.0F, 0.0F);
        batch.draw(GameAssets.recklessRegion, 11.0F, 625.0F);
        switch (frameCount) {
            default:
                break;
            case 1:
                drawSliding(delta);
                break;
            case 2:
                drawMenu();
                break;
            case 3:
                drawExiting();
        }
        batch.end();
    }

    /**
     * Advances the menu's loading, slide-in, idle and slide-out states.
     */
    @Override
    public void draw(float delta) {
        // A frameCount outside 0 to 3 leaves the menu unchanged.
        switch (this.frameCount) {
            default:
                return;
            case 0:
                // stateTime accumulates while loading but is zeroed when loading completes.
                this.stateTime += Gdx.graphics.getDeltaTime();
                // assetManager.update() loads one step and returns true once everything queued is
                // loaded. Until then the menu stays in state 0.
                if (GameAssets.assetManager.update()) {
                    // The atlas must be fetched before createButtons reads regions from it.
                    loadAtlas();
                    createButtons();
                    setState(this, 1);
                    SoundManager.playMusic(this.music);
                    pollDue = true;
                    stateTime = 0.0f;
                    return;
                }
                break;
            case 1:
                // From the initial values, slideSpeed becomes 11 and then 12.1, so slideOffset
                // goes 252, 241, 228.9, ... and is clamped to exactly 0.
                this.slideSpeed += this.slideSpeed * 0.1f;
                this.slideOffset -= this.slideSpeed;
                if (this.slideOffset < 0.0f) {
                    this.slideOffset = 0.0f;
                }
                this.fadeSpeed += this.fadeSpeed * 0.5f;
                this.fadeScale += this.fadeSpeed;
                if (this.fadeScale > 1.0f) {
                    this.fadeScale = 1.0f;
                }
                // Both values are clamped to their exact end points above, so these equality
                // checks do become true. The title sprite then shows and input starts in state 2.
                if (this.fadeScale == 1.0f && this.slideOffset == 0.0f) {
                    GameAssets.titleSprite.show();
                    setState(this, 2);
                    this.pollDue = true;
                    return;
                }
                return;
            case 2:
                if (handleBack() || this.loaded) {
                    return;
                }
                if (pollDue) {
                    loaded = GameAssets.assetManager.update();

                    this.pollDue = false;
                    this.stateTime = 0.0f;
                    return;
                }
                this.stateTime += 1.0f;
                if (stateTime == 75.0f) {
                    pollDue = true;
                    return;
                }
                return;
            case 3:
                // The slide-out mirrors state 1 in reverse, using the speeds carried over from it.
                this.slideSpeed += this.slideSpeed * 0.1f;
                this.slideOffset += this.slideSpeed;
                // The completion check below waits for slideOffset to equal exactly 270, which is
                // set only by this clamp once the offset has passed 279. fadeScale likewise ends
                // at exactly 0.01.
                if (this.slideOffset > 279.0f) {
                    this.slideOffset = 270.0f;
                }
                this.fadeSpeed += this.fadeSpeed * 0.5f;
                this.fadeScale -= this.fadeSpeed;
                if (this.fadeScale < 0.01f) {
                    this.fadeScale = 0.01f;
                }
                if (this.slideOffset != 270.0f || this.fadeScale != 0.01f) {
                    return;
                }
                // A selectedIndex outside 0 to 3 leaves the menu in state 3 without changing
                // screen.
                switch (this.selectedIndex) {
                    case 0:
                        this.game.setScreen(new SelectScreen(this.game));
                        return;
                    case 1:
                        this.game.setScreen(new SettingsScreen(this.game));
                        return;
                    case 2:
                        this.game.setScreen(new StoreScreen(this.game));
                        return;
                    case 3:
                        this.game.setScreen(new AchievementScreen(this.game));
                }
                return;
        }
    }

    public void initLayout() {
    }

    @Override
    public void onDispose() {
        // frameCount goes back to 0 and the menu atlas the buttons draw from is released.
        frameCount = 0;
        GameAssets.unloadAsset("menu");
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }
}
