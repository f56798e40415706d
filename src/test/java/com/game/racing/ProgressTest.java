/*
 * Checks that progress kept in SaveData survives phone.restart: the best score, coins and a
 * rider's play count after a crash, and the cleared tutorial flag after a first race. It reuses
 * AppTest's race and state helpers and reads SaveData fields by path, so the assertions only hold
 * if the game stores these values before the restart.
 */
package com.game.racing;

import static com.game.racing.AppTest.race;
import static com.game.racing.AppTest.state;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProgressTest {
    private final Phone phone = new Phone();

    @After
    public void end() { phone.close(); }

    private int best() {
        // The best score is element [0][0] of highScores.
        return ((int[][]) phone.get("assets.SaveData.highScores"))[0][0];
    }

    private Object tutorialPending() {
        return phone.get("assets.SaveData.tutorialPending");
    }

    /** A crash's best score, coins and the fourth rider's play count, saved by the game-over restart button, survive an app restart. */
    @Test
    public void bestScoreAndCoinsSurviveRestart() {
        phone.start();
        phone.set("assets.SaveData.tutorialPending", false);
        phone.run("menu");
        phone.run("tap 60 530");
        phone.play(1.5);
        // The long rightward swipe wraps the carousel to rider 3, whose play count is checked at
        // the end.
        phone.run("swipe 20 500 470 500");
        // With 8000 coins, the tap at (145, 215) pays to unlock that rider before the start tap.
        phone.set("assets.SaveData.coins", 8000);
        phone.run("tap 145 215");
        phone.run("tap 165 215");
        phone.until(20, () -> state(phone) == 1);
        // A tilt of 3 is held until state 3, then 2 s more pass before the tap at (125, 158)
        // brings state 0.
        phone.tilt(3);
        phone.until(20, () -> state(phone) == 3);
        phone.play(2);
        phone.run("tap 125 158");
        assertEquals(0, state(phone));
        int best = best();
        Object coins = phone.get("assets.SaveData.coins");
        assertTrue(best > 0);
        // Best score and coins are captured before the restart and must match after it.
        phone.run("restart");
        assertEquals(best, best());
        assertEquals(coins, phone.get("assets.SaveData.coins"));
        assertEquals(1, ((int[]) phone.get("assets.SaveData.characterTimes"))[3]);
    }

    /** A first race shows hint one then hint two, then clears the tutorial flag, which the pause menu's MENU stores. */
    @Test
    public void firstRunPlaysHintsThenClearsCourse() {
        phone.start();
        assertEquals(true, tutorialPending());
        race(phone);
        // Waits for step 1, then step 3; the flag is still true at step 3 and has turned false by
        // step 4.
        phone.until(10, () -> (int) phone.get("collectible.HelpTutorial.step") == 1);
        phone.until(10, () -> (int) phone.get("collectible.HelpTutorial.step") == 3);
        assertEquals(true, tutorialPending());
        phone.until(10, () -> tutorialPending().equals(false));
        assertEquals(4, phone.get("collectible.HelpTutorial.step"));
        // Back pauses the race, and the tap at (240, 325) goes to the menu; only after that is the
        // restart done and the flag checked.
        phone.run("back");
        assertEquals(2, state(phone));
        phone.run("tap 240 325");
        assertEquals("MenuScreen", phone.screenName());
        phone.run("restart");
        assertFalse((Boolean) tutorialPending());
    }
}
