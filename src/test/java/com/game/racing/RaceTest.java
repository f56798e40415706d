/*
 * End-to-end race tests built on small reflective accessors: screen and player read fields of the
 * current screen and its player object, and select, startRace and crash chain to reach rider
 * select, a running race (state 1) and a crash (state 3). Each step waits with phone.until instead
 * of a fixed delay, so a slower game fails only when a wait times out. The tests cover unlocking
 * riders, carousel snapping, steering into coins, speed control, pausing, reviving and the
 * game-over panel.
 */
package com.game.racing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Array;
import java.util.Arrays;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RaceTest {

    Phone phone = new Phone();

    @After public void end() { phone.close(); }

    Object screen(String name) { return Phone.fieldOf(phone.screen(), name); }
    Object player(String name) { return Phone.fieldOf(screen("player"), name); }
    /**
     * Reads one axis of the player's position vector by field name, e.g. "x".
     */
    float pos(String axis) { return (float) Phone.fieldOf(player("position"), axis); }
    int state() { return (int) screen("state"); }
    int coins() { return (int) phone.get("assets.SaveData.coins"); }
    int best() { return ((int[][]) phone.get("assets.SaveData.highScores"))[0][0]; }
    float score() { return (float) phone.get("achievement.GameScreen.score"); }

    void select() throws Exception {
        phone.start();
        phone.run("menu");
        phone.run("tap 60 530");
        // Waits until SelectScreen is current and its frameCount is 2 before any tap.
        phone.until(10, () -> phone.screenName().equals("SelectScreen") && (int) screen("frameCount") == 2);
    }

    void startRace() throws Exception {
        select();
        // tutorialPending is cleared before the start tap, so the race runs with it false.
        phone.set("assets.SaveData.tutorialPending", false);
        phone.run("tap 165 215");
        phone.until(20, () -> phone.screenName().equals("GameScreen") && state() == 1);
    }

    void crash() throws Exception {
        // A tilt of 9, a wait of up to 15 s for state 3, then one more second.
        phone.tilt(9);
        phone.until(15, () -> state() == 3);
        phone.play(1);
    }

    int selected() { return (int) phone.get("assets.LevelConfig.selectedIndex"); }
    boolean unlocked(int i) { return ((boolean[]) phone.get("assets.SaveData.characterUnlocked"))[i]; }

    // Swiping picks a rider, UNLOCK charges the price or shows the toast, BACK goes to the menu.
    @Test public void riderSelect() throws Exception {
        select();
        Arrays.fill((boolean[]) phone.get("achievement.AchievementScreen.unlocked"), true);
        phone.run("swipe 400 500 100 500");
        assertEquals(1, selected());
        // 3500 coins less the price leaves 500, so rider 1 costs 3000.
        phone.set("assets.SaveData.coins", 3500);
        phone.run("tap 145 215");
        assertTrue(unlocked(1));
        assertEquals(500, coins());
        phone.run("swipe 400 500 100 500");
        assertEquals(2, selected());
        // With 500 left rider 2 can't be bought: the toast shows and neither the coins nor the
        // flag change.
        phone.run("tap 145 215");
        assertEquals("You have not enough coins to unlock!", phone.lastToast());
        assertEquals(500, coins());
        assertFalse(unlocked(2));
        phone.run("tap 395 180");
        assertEquals("MenuScreen", phone.screenName());
    }

    // Rule: a short drag snaps the carousel back; a long one (rightwards, wrapping to the last rider) moves just one.
    @Test public void carouselSnaps() throws Exception {
        select();
        // A 15 px drag leaves rider 0 selected, with offsetX back at 0.
        phone.run("swipe 240 500 255 500");
        assertEquals(0, selected());
        assertEquals(0f, (float) Phone.fieldOf(screen("carousel"), "offsetX"), 0f);
        // A 450 px rightward drag from rider 0 wraps to rider 3 and also settles at offset 0.
        phone.run("swipe 20 500 470 500");
        assertEquals(3, selected());
        assertEquals(0f, (float) Phone.fieldOf(screen("carousel"), "offsetX"), 0f);
    }

    /**
     * Scans the first activeCount coins for an active, uncollected one with the largest y that is
     * still more than 1 below the player's y, and returns its x, or 0 when none qualifies.
     */
    float nextCoinX() {
        Object coins = phone.get("collectible.CoinField.coins");
        float y = pos("y"), best = -1e9f, x = 0;
        for (int i = 0; i < (int) phone.get("collectible.CoinField.activeCount"); i++) {
            Object c = Array.get(coins, i), p = Phone.fieldOf(c, "position");
            float cy = (float) Phone.fieldOf(p, "y");
            if ((boolean) Phone.fieldOf(c, "active") && !(boolean) Phone.fieldOf(c, "collected") && cy < y - 1 && cy > best) { best = cy; x = (float) Phone.fieldOf(p, "x"); }
        }
        return x;
    }

    /**
     * The player's coin count minus GameScreen.sessionCoins; the steering loop waits for it to
     * turn positive.
     */
    int picked() { return (int) player("coins") - (int) phone.get("achievement.GameScreen.sessionCoins"); }

    // READY-GO, coins, steering, speed by touch, overtaking, crash, best score and banked coins.
    @Test public void race() throws Exception {
        select();
        phone.set("assets.SaveData.tutorialPending", false);
        phone.run("tap 165 215");
        // State 0 comes first, then state 1 within 10 s.
        phone.until(20, () -> phone.screenName().equals("GameScreen") && state() == 0);
        phone.until(10, () -> state() == 1);
        // Re-aims every 0.02 s for at most 400 steps (8 s): the tilt is the x gap clamped to [-2,
        // 2], so player x 1 and coin x -0.5 give a tilt of 1.5.
        for (int i = 0; i < 400 && picked() == 0; i++) {
            phone.tilt(Math.max(-2, Math.min(2, pos("x") - nextCoinX())));
            phone.play(0.02);
        }
        assertTrue(picked() > 0);
        // A positive tilt moves x down: a tilt of 1 takes it past -2.7, then a gentler 0.26 past
        // -3.
        phone.tilt(1);
        phone.until(5, () -> pos("x") < -2.7f);
        phone.tilt(0.26f);
        phone.until(5, () -> pos("x") < -3f);
        phone.tilt(0);
        // Holding the screen for 4 s keeps the forward speed more than 2 below
        // PlayerCar.highLimit.
        phone.run("hold 240 400 4");
        assertTrue((float) Phone.fieldOf(player("velocity"), "y") < (float) phone.get("collectible.PlayerCar.highLimit") - 2);
        phone.until(30, () -> (int) player("overtakes") > 0);
        assertEquals(1, state());
        phone.tilt(9);
        phone.until(10, () -> state() == 3);
        phone.play(0.2);
        // Right after the crash the run's coins are still on the player; within 10 s they count
        // down to 0, and the bank ends at the total captured here.
        int total = coins() + (int) player("coins");
        assertTrue((int) player("coins") > 0);
        // The crash stores the run's score as the new best.
        assertEquals((int) score(), best());
        phone.until(10, () -> (int) player("coins") == 0);
        assertEquals(total, coins());
    }

    // Pause by the back key and the Paused button; RESUME, RESTART and MENU.
    @Test public void pause() throws Exception {
        startRace();
        // Back gives state 2, the tap at (240, 545) reaches state 1 within 3 s, and the tap at
        // (32, 697) pauses again.
        phone.run("back");
        assertEquals(2, state());
        phone.run("tap 240 545");
        phone.until(3, () -> state() == 1);
        phone.run("tap 32 697");
        assertEquals(2, state());
        phone.play(1);
        // The tap at (240, 435) restarts at once, so the score is below 1 before play resumes.
        phone.run("tap 240 435");
        assertTrue(score() < 1);
        phone.until(5, () -> state() == 1);
        phone.run("tap 32 697");
        phone.play(1);
        phone.run("tap 240 325");
        assertEquals("MenuScreen", phone.screenName());
    }

    // SAVE ME with a relive, with 1000 coins, and with too few (the store opens).
    @Test public void saveMe() throws Exception {
        startRace();
        Arrays.fill((boolean[]) phone.get("achievement.AchievementScreen.unlocked"), true);
        // One relive in stock, so the first crash can use it.
        phone.set("assets.SaveData.reliveCount", 1);
        crash();
        phone.run("tap 200 340");
        // The dialog offers the relive; using it gives state 6 and leaves none.
        assertTrue((boolean) screen("dialogVisible") && (boolean) screen("reliveAvailable"));
        phone.run("tap 350 260");
        assertEquals(6, state());
        assertEquals(0, phone.get("assets.SaveData.reliveCount"));
        crash();
        phone.run("tap 200 340");
        // Without a relive, 1200 coins pay 1000 and leave 200, giving state 6 again.
        phone.set("assets.SaveData.coins", 1200);
        phone.run("tap 115 160");
        assertEquals(6, state());
        assertEquals(200, coins());
        crash();
        phone.run("tap 200 340");
        // 900 coins can't pay: the state stays 3, the store opens and the balance is unchanged.
        phone.set("assets.SaveData.coins", 900);
        phone.run("tap 115 160");
        assertEquals(3, state());
        assertTrue((boolean) screen("storeVisible"));
        assertEquals(900, coins());
    }

    // The game-over panel's RESTART starts a new run, its MENU opens the menu.
    @Test public void gameOverButtons() throws Exception {
        startRace();
        crash();
        // The tap at (125, 158) resets to state 0 with a score below 1, and the race reaches state
        // 1 again.
        phone.run("tap 125 158");
        assertEquals(0, state());
        assertTrue(score() < 1);
        phone.until(10, () -> state() == 1);
        crash();
        // After the second crash, the tap at (390, 128) goes to the menu.
        phone.run("tap 390 128");
        assertEquals("MenuScreen", phone.screenName());
    }
}
