/*
 * Pool of 100 coin bodies laid out ahead of the player, spun, tested for pickup against the
 * player, and drawn. init fills the array and the three patterns once and must run before any
 * spawn; spawnRows then restarts the pool by setting activeCount to 0, lets a randomly chosen
 * pattern place its coins, and appends random coins after them. activeCount is the shared write
 * index: each placement writes coins[activeCount] and increments it, and update, draw and
 * deactivateAll only look at indexes below it. Coins use position.y as the distance axis.
 */
package com.game.racing.collectible;

import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.game.racing.audio.SoundManager;
import com.game.racing.engine.core.physics.CollisionResult;
import com.game.racing.engine.core.physics.SeparatingAxis;
import com.game.racing.assets.GameAssets;
import com.game.racing.assets.LevelConfig;
import com.game.racing.achievement.GameScreen;
import com.game.racing.config.ScreenTransition;

public class CoinField {
    public static CoinBody[] coins;
    public static int activeCount;
    private static int repeats;
    private static boolean built;
    private static CoinPattern[] patterns;
    private static float phase;
    private static int patternLength;
    private static float angleStep;
    private static int spinAngle;
    public static Texture coinTexture;
    public static Mesh coinMesh;
    /**
     * Reused for each coin in update to hold the player's displacement this frame, so no vector is
     * allocated per test.
     */
    static Vector2 scratch;
    static CollisionResult hitResult;

    public static void init() {
        // built makes repeat calls do nothing, so coins and patterns are created only once.
        if (!built) {
            for(int index = 0; index < 100; ++index) {
                coins[index] = new CoinBody(new Vector2(0.0F, 0.0F));
            }

            createPatterns();
            built = true;
        }

    }

    public static void spawnRows(float row, int count) {
        // (int)(3 * random) yields 0, 1 or 2: line (15 coins), circle (14) or zigzag (45).
        int pattern = (int)(3.0 * Math.random());
        choosePattern(row, pattern);

        // Adds count - 4 random coins, none when count is 4 or less, with x in [-2.5, 2.5) and y =
        // 30 * (row - index - 5 + random); row 10 and index 0 give y in [150, 180). Pattern and
        // extra coins must fit in 100, so after a zigzag count can be at most 59.
        for(int index = 0; index < count - 4; ++index) {
            coins[activeCount].reset((float)(5.0 * Math.random()) - 2.5F, 30.0F * (row - index - 5.0F + (float)Math.random()));
            ++activeCount;
        }

    }

    public static void update(float delta, PlayerCar player) {
        // The sum is truncated each frame: delta 0.016 adds 4.8 and keeps 4. Past 360 the angle
        // drops to 0 instead of keeping the excess.
        spinAngle = (int)(spinAngle + 300.0F * delta);
        if (spinAngle > 360) {
            spinAngle = 0;
        }

        for(int index = 0; index < activeCount; ++index) {
            if (coins[index].active) {
                // Coins beyond nearLeftX - 3 are retired; coins at or below 6 + nearRightX stay
                // active but are neither moved nor tested this frame.
                if (coins[index].position.y > LevelConfig.nearLeftX - 3.0F) {
                    coins[index].active = false;
                } else if (coins[index].position.y > 6.0F + LevelConfig.nearRightX) {
                    if (!coins[index].collected) {
                        coins[index].update(delta, spinAngle);
                        // The coin is treated as still, so the motion relative to it is the
                        // player's velocity negated, times delta.
                        scratch.set(-player.velocity.x, -player.velocity.y);
                        scratch.mul(delta);
                        hitResult = SeparatingAxis.separatingAxisTest(coins[index], player, scratch);
                        if (hitResult.intersecting || hitResult.overlapping) {
                            ++player.coins;
                            // Each coin picked up adds 20 to score.
                            GameScreen.score = 20.0F + GameScreen.score;
                            coins[index].collected = true;
                        }
                    } else {
                        // A collected coin flies to the player and disappears once it passes them
                        coins[index].steerToward(player.position, ScreenTransition.progress);
                        coins[index].update(delta, spinAngle);
                        if (coins[index].position.y > player.position.y) {
                            SoundManager.playSound(SoundManager.coinSound);
                            coins[index].active = false;
                        }
                    }
                }
            }
        }

    }

    public static void draw(GL10 gl) {
        for(int index = 0; index < activeCount; ++index) {
            // Uses the same 6 + nearRightX cut as update, so coins outside the checked range are
            // not drawn.
            if (coins[index].active && coins[index].position.y > 6.0F + LevelConfig.nearRightX) {
                coins[index].draw(gl);
            }
        }

    }

    public static void createPatterns() {
        patterns[0] = new LinePattern();
        patterns[1] = new CirclePattern();
        patterns[2] = new ZigzagPattern();
    }

    private static void choosePattern(float row, int pattern) {
        // Starting again at 0 means each spawnRows call writes from the front of the array,
        // overwriting the coins placed before.
        activeCount = 0;
        patterns[pattern].spawn(30.0F * row);
    }

    public static void placeStartRow() {
        // Places 16 coins behind the start with y = 30 * (-3 - index + random), so index 0 falls
        // in [-90, -60) and index 15 in [-540, -510).
        activeCount = 16;

        for(int index = 0; index < activeCount; ++index) {
            coins[index].reset((float)(5.0 * Math.random()) - 2.5F, 30.0F * (-3.0F + -index + (float)Math.random()));
        }

    }

    public static void loadAssets() {
        coinTexture = GameAssets.getTexture("prop.jpg");
        coinMesh = GameAssets.getMeshLibrary("prop").findMesh("Coins_2");
    }

    static void lineRow(float startY) {
        repeats = 1;
        patternLength = 15;

        for(int repeat = 0; repeat < repeats; ++repeat) {
            phase = 0.0F;

            for(int index = 0; index < patternLength; ++index) {
                // y steps down 2.5 per coin using activeCount, not index; as choosePattern has set
                // it to 0, the first coin sits at startY. phase stays 0, so every coin is at x =
                // 0.
                coins[activeCount].reset(phase, startY + 2.5F * -activeCount);
                ++activeCount;
            }
        }

    }

    public static void deactivateAll() {
        for(int index = 0; index < activeCount; ++index) {
            coins[index].active = false;
        }

    }

    static void circleRow(float startY) {
        repeats = 1;
        patternLength = 10;
        // Ten steps make a full turn of 2π and 14 coins are placed, so x = 3 sin(phase) covers 1.4
        // periods while y falls 3 per coin.
        angleStep = (float)((Math.PI * 2D) / patternLength);
        phase = 0.0F;

        for(int index = 0; index < repeats * patternLength + 4; ++index) {
            coins[activeCount].reset((float)Math.sin(phase) * 3.0F, -index * 3.0F + startY);
            ++activeCount;
            phase += angleStep;
        }

    }

    public static void reset() {
        // Deactivation must come first: deactivateAll only reaches indexes below activeCount, so
        // zeroing it first would leave those coins active.
        deactivateAll();
        activeCount = 0;
    }

    static void zigzagRow(float startY) {
        repeats = 1;
        patternLength = 15;

        for(int repeat = 0; repeat < repeats; ++repeat) {
            for(int index = 0; index < patternLength; ++index) {
                // Each pass writes three coins at x 1.8, 0 and -1.8, offset +8, +4 and 0 from a
                // base of startY - 0.8 * activeCount; activeCount grows by 3, so the base drops
                // 2.4 per pass and 15 passes give 45 coins.
                coins[activeCount].reset(1.8F, 8.0F + (startY + -activeCount * 0.8F));
                coins[activeCount + 1].reset(0.0F, 4.0F + (startY + -activeCount * 0.8F));
                coins[activeCount + 2].reset(-1.8F, startY + -activeCount * 0.8F);
                activeCount += 3;
            }
        }

    }

    static {
        activeCount = 0;
        spinAngle = 0;
        repeats = 0;
        built = false;
        patterns = new CoinPattern[3];
        phase = 0.0F;
        patternLength = 0;
        angleStep = 0.0F;
        scratch = new Vector2();
        // Only the array is allocated here; its entries stay null until init.
        coins = new CoinBody[100];
    }
}
