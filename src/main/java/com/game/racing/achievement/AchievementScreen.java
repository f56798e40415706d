/*
 * Shows a screen with two tabs, a high-score table and a scrollable achievement list, and holds
 * the static achievement state that gameplay code updates through the check methods. Loading
 * happens inside draw: frameCount 0 polls the asset manager and builds all regions and rows, 1
 * waits one frame, and 2 handles input and scrolling, while update paints only in state 2. Each
 * check method compares a value or saved counter against thresholds and goes through unlock, which
 * sets the flag in unlocked and SaveData, shows the popup tracker, pays the reward and then runs
 * the coin checks again. The tab button's frame picks the view: 0 shows high scores and 1 shows
 * the list.
 */
package com.game.racing.achievement;

import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.game.racing.assets.GameAssets;
import com.game.racing.assets.SaveData;
import com.game.racing.audio.SoundManager;
import com.game.racing.engine.BaseScreen;
import com.game.racing.framework.GameHost;
import com.game.racing.sprite.BackKeyState;
import com.game.racing.sprite.FlipSprite;

public class AchievementScreen extends BaseScreen {

    /**
     * Sets the shared BaseScreen music to the menu track and starts it; the trigger classes later
     * stop or restart whatever that field holds.
     */
    public AchievementScreen(GameHost gamehost) {
        super(gamehost);
        onLoad();
        music = SoundManager.menuMusic;
        SoundManager.playMusic(music);
    }

    private void drawAchievementList() {
        drawItems();
    }

    private void drawItems() {
        for (int i = 0; i < rows.length; i++)
            rows[i].render(batch);

        drawScrollStrip();
    }

    /**
     * Reads SaveData.highScores as three parallel rows: [0] scores, [1] distances and [2] indices
     * into characterNames. The length of row 0 sets the number of entries. Entries step down by
     * 40. Separators start at 575 and text baselines at 610. Rank i is drawn with numberRegions[i
     * + 1], so at most ten entries have a rank image.
     */
    private void drawHighScores() {
        batch.draw(labelLine1, 35F, 620F);
        batch.draw(labelRank, 53F, 635F);
        batch.draw(labelScore, 130F, 635F);
        batch.draw(labelDistance, 245F, 635F);
        batch.draw(labelCharacter, 360F, 635F);
        float f = 585F;
        for (int i = 0; i < SaveData.highScores[0].length; i++) {
            batch.draw(labelLine2, 35F, f - 10F);
            batch.draw(numberRegions[i + 1], 72F, f);
            f -= 40F;
        }

        // The font is squeezed to 0.5 by 0.8 for the table and set back to 1 at the end, so later
        // text drawn with the same font is not affected.
        font.setScale(0.5F, 0.8F);
        f = 610F;
        for (int j = 0; j < SaveData.highScores[0].length; j++) {
            font.draw(batch, "" + SaveData.highScores[0][j], 135F, f);
            font.draw(batch, SaveData.highScores[1][j] + "  ", 265F, f);
            // The stored character index must be a valid index into characterNames.
            font.draw(batch, SaveData.characterNames[SaveData.highScores[2][j]], 365F, f);
            f -= 40F;
        }

        font.setScale(1.0F);
    }

    private void drawScrollStrip() {
        // The strip is drawn at 0.8 alpha while a finger is down and at 0.2 alpha otherwise.
        if (touching)
            batch.setColor(1.0F, 1.0F, 1.0F, 0.8F);
        else
            batch.setColor(1.0F, 1.0F, 1.0F, 0.2F);

        // Maps scroll position to strip y. With scrollY at scrollMin this gives 650 - 10 = 640; at
        // scrollMax it gives 650 - 450 - 10 = 190. Overscroll pushes stripY outside that range, so it
        // is clamped to 190..650.
        float stripY = 650F - (scrollY - scrollMin) / (scrollMax - scrollMin) * stripTravel - stripHeight / 2.0F;
        // Worked example: halfway, with scrollY 1720 and scrollMax 3440, stripY is 650 - 225 - 10
        // = 415, which is inside the clamp.
        if (stripY > 650F)
            stripY = 650F;
        if (stripY < 190F)
            stripY = 190F;

        // Bottom cap, stretched middle, top cap, stacked upward from stripY.
        batch.draw(stripRegions[2], 420F, stripY);
        // The middle piece starts above the bottom cap, offset by the height of stripRegions[0],
        // and is stretched to stripHeight; the top cap follows at pieceY + stripHeight.
        float pieceY = stripY + stripRegions[0].getRegionHeight();
        batch.draw(stripRegions[1], 420F, pieceY, stripRegions[1].getRegionWidth(), stripHeight);
        pieceY += stripHeight;
        batch.draw(stripRegions[0], 420F, pieceY);
        // Restores opaque white so the strip alpha does not tint later batch draws.
        batch.setColor(1.0F, 1.0F, 1.0F, 1.0F);
    }

    /**
     * Called every frame in state 2; switches to the menu only on the frame where the back key's
     * release flag is set.
     */
    private void openNextScreen() {
        if (BackKeyState.releasedEdge)
            game.setScreen(new MenuScreen(game));
    }

    /**
     * Builds one SlotPanel per entry in items, placed 120 apart going down from listTopY, and
     * seeds each with its itemProgress value. With 32 items, f ends at 540 - 3840 = -3300, so
     * scrollMax is 3840 - 400 = 3440.
     */
    private void loadStripRegions() {
        notReachedIcon = GameAssets.newRegion(atlas, "Achievements_not");
        stripRegions[0] = GameAssets.newRegion(atlas, "Strips_up");
        stripRegions[1] = GameAssets.newRegion(atlas, "Strips_Mid");
        stripRegions[2] = GameAssets.newRegion(atlas, "Strips_down");

        float f = listTopY;
        for (int i = 0; i < items.length; i++) {
            rows[i] = new SlotPanel(this, i, f, items[i]);
            // itemProgress is read when this screen instance is created, whereas the counts inside
            // items were read once when the class was initialised.
            rows[i].info.setCurrent(itemProgress[i]);
            f -= 120F;
        }

        scrollMax = (listTopY - f) - 400F;
        scrollMin = 0.0F;
    }

    /**
     * Needs atlas set first; draw assigns it just before calling this. The button built from
     * buttonNames supplies the frame, 0 or 1, that update uses to choose the tab.
     */
    private void loadLayoutRegions() {
        labelCharacter = GameAssets.newRegion(atlas, "CHARACTER");
        labelDistance = GameAssets.newRegion(atlas, "DISTANCE");
        labelRank = GameAssets.newRegion(atlas, "RANK");
        labelScore = GameAssets.newRegion(atlas, "SCORE");
        labelLine1 = GameAssets.newRegion(atlas, "LINE1");
        labelLine2 = GameAssets.newRegion(atlas, "LINE2");
        bangRegions[0] = GameAssets.newRegion(atlas, "BANG");
        bangRegions[1] = GameAssets.newRegion(atlas, "UI_SELECT_Money3");
        button = new FlipSprite(109F, 95F, 109F, 95F, atlas, buttonNames);

        loadStripRegions();

        // Loads the regions named "0" to "10", so numberRegions[n] shows n.
        for (int i = 0; i < numberRegions.length; i++)
            numberRegions[i] = GameAssets.newRegion(atlas, "" + i);

    }

    /**
     * Achievement 1 unlocks only when i is 0.
     */
    public static int checkCrashBeforeOvertaking(int i) {
        int reward = 0;
        if (!unlocked[1] && i == 0)
            reward = unlock(1);
        return reward;
    }

    /**
     * Advances the unlock popup by delta and then draws it into the caller's batch; because it is
     * static, it needs no screen instance.
     */
    public static void renderPopup(SpriteBatch batch, float delta) {
        tracker.update(delta);
        tracker.render(batch);
    }

    /**
     * Achievement 24 unlocks when i is 500 or more.
     */
    public static int checkRunCoins(int i) {
        int reward = 0;
        if (!unlocked[24] && i >= 500)
            reward = unlock(24);
        return reward;
    }

    /**
     * Two tiers: 17 at 10 and 18 at 30. The higher tier is tested first and also unlocks the lower
     * one, so a value that jumps straight past 30 grants both. Only the higher tier's reward is
     * returned, although unlock still adds the lower tier's coins to SaveData. Once 18 is set,
     * nothing is checked.
     */
    public static int checkMoggieAccelerating(float f) {
        int i = 0;
        if (!unlocked[18]) {
            if (f >= 30F) {
                unlock(17);
                i = unlock(18);
            } else if (!unlocked[17] && f >= 10F)
                i = unlock(17);
        }
        return i;
    }

    /**
     * While 12 is locked, marks kind i as bought in SaveData.upgradeBought. It unlocks 12 once
     * kinds 0, 1 and 2 are all marked. i must be a valid index.
     */
    public static int checkItemKinds(int i) {
        int j = 0;
        if (!unlocked[12] && !SaveData.upgradeBought[i]) {
            SaveData.upgradeBought[i] = true;
            if (SaveData.upgradeBought[0] && SaveData.upgradeBought[1] && SaveData.upgradeBought[2])
                j = unlock(12);
        }
        return j;
    }

    /**
     * Same two-tier pattern, with 19 at 5 and 20 at 15.
     */
    public static int checkFatmirBraking(float f) {
        int i = 0;
        if (!unlocked[20]) {
            if (f >= 15F) {
                unlock(19);
                i = unlock(20);
            } else if (!unlocked[19] && f >= 5F)
                i = unlock(19);
        }
        return i;
    }

    // Unlocks an achievement once; returns its reward plus any reward from coin achievements it triggers.
    private static int unlock(int i) {
        int j = 0;
        if (!unlocked[i]) {
            tracker.show(i);
            // The flag is set before addCoins and checkCoins run. checkCoins calls unlock again,
            // and this flag is what makes a repeated unlock(i) return 0 instead of paying twice.
            unlocked[i] = true;
            SaveData.setFlag(i);
            SaveData.addCoins(items[i].amount);
            // The returned total also includes coin-achievement rewards that this reward earned by
            // pushing SaveData.coins past 1000 or 20000.
            j = items[i].amount + checkCoins();
        }
        return j;
    }

    /**
     * Achievement 4 unlocks when f is 5000 or more.
     */
    public static int checkRunFiveKm(float f) {
        int i = 0;
        if (!unlocked[4] && f >= 5000F)
            i = unlock(4);
        return i;
    }

    /**
     * Two tiers: 3000 unlocks 2, and 30000 unlocks both 2 and 3. Example with both locked and f =
     * 30000: unlock(2) adds 100 coins to SaveData but its return value is dropped, and the method
     * returns 200 from unlock(3) plus any coin reward.
     */
    public static int checkScore(float f) {
        int i = 0;
        if (!unlocked[3]) {
            if (f >= 30000F) {
                unlock(2);
                i = unlock(3);
            } else if (!unlocked[2] && f >= 3000F)
                i = unlock(2);
        }
        return i;
    }

    /**
     * Reads the current SaveData.coins: 1000 unlocks 29, and 20000 unlocks 29 and 30. unlock calls
     * this after every reward, so the calls nest until the flags stop them.
     */
    public static int checkCoins() {
        int i = 0;
        if (!unlocked[30]) {
            if (SaveData.coins >= 20000) {
                unlock(29);
                i = unlock(30);
            } else if (!unlocked[29] && SaveData.coins >= 1000)
                i = unlock(29);
        }
        return i;
    }

    /**
     * f is added to SaveData's total length only when it reaches 50000 and 5 is still locked. Item
     * 5 shows that total divided by 1000 against a target of 50.
     */
    public static int checkRunFiftyKm(float f) {
        int i = 0;
        if (!unlocked[5] && f >= 50000F) {
            SaveData.addTotalLength(f);
            i = unlock(5);
        }
        return i;
    }

    /**
     * Achievement 23 unlocks at characterTimes[2] >= 10; checkGadGames and checkMoggieGames use
     * index 0 at 20 and index 1 at 10.
     */
    public static int checkFatmirGames() {
        int i = 0;
        if (!unlocked[23] && SaveData.characterTimes[2] >= 10)
            i = unlock(23);
        return i;
    }

    /**
     * Two tiers, with 15 at 10 and 16 at 30.
     */
    public static int checkGadWheelie(float f) {
        int i = 0;
        if (!unlocked[16]) {
            if (f >= 30F) {
                unlock(15);
                i = unlock(16);
            } else if (!unlocked[15] && f >= 10F)
                i = unlock(15);
        }
        return i;
    }

    /**
     * No condition, so the first call unlocks 27 and later calls return 0. checkFirstUpgrade (26)
     * and checkPartnerBought (25) behave the same way.
     */
    public static int checkFirstOneOffBuy() {
        int i = 0;
        if (!unlocked[27])
            i = unlock(27);
        return i;
    }

    // States: 0 waiting for a drag, 1 dragging, 2 idle, 3 gliding back inside the limits.
    private void updateScroll(float delta) {

        switch (scrollState) {
            case 0:
                if (BaseScreen.touching) {
                    dragStartY = touchPoint.y;
                    scrollState = 1;
                }
                break;

            case 1:
                if (BaseScreen.touching) {
                    // Adds the finger's movement since the last frame, then moves dragStartY to
                    // the current point so the next frame adds only new movement.
                    scrollY += touchPoint.y - dragStartY;
                    dragStartY = touchPoint.y;
                    // While dragging, the list may overshoot up to 400 past scrollMax or 300
                    // before scrollMin; with 32 rows that range is -300 to 3840.
                    if (scrollY > scrollMax + 400F) {
                        scrollY = scrollMax + 400F;
                    } else if (scrollY < scrollMin - 300F) {
                        scrollY = scrollMin - 300F;
                    }

                } else {
                    // Releasing the finger starts the glide back at 20 per frame, replacing the
                    // initial value of 30.
                    scrollSpeed = 20F;
                    scrollState = 3;
                }
                break;

            case 2:
                // Idle waits for a fresh touch; state 0 then records the start point on the next
                // frame that is touching.
                if (BaseScreen.justTouched) {
                    scrollState = 0;
                }
                break;

            case 3:
                if (BaseScreen.touching) {
                    dragStartY = touchPoint.y;
                    scrollState = 1;
                } else {
                    // Speed grows by its own amount times delta, so 20 at a delta of 0.016 becomes
                    // 20.32. It is applied per frame and is not scaled by delta.
                    scrollSpeed += scrollSpeed * delta;
                    // Inside scrollMin..scrollMax the glide ends and the state becomes idle.
                    // Outside that range, scrollY moves toward the nearer limit and snaps onto it,
                    // so the next frame finds it inside.
                    if (scrollY <= scrollMax) {
                        if (scrollY < scrollMin) {
                            scrollY += scrollSpeed;
                            if (scrollY > scrollMin) {
                                scrollY = scrollMin;
                            }
                        } else {
                            scrollState = 2;
                        }
                    } else {
                        scrollY -= scrollSpeed;
                        if (scrollY < scrollMax) {
                            scrollY = scrollMax;
                        }
                    }

                }
                break;
        }

    }

    public static int checkFirstUpgrade() {
        int j = 0;
        if (!unlocked[26])
            j = unlock(26);
        return j;
    }

    public static int checkGadGames() {
        int i = 0;
        if (!unlocked[21] && SaveData.characterTimes[0] >= 20)
            i = unlock(21);
        return i;
    }

    public static int checkMoggieGames() {
        int i = 0;
        if (!unlocked[22] && SaveData.characterTimes[1] >= 10)
            i = unlock(22);
        return i;
    }

    public static int checkPartnerBought() {
        int i = 0;
        if (!unlocked[25])
            i = unlock(25);
        return i;
    }

    /**
     * Three tiers on SaveData.propOneTimes: 20 unlocks 8, 9 and 10; 5 unlocks 8 and 9; while 9 is
     * locked, any lower count unlocks 8. Example with none unlocked and 7 uses: 7 < 20, 9 is
     * locked and 7 >= 5, so 8 and 9 unlock and 9's reward is returned.
     */
    public static int checkOneOffItems() {
        int i = 0;
        if (!unlocked[10]) {
            if (SaveData.propOneTimes >= 20) {
                unlock(8);
                unlock(9);
                i = unlock(10);
            } else if (!unlocked[9]) {
                if (SaveData.propOneTimes >= 5) {
                    unlock(8);
                    i = unlock(9);
                } else if (!unlocked[8])
                    i = unlock(8);
            }
        }
        return i;
    }

    /**
     * Same three-tier ladder on propPickUpTimes: 50 unlocks 11, 13 and 14; 10 unlocks 11 and 13;
     * any lower count unlocks 11.
     */
    public static int checkPickupItems() {
        int i = 0;
        if (!unlocked[14]) {
            if (SaveData.propPickUpTimes >= 50) {
                unlock(11);
                unlock(13);
                i = unlock(14);
            } else if (!unlocked[13]) {
                if (SaveData.propPickUpTimes >= 10) {
                    unlock(11);
                    i = unlock(13);
                } else if (!unlocked[11])
                    i = unlock(11);
            }
        }
        return i;
    }

    /**
     * Achievement 31 unlocks when SaveData.coinsSpent reaches 10000.
     */
    public static int checkSpending() {
        int i = 0;
        if (!unlocked[31] && SaveData.coinsSpent >= 10000)
            i = unlock(31);
        return i;
    }

    /**
     * Sums the games across all characterTimes entries. Then 100 unlocks 0, 6 and 7; 20 unlocks 0
     * and 6; any lower total unlocks 0.
     */
    public static int checkGameCount() {
        int i = 0;
        int j = 0;
        for (int k = 0; k < SaveData.characterTimes.length; k++) j += SaveData.characterTimes[k];

        // Without braces, each else pairs with the nearest if, which produces exactly that ladder.
        if (!unlocked[7])
            if (j >= 100) {
                unlock(0);
                unlock(6);
                i = unlock(7);
            } else if (!unlocked[6])
                if (j >= 20) {
                    unlock(0);
                    i = unlock(6);
                } else if (!unlocked[0])
                    i = unlock(0);
        return i;
    }

    /**
     * flag starts at 1 and is ANDed with 0 for any level of 2 or less, so it stays 1 only if every
     * level is 3 or more. Levels {3, 3, 2} give 0, and an empty array leaves it at 1.
     */
    public static int checkAllPartsMaxed() {
        int i = 0;
        if (!unlocked[28]) {
            int flag = 1;
            for (int k = 0; k < SaveData.upgradeLevels.length; k++)
                flag &= SaveData.upgradeLevels[k] <= 2 ? 0 : 1;

            if (flag != 0)
                i = unlock(28);
        }
        return i;
    }

    /**
     * Fills the static frame, title and icon regions from commonAtlas, with iconRegions in the
     * same order as iconNames.
     */
    public static void loadResources() {
        frameLarge = GameAssets.newRegion(GameAssets.commonAtlas, "Achievements_kuang2");
        frameSmall = GameAssets.newRegion(GameAssets.commonAtlas, "Achievements_kuang");
        unlockedTitle = GameAssets.newRegion(GameAssets.commonAtlas, "Achievements Unlocked");
        for (int i = 0; i < iconNames.length; i++)
            iconRegions[i] = GameAssets.newRegion(GameAssets.commonAtlas, iconNames[i]);

    }

    @Override
    public void update(float delta) {
        // Paints the frame, while draw below advances state. Only the background is painted until
        // frameCount reaches 2.
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
        batch.begin();
        batch.draw(GameAssets.bgCmnRegion, 0.0F, 0.0F);
        switch (frameCount) {
            case 2:
                batch.draw(GameAssets.coverRegion, 29F, 160F, 427F, 593F);
                // Frame 0 shows high scores with the money panel; frame 1 shows the achievement
                // list with the left panel.
                if (button.frame == 0) {
                    drawHighScores();
                    GameAssets.drawMoneyPanel(batch, bangRegions);
                } else {
                    drawAchievementList();
                    GameAssets.drawPanelLeft(batch, bangRegions);
                }
                button.draw(batch);
                break;
        }
        batch.end();
    }

    @Override
    public void draw(float delta) {
        // State 0 polls the asset manager every frame until it reports loading is done, then
        // builds the regions; state 1 delays input handling by one frame.
        switch (frameCount) {
            case 0:
                if (GameAssets.assetManager.update()) {
                    atlas = GameAssets.commonAtlas;
                    loadLayoutRegions();
                    frameCount = 1;
                }
                break;
            case 1:
                frameCount = 2;
                break;
            case 2:
                // The back key is checked before the button updates, and scrolling runs only on
                // the list tab, so the list keeps its position while high scores are shown.
                openNextScreen();
                button.update(delta);
                if (button.frame == 1)
                    updateScroll(delta);
                break;
        }
    }

    @Override
    public void onDispose() {
        // Resetting to 0 makes the next use of this screen reload its regions and rebuild its
        // rows.
        frameCount = 0;
    }

    public void onLoad() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    static TextureRegion frameLarge;
    static TextureRegion frameSmall;
    static TextureRegion unlockedTitle;
    static TextureAtlas atlas;
    static TextureRegion notReachedIcon;
    /**
     * 32 titles, indexed the same way as unlocked and items.
     */
    public static final String[] titles = {
        "Fledgling", "Fucking God", "New Star", "Road Hero", "Fare Forth", "Unstoppable", "Practice", "Hundred Fights", "Must Try", "Play Safer", 
        "One by One", "What This", "Good Luck", "By the Way", "Born Nimble", "Yo ho!", "Just wow!", "Mew Mew", "Cat Walk", "Gentle Hold", 
        "Muscle Pump", "Gad's God", "Nine Lives", "Coke Alert", "Pennies!!!", "Got Partner", "Investment", "Mini Sweet", "Perfect Field", "Saving", 
        "Monopoly Man", "Spending"
    };
    private static final String iconNames[] = {
        "Achievements1", "Achievements2", "Achievements3", "Achievements4"
    };
    static TextureRegion iconRegions[] = new TextureRegion[iconNames.length];
    /**
     * One flag per achievement id from 0 to 31; unlock sets it and mirrors it with
     * SaveData.setFlag.
     */
    public static final boolean unlocked[] = new boolean[32];
    public static SkillPopup tracker = new SkillPopup();
    private FlipSprite button;
    private int phase = 0;
    private TextureRegion labelCharacter;
    private TextureRegion labelDistance;
    private TextureRegion labelLine1;
    private TextureRegion labelLine2;
    private TextureRegion labelRank;
    private TextureRegion labelScore;
    private static float listTopY = 540F;
    private static TextureRegion stripRegions[] = new TextureRegion[3];
    /**
     * Static, so the SaveData counts here are read once when the class is initialised. The fourth
     * argument is the coin reward that unlock reads back as amount.
     */
    static SlotInfo items[] = {
        new SlotInfo("Fledgling", 1, "Finish one game.", 50, 0, 0), new SlotInfo("Crash", 1, "Crash before overtaking.", 50, 0, 0), new SlotInfo("New Star", 1, "Score 3000 in one game.", 100, 0, 0), new SlotInfo("Road Hero", 1, "Score 30000 in one game.", 200, 0, 0), new SlotInfo("Fare Forth", 1, "Run 5 Km in one game.", 100, 0, 0), new SlotInfo("Unstoppable", 1, "Run 50 Km in total.", 200, 50, (int)(SaveData.totalLength / 1000F)), new SlotInfo("Practice", 1, "Finish 20 games.", 200, 20, (SaveData.characterTimes[0] + SaveData.characterTimes[1]) + SaveData.characterTimes[2]), new SlotInfo("Hundred Fights", 1, "Finish 100 games.", 400, 100, (SaveData.characterTimes[0] + SaveData.characterTimes[1]) + SaveData.characterTimes[2]), new SlotInfo("Must Try", 2, "Use first one-off item.", 50, 0, 0), new SlotInfo("Play Safer", 2, "Use 5 total one-off items.", 200, 5, SaveData.propOneTimes), 
        new SlotInfo("One by One", 2, "Use 20 total one-off     items.", 500, 20, SaveData.propOneTimes), new SlotInfo("What This", 2, "Pick up some item first  time.", 50, 0, 0), new SlotInfo("Good Luck", 2, "Get 3 kinds of items in  one game.", 200, 0, 0), new SlotInfo("By the Way", 2, "Pick up 10 total items.", 150, 10, SaveData.propPickUpTimes), new SlotInfo("Born Nimble", 2, "Pick up 50 total items.", 500, 50, SaveData.propPickUpTimes), new SlotInfo("Yo ho!", 3, "Pop Gad's wheelie for 10s.", 100, 0, 0), new SlotInfo("Just wow!", 3, "Pop Gad's wheelie for 30s.", 500, 0, 0), new SlotInfo("Mew Mew", 3, "Keep Moggie accelerating over 10s.", 100, 0, 0), new SlotInfo("Cat Walk", 3, "Keep Moggie accelerating over 30s.", 500, 0, 0), new SlotInfo("Gentle Hold", 3, "Keep Fatmir braking over 5s.", 100, 0, 0), 
        new SlotInfo("Muscle Pump", 3, "Keep Fatmir braking over 15s.", 200, 0, 0), new SlotInfo("Gad's God", 3, "Finish 20 games with Gad.", 200, 20, SaveData.characterTimes[0]), new SlotInfo("Nine Lives", 3, "Finish 10 games with     Moggie.", 300, 10, SaveData.characterTimes[1]), new SlotInfo("Coke Alert", 3, "Finish 10 games with     Fatmir.", 300, 10, SaveData.characterTimes[2]), new SlotInfo("Pennies!!!", 0, "Pick up 500 coins in one game.", 100, 0, 0), new SlotInfo("Got Partner", 0, "Buy Moggie or Fatmir.", 200, 0, 0), new SlotInfo("Investment", 0, "Upgrade some item first  time.", 100, 0, 0), new SlotInfo("Mini Sweet", 0, "Buy first one-off item.", 200, 0, 0), new SlotInfo("Perfect Field", 0, "Fully upgrade all upgrada-ble items.", 500, 0, 0), new SlotInfo("Saving", 0, "Own 1000 coins.", 50, 0, 0), 
        new SlotInfo("Monopoly Man", 0, "Own 20000 coins.", 500, 0, 0), new SlotInfo("Spending", 0, "Spend 10000 coins.", 500, 10000, SaveData.coinsSpent)
    };
    private static SlotPanel rows[] = new SlotPanel[items.length];
    private final int visibleCount = 3;
    private final String[] buttonNames = {
        "Highscores_BUTTON", "Achievements_BUTTON"
    };
    private final int optionOne = 1;
    private final int optionTwo = 2;
    private final int optionZero = 0;
    private final float panelX = 420F;
    /**
     * Index 0 holds BANG and index 1 holds UI_SELECT_Money3; both are passed to the GameAssets
     * panel drawers.
     */
    private TextureRegion bangRegions[] = new TextureRegion[2];
    private TextureRegion numberRegions[] = new TextureRegion[11];
    /**
     * Read per instance, in the same order as items, so the rows start from SaveData as it stood
     * when this screen was built.
     */
    private int itemProgress[] = {
        0, 0, 0, 0, 0, (int)(SaveData.totalLength / 1000F), SaveData.characterTimes[0] + SaveData.characterTimes[1] + SaveData.characterTimes[2], SaveData.characterTimes[0] + SaveData.characterTimes[1] + SaveData.characterTimes[2], 0, SaveData.propOneTimes, 
        SaveData.propOneTimes, 0, 0, SaveData.propPickUpTimes, SaveData.propPickUpTimes, 0, 0, 0, 0, 0, 
        0, SaveData.characterTimes[0], SaveData.characterTimes[1], SaveData.characterTimes[2], 0, 0, 0, 0, 0, 
        0, 0, SaveData.coinsSpent
    };
    public float scrollY;
    /**
     * Starts idle, so nothing scrolls until a fresh touch.
     */
    private int scrollState = 2;
    private float scrollSpeed = 30F;
    private float dragStartY;
    private float scrollMax;
    private float scrollMin;
    /**
     * stripTravel is the strip's travel range and stripHeight the length of its stretched middle
     * piece.
     */
    private float stripTravel = 450F;
    private float stripHeight = 20F;

}
