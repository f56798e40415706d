/*
 * Character-selection screen, driven by the inherited frameCount as a phase. Phase 0 shows a
 * loading image while the asset manager loads, then fetches atlases and builds the buttons. Phase
 * 1 fades the carousel in and grows the buttons. Phase 2 is interactive, and phase 3 draws
 * nothing. draw advances the logic and update renders it. LevelConfig.selectedIndex is the shared
 * selection: it picks the slot contents, the role art, and, through SaveData.characterUnlocked,
 * whether the play or the unlock button is shown. Carousel changes it through selectSlot and
 * reports drags through setCarouselMoving, and updateSlide slides the role art out and back in
 * around each drag.
 */
package com.game.racing.achievement;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.game.racing.assets.GameAssets;
import com.game.racing.assets.LevelConfig;
import com.game.racing.assets.SaveData;
import com.game.racing.engine.BaseScreen;
import com.game.racing.framework.GameHost;
import com.game.racing.sprite.BackKeyState;
import com.game.racing.sprite.StaticSprite;

public class SelectScreen extends BaseScreen {
    private StaticSprite backButton;
    private StaticSprite unlockButton;
    private StaticSprite playButton;
    private TextureRegion padlockIcon;
    private TextureRegion lockOverlay;
    private TextureRegion skillIcon;
    private TextureRegion[] moneyIcons;
    TextureAtlas mainAtlas;
    TextureAtlas selectAtlas;
    /**
     * Character index shown in each carousel slot: 0 left, 1 centre (the selection), 2 right.
     */
    private int[] slotIndices;
    /**
     * Carousel hit area: x 0 to 480, y 280 to 740.
     */
    private Rectangle bounds;
    private Carousel carousel;
    /**
     * Cleared while the role art is parked off the right edge during a drag.
     */
    private boolean visible;
    int unusedCounter;
    private final int stateCount;
    private final int stateStep;
    /**
     * Role-art slide phase: 0 at rest, 1 sliding out to the right, 2 sliding back in.
     */
    private int phase;
    /**
     * x of the selected role art; it rests at 250 and is hidden once it passes 480.
     */
    private float slideX;
    private boolean carouselMoving;
    private float baseSpeed;
    private float speed;
    /**
     * Padlock scale, swinging between 0.8 and 1.1 in updatePulse.
     */
    private float pulseScale;
    /**
     * Entrance progress from 0 to 1, used for the carousel alpha and the button sizes in phase 1.
     */
    private float enterProgress;
    private float enterSpeed;
    private TextureRegion[] skillIcons;
    private TextureRegion[] motoIcons;
    private TextureRegion[] roleIcons;
    private TextureRegion[] roleNames;
    private TextureRegion[] roleWords;
    /**
     * Per-character x and y adjustments for the role art, indexed by selection.
     */
    int[] roleOffsetX = new int[]{0, -15, -30, -70};
    int[] roleBaseY = new int[]{40, 40, 40, 50};
    private final int minIndex = 0;
    private final float restY = 250.0f;
    /**
     * Unlock price per character index, read here and by UnlockClickListener.
     */
    int[] prices = new int[]{0, 3000, 5000, 8000};
    private boolean loaded;
    private boolean storeVisible;
    private float timer;
    private boolean pulseUp;
    private boolean pollDue;

    public SelectScreen(GameHost game) {
        super(game);
        this.unusedCounter = 0;
        this.stateCount = 2;
        this.stateStep = 1;
        this.skillIcons = new TextureRegion[4];
        this.motoIcons = new TextureRegion[4];
        this.roleIcons = new TextureRegion[4];
        this.roleNames = new TextureRegion[4];
        this.roleWords = new TextureRegion[4];
        this.moneyIcons = new TextureRegion[2];
        this.slotIndices = new int[3];
        this.bounds = new Rectangle(0.0f, 280.0f, 480.0f, 460.0f);
        this.carousel = new Carousel(this, this.bounds);
        this.visible = true;
        this.phase = 0;
        this.slideX = 250.0f;
        this.carouselMoving = false;
        this.baseSpeed = 20.0f;
        this.speed = this.baseSpeed;
        this.pulseScale = 1.0f;
        this.enterProgress = 0.0f;
        this.enterSpeed = 0.01f;
        this.storeVisible = false;
        this.timer = 0.0f;
        this.pollDue = false;
        this.loaded = false;
        this.pulseUp = true;
        // Order matters: selectSlot(0) fills slotIndices without changing the selection, since (i
        // + 4 - 0) % 4 is i, and resetState then parks the role art at 500 in phase 2 so it slides
        // in to 250.
        this.overlayWanted = true;
        this.setup();
        this.initAssets();
        GameAssets.loadSceneMeshes();
        this.selectSlot(0);
        this.resetState();
        AchievementScreen.tracker.reset();
    }

    private void drawSlot(int slot) {
        // Only locked characters get the overlay, pulsing padlock and price.
        if (!SaveData.characterUnlocked[this.slotIndices[slot]]) {
            this.batch.draw(this.lockOverlay, 75.0f + this.carousel.slotOffsets[slot] + this.carousel.offsetX, 265.0f, 330.0f, 460.0f);
            // The scaled padlock stays centred. Example: with width 100 and scale 1.1 it draws 110
            // wide at x 185 plus the slot shift. Its y drops by half the extra height.
            this.batch.draw(this.padlockIcon, (480.0f - this.padlockIcon.getRegionWidth() * this.pulseScale) / 2.0f + this.carousel.slotOffsets[slot] + this.carousel.offsetX, 447.0f - (this.pulseScale - 1.0f) * this.padlockIcon.getRegionHeight() / 2.0f, this.padlockIcon.getRegionWidth() * this.pulseScale, this.padlockIcon.getRegionHeight() * this.pulseScale);
            this.batch.draw(GameAssets.moneyRegions[4], this.carousel.slotOffsets[slot] + 90.0f + this.carousel.offsetX, 550.0f);
            GameAssets.drawDigits(this.batch, 120.0f + this.carousel.slotOffsets[slot] + this.carousel.offsetX, 550.0f, "" + this.prices[this.slotIndices[slot]]);
        }
        this.batch.draw(this.skillIcon, this.carousel.slotOffsets[slot] + 90.0f + this.carousel.offsetX, 600.0f);
    }

    /**
     * Static setter used by Carousel; it returns the value it stores.
     */
    static boolean setCarouselMoving(SelectScreen selectScreen, boolean moving) {
        selectScreen.carouselMoving = moving;
        return moving;
    }

    /**
     * A step of +1 moves to the previous index and -1 to the next. Adding 4 before % keeps the
     * result non-negative, because Java's % keeps the sign: from 0 with step 1, (0 + 3) % 4 is 3,
     * giving slots [2, 3, 0].
     */
    void selectSlot(int step) {
        LevelConfig.selectedIndex = (LevelConfig.selectedIndex + 4 - step) % 4;
        this.slotIndices[1] = LevelConfig.selectedIndex;
        this.slotIndices[0] = (LevelConfig.selectedIndex + 4 - 1) % 4;
        this.slotIndices[2] = (LevelConfig.selectedIndex + 1) % 4;
    }

    /**
     * Phase 0 waits for a carousel drag. Phase 1 pushes the art right with speed growing by 10 *
     * delta per frame until it passes 480, and shows it again once dragging stops. Phase 2 pulls
     * it back left to 250 and returns to phase 0. A new drag during phase 2 restarts phase 1 from
     * the current x.
     */
    private void updateSlide(float delta) {
        switch (this.phase) {
            case 0: {
                if (!this.carouselMoving) break;
                this.phase = 1;
                this.speed = this.baseSpeed;
                break;
            }
            case 1: {
                if (this.slideX <= 480.0f) {
                    this.speed += 10.0f * delta;
                    this.slideX += this.speed;
                } else {
                    this.visible = false;
                    this.speed = this.baseSpeed;
                }
                // Visibility returns as soon as the drag ends, so the art reappears off the right
                // edge and slides in.
                if (this.carouselMoving) break;
                this.visible = true;
                this.phase = 2;
                break;
            }
            case 2: {
                if (this.carouselMoving) {
                    this.phase = 1;
                    this.speed = this.baseSpeed;
                    break;
                }
                if (this.slideX >= 250.0f) {
                    this.speed += 10.0f * delta;
                    this.slideX -= this.speed;
                    break;
                }
                // Snapping here keeps the resting x exactly 250 despite the accelerating steps.
                this.slideX = 250.0f;
                this.phase = 0;
                this.speed = this.baseSpeed;
            }
        }
    }

    /**
     * Moves at 0.2 per second, so each swing of 0.3 between 0.8 and 1.1 takes about 1.5 seconds;
     * each limit is clamped and reverses direction.
     */
    private void updatePulse(float delta) {
        if (this.pulseUp) {
            if (this.pulseScale < 1.1f) {
                this.pulseScale += 0.2f * delta;
            } else {
                this.pulseScale = 1.1f;
                this.pulseUp = false;
            }
        } else if (this.pulseScale > 0.8f) {
            this.pulseScale -= 0.2f * delta;
        } else {
            this.pulseScale = 0.8f;
            this.pulseUp = true;
        }
    }

    private void resetState() {
        this.visible = true;
        this.phase = 2;
        this.slideX = 500.0f;
        this.carouselMoving = false;
        this.speed = this.baseSpeed;
    }

    /**
     * Only the button matching the selection's unlock state is updated, so the hidden one cannot
     * fire.
     */
    private void updateButtons() {
        this.backButton.updateState();
        if (SaveData.characterUnlocked[LevelConfig.selectedIndex]) {
            this.playButton.updateState();
        } else {
            this.unlockButton.updateState();
        }
    }

    private void renderButtons() {
        this.backButton.draw(this.batch);
        if (SaveData.characterUnlocked[LevelConfig.selectedIndex]) {
            this.playButton.draw(this.batch);
        } else {
            this.unlockButton.draw(this.batch);
        }
    }

    private void drawSelectedRole() {
        if (this.visible) {
            this.batch.draw(this.roleIcons[LevelConfig.selectedIndex], this.slideX + this.roleOffsetX[LevelConfig.selectedIndex], this.roleBaseY[LevelConfig.selectedIndex] + 200);
        }
    }

    /**
     * Three passes keep every cover beneath all icons, and the lock overlays and skill icons on
     * top, even where neighbouring slots overlap during a drag.
     */
    private void drawCarousel() {
        int i;
        for (i = 0; i < this.slotIndices.length; ++i) {
            this.batch.draw(GameAssets.coverRegion, 60.0f + this.carousel.slotOffsets[i] + this.carousel.offsetX, 243.0f, 360.0f, 490.0f);
        }
        for (i = 0; i < this.slotIndices.length; ++i) {
            this.batch.draw(this.motoIcons[this.slotIndices[i]], 90.0f + this.carousel.slotOffsets[i] + this.carousel.offsetX, 285.0f);
            this.batch.draw(this.roleWords[this.slotIndices[i]], this.carousel.slotOffsets[i] + 100.0f + this.carousel.offsetX, 315.0f);
            this.batch.draw(this.roleNames[this.slotIndices[i]], 170.0f + this.carousel.slotOffsets[i] + this.carousel.offsetX, 260.0f);
        }
        for (i = 0; i < this.slotIndices.length; ++i) {
            this.drawSlot(i);
            this.batch.draw(this.skillIcons[this.slotIndices[i]], this.carousel.slotOffsets[i] + 100.0f + this.carousel.offsetX, 580.0f);
        }
        if (SaveData.characterUnlocked[LevelConfig.selectedIndex]) {
            this.playButton.draw(this.batch);
        } else {
            this.unlockButton.draw(this.batch);
        }
    }

    private void handlePlay() {
        // A back-key release leaves for the menu before any button is updated this frame.
        if (BackKeyState.releasedEdge) {
            this.game.setScreen(new MenuScreen(this.game));
        } else {
            this.updateButtons();
        }
    }

    /**
     * Needs mainAtlas and selectAtlas, so it runs only after loadAtlases in draw phase 0.
     */
    private void createButtons() {
        this.backButton = new StaticSprite(325.0f, 150.0f, this.selectAtlas, "UI_SELECT_BUTTON_BACK");
        this.unlockButton = new StaticSprite(15.0f, 180.0f, this.selectAtlas, "UI_SELECT_BUTTON_UNLOCK");
        this.playButton = new StaticSprite(45.0f, 180.0f, this.selectAtlas, "UI_SELECT_BUTTON_PLAY");
        this.backButton.action = new BackClickListener(this);
        this.unlockButton.action = new UnlockClickListener(this);
        this.playButton.action = new PlayClickListener(this);
        this.padlockIcon = GameAssets.newRegion(this.selectAtlas, "lock");
        this.lockOverlay = GameAssets.newRegion(this.mainAtlas, "UI_SELECT_LOCK");
        this.skillIcon = GameAssets.newRegion(this.selectAtlas, "SKILL");
        this.moneyIcons[0] = GameAssets.newRegion(this.selectAtlas, "UI_SELECT_Money3");
        this.moneyIcons[1] = GameAssets.newRegion(this.selectAtlas, "BANG_RED");
        this.loadRoleIcons();
    }

    /**
     * All five arrays are indexed by character index 0 to 3; the fourth moto and role come from
     * mainAtlas.
     */
    private void loadRoleIcons() {
        this.skillIcons[0] = GameAssets.newRegion(this.selectAtlas, "ACCELERATE");
        this.skillIcons[1] = GameAssets.newRegion(this.selectAtlas, "ACCELERATE");
        this.skillIcons[2] = GameAssets.newRegion(this.selectAtlas, "BRAKES");
        this.skillIcons[3] = GameAssets.newRegion(this.selectAtlas, "WHEELIE");
        this.motoIcons[0] = GameAssets.newRegion(this.selectAtlas, "UI_SELECT_MOTO1");
        this.motoIcons[1] = GameAssets.newRegion(this.selectAtlas, "UI_SELECT_MOTO2");
        this.motoIcons[2] = GameAssets.newRegion(this.selectAtlas, "UI_SELECT_MOTO3");
        this.motoIcons[3] = GameAssets.newRegion(this.mainAtlas, "UI_SELECT_MOTO4");
        this.roleIcons[0] = GameAssets.newRegion(this.selectAtlas, "UI_SELECT_ROLE1");
        this.roleIcons[1] = GameAssets.newRegion(this.selectAtlas, "UI_SELECT_ROLE2");
        this.roleIcons[2] = GameAssets.newRegion(this.selectAtlas, "UI_SELECT_ROLE3");
        this.roleIcons[3] = GameAssets.newRegion(this.mainAtlas, "UI_SELECT_ROLE4");
        this.roleNames[0] = GameAssets.newRegion(this.selectAtlas, "Gad");
        this.roleNames[1] = GameAssets.newRegion(this.selectAtlas, "Moggie");
        this.roleNames[2] = GameAssets.newRegion(this.selectAtlas, "Fatmir");
        this.roleNames[3] = GameAssets.newRegion(this.selectAtlas, "Olzthe");
        this.roleWords[0] = GameAssets.newRegion(this.selectAtlas, "ROLE1_Words");
        this.roleWords[1] = GameAssets.newRegion(this.selectAtlas, "ROLE2_Words");
        this.roleWords[2] = GameAssets.newRegion(this.selectAtlas, "ROLE3_Words");
        this.roleWords[3] = GameAssets.newRegion(this.selectAtlas, "ROLE4_Words");
    }

    private void loadAtlases() {
        this.mainAtlas = GameAssets.getTextureAtlas("s1");
        this.selectAtlas = GameAssets.getTextureAtlas("s2");
    }

    private void initAssets() {
        GameAssets.loadSpeedAtlases();
    }

    private void renderReady() {
        this.drawCarousel();
        this.drawSelectedRole();
        this.batch.draw(GameAssets.buttonA, 0.0f, 150.0f);
        this.batch.draw(GameAssets.buttonB, 230.0f, 120.0f);
        GameAssets.drawTree(this.batch);
        GameAssets.drawPanelRight(this.batch, this.moneyIcons);
        this.renderButtons();
    }

    private void renderIdle() {
    }

    /**
     * Alpha runs from 0.5 to 1 as enterProgress goes from 0 to 1.
     */
    private void renderTransition() {
        float alpha = 0.5f + this.enterProgress / 2.0f;
        if (alpha > 1.0f) {
            alpha = 1.0f;
        }
        this.batch.setColor(1.0f, 1.0f, 1.0f, alpha);
        this.drawCarousel();
        this.batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
        this.drawSelectedRole();
        // x = (1 - p) * width keeps the right edge of button A fixed at its full width while it
        // grows; at p = 0.5 it starts at width / 2 and is width / 2 wide.
        this.batch.draw(GameAssets.buttonA, (1.0f - this.enterProgress) * GameAssets.buttonA.getRegionWidth(), 150.0f, GameAssets.buttonA.getRegionWidth() * this.enterProgress, GameAssets.buttonA.getRegionHeight() * this.enterProgress);
        this.batch.draw(GameAssets.buttonB, 230.0f, 120.0f, GameAssets.buttonB.getRegionWidth() * this.enterProgress, GameAssets.buttonB.getRegionHeight() * this.enterProgress);
    }

    @Override
    public void update(float delta) {
        // Clears the screen, then draws the common background in every phase except loading, which
        // uses its own background.
        this.gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
        this.batch.begin();
        if (this.frameCount != 0) {
            this.batch.draw(GameAssets.bgCmnRegion, 0.0f, 0.0f);
        }
        switch (this.frameCount) {
            case 0: {
                this.batch.draw(GameAssets.background, 0.0f, 0.0f);
                this.batch.draw(GameAssets.loadingRegion, 74.0f, 605.0f);
                break;
            }
            case 1: {
                this.renderTransition();
                break;
            }
            case 2: {
                // While storeVisible is set, the store overlay replaces the selection view.
                if (this.storeVisible) {
                    StoreScreen.drawStore();
                    break;
                }
                this.renderReady();
                AchievementScreen.renderPopup(this.batch, delta);
                break;
            }
            case 3: {
                this.renderIdle();
                break;
            }
        }
        this.batch.end();
    }

    @Override
    public void draw(float delta) {
        switch (this.frameCount) {
            case 0: {
                // Here the timer adds real seconds; phase 2 reuses it as a frame counter.
                this.timer += Gdx.graphics.getDeltaTime();
                // Further loading and button creation wait until the asset manager reports
                // completion.
                if (!GameAssets.assetManager.update()) break;
                GameAssets.loadTrafficAssets();
                GameAssets.loadPropTextures();
                this.loadAtlases();
                this.createButtons();
                this.frameCount = 1;
                break;
            }
            case 1: {
                this.updateSlide(delta);
                if (this.enterProgress >= 1.0f) {
                    this.enterProgress = 1.0f;
                } else {
                    // enterSpeed is multiplied by (1 + 5 * delta) each frame from 0.01, so the
                    // entrance accelerates.
                    this.enterSpeed += 5.0f * this.enterSpeed * delta;
                    this.enterProgress += this.enterSpeed;
                }
                // Interaction starts only when the role art has settled (phase 0) and the entrance
                // has completed.
                if (this.phase != 0 || this.enterProgress != 1.0f) break;
                this.frameCount = 2;
                this.storeVisible = false;
                this.timer = 0.0f;
                break;
            }
            case 2: {
                // Poll the asset manager once every 75 frames until loading has finished.
                if (!this.loaded) {
                    if (!this.pollDue) {
                        // Counts frames, not seconds; the exact test against 75 works because
                        // whole-number floats add exactly and the timer is reset to 0.
                        this.timer += 1.0f;
                        if (this.timer == 75.0f) {
                            this.pollDue = true;
                        }
                    } else {
                        this.loaded = GameAssets.assetManager.update();
                        this.pollDue = false;
                        this.timer = 0.0f;
                    }
                }
                if (this.storeVisible) {
                    StoreScreen.updateStore(delta);
                    // A back-key release closes the store and sets overlayWanted; otherwise the
                    // selection logic is skipped while the store is open.
                    if (!BackKeyState.releasedEdge) break;
                    this.storeVisible = false;
                    this.overlayWanted = true;
                    break;
                }
                this.handlePlay();
                this.updateSlide(delta);
                this.updatePulse(delta);
                // Buttons and the back key are handled before the carousel moves this frame.
                this.carousel.update(delta);
                break;
            }
        }
    }

    @Override
    public void onDispose() {
        // Saves the selected moto and unloads both atlases; resetting frameCount to 0 makes the
        // screen reload them if it is shown again.
        SaveData.saveMotoSelected();
        GameAssets.unloadAsset("s1");
        GameAssets.unloadAsset("s2");
        this.frameCount = 0;
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    public void setup() {
    }

}
