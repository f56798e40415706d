/*
 * Robolectric tests that drive the game through a Phone helper, which reads, writes and calls
 * static members named by paths such as assets.SaveData.coins and simulates taps and elapsed time.
 * They check coin rewards, tiered unlocks, and the achievements screen's flip and scroll. They
 * mostly call AchievementScreen's check methods directly and compare each returned reward with the
 * change in the coin balance.
 */
package com.game.racing;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AchievementTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own Phone.
     */
    Phone phone = new Phone();

    /**
     * Runs after every test, even a failing one.
     */
    @After
    public void end() { phone.close(); }

    int coins() { return (int) phone.get("assets.SaveData.coins"); }

    boolean[] unlocked() { return (boolean[]) phone.get("achievement.AchievementScreen.unlocked"); }

    /**
     * The tests read the returned int as the coins paid by that call.
     */
    int check(String name, Object... args) { return (int) phone.call("achievement.AchievementScreen." + name, args); }

    /**
     * True when the row at that index of AchievementScreen.rows has its offscreen flag set.
     */
    boolean hidden(int row) { return (boolean) Phone.fieldOf(((Object[]) phone.get("achievement.AchievementScreen.rows"))[row], "offscreen"); }

    // Owning 1000 coins unlocks "Saving": +50 paid, the banner runs about 3 s, and the flag is stored
    @Test
    public void unlockPaysRewardShowsBannerAndIsStored() throws Exception {
        phone.start();
        phone.menu();
        phone.tap(60, 530);
        phone.play(2);
        // 999 plus one coin reaches exactly 1000.
        phone.set("assets.SaveData.coins", 999);
        phone.call("assets.SaveData.addCoins", 1);
        // checkCoins still pays 50 here, so addCoins did not pay the reward itself.
        assertEquals(50, check("checkCoins"));
        assertEquals(1050, coins());
        assertTrue(unlocked()[29]);
        Object banner = phone.get("achievement.AchievementScreen.tracker");
        // Half a second in, the banner is active in state 1; 4.5 s in total, it is inactive.
        phone.play(0.5);
        assertEquals(true, Phone.fieldOf(banner, "active"));
        assertEquals(1, Phone.fieldOf(banner, "state"));
        phone.play(4);
        assertEquals(false, Phone.fieldOf(banner, "active"));
        // save is called on the banner object before restart, and the flag and balance are checked
        // after it.
        banner.getClass().getMethod("save").invoke(banner);
        phone.restart();
        phone.menu();
        assertTrue(unlocked()[29]);
        assertEquals(1050, coins());
    }

    // OPTION opens the achievements: the table first, the flip button shows the list, a drag scrolls it and overscroll glides back
    @Test
    public void achievementScreenFlipsToListAndScrolls() {
        phone.start();
        phone.menu();
        phone.tap(165, 461);
        // Polls in 0.1 s steps, for at most 5 s, until AchievementScreen is current, then waits 1
        // s more.
        for (int i = 0; i < 50 && !phone.screenName().equals("AchievementScreen"); i++) phone.play(0.1);
        phone.play(1);
        Object screen = phone.screen(), button = Phone.fieldOf(screen, "button");
        // The flip button starts on frame 0 with row 0 offscreen.
        assertEquals(0, Phone.fieldOf(button, "frame"));
        assertTrue(hidden(0));
        // After the tap the button shows frame 1, rows 0 to 3 are on screen and row 4 is not.
        phone.tap(239, 125);
        assertEquals(1, Phone.fieldOf(button, "frame"));
        assertFalse(hidden(0) || hidden(3));
        assertTrue(hidden(4));
        // A 300 px downward drag pushes scrollY past 120 and swaps which end of the list is
        // offscreen.
        phone.swipe(420, 250, 420, 550);
        float y = (float) Phone.fieldOf(screen, "scrollY");
        assertTrue("scrollY " + y, y > 120);
        assertTrue(hidden(0));
        assertFalse(hidden(4));
        // The opposite drag overscrolls; 2 s later scrollY is exactly 0 and row 0 is back on
        // screen.
        phone.swipe(420, 650, 420, 100);
        phone.play(2);
        assertEquals(0f, Phone.fieldOf(screen, "scrollY"));
        assertFalse(hidden(0));
        phone.tap(239, 125);
        assertEquals(0, Phone.fieldOf(button, "frame"));
    }

    // Rule: tiered checks unlock the lower tier alone, both tiers at the top, and pay each reward once; 50 pickups reach the top pickup tier
    @Test
    public void checkTiersUnlockInSteps() {
        phone.start();
        phone.menu();
        boolean[] u = unlocked();
        // Thresholds 10 and 30: 9.9 pays nothing, 10 pays 100 and sets only index 17, 20 adds
        // nothing, 30 pays 500 and sets 18, and a repeat pays nothing, so the balance is 100 + 500
        // = 600.
        assertEquals(0, check("checkMoggieAccelerating", 9.9f));
        assertEquals(100, check("checkMoggieAccelerating", 10f));
        assertTrue(u[17] && !u[18]);
        assertEquals(0, check("checkMoggieAccelerating", 20f));
        assertEquals(500, check("checkMoggieAccelerating", 30f));
        assertTrue(u[18]);
        assertEquals(0, check("checkMoggieAccelerating", 99f));
        assertEquals(600, coins());
        phone.set("assets.SaveData.coins", 0);
        assertEquals(0, check("checkFatmirBraking", 4.9f));
        // One value of 15 clears both braking tiers in a single call, paying 200 in total.
        assertEquals(200, check("checkFatmirBraking", 15f));
        assertTrue(u[19] && u[20]);
        // 2999 pays nothing; 3000 pays 100 and 30000 pays 200, so the balance again ends at 600.
        assertEquals(0, check("checkScore", 2999f));
        assertEquals(100, check("checkScore", 3000f));
        assertTrue(u[2] && !u[3]);
        assertEquals(200, check("checkScore", 30000f));
        assertTrue(u[3]);
        assertEquals(600, coins());
        // 999 coins is below the first coin tier; 20000 clears both at once, their rewards adding
        // 550 to make 20550, and a further check pays nothing.
        phone.set("assets.SaveData.coins", 999);
        assertEquals(0, check("checkCoins"));
        phone.set("assets.SaveData.coins", 20000);
        check("checkCoins");
        assertTrue(u[29] && u[30]);
        assertEquals(20550, coins());
        assertEquals(0, check("checkCoins"));
        // 50 pickups counted through incrementPropPickUp are enough for checkPickupItems to set
        // index 14.
        for (int k = 0; k < 50; k++) phone.call("assets.SaveData.incrementPropPickUp");
        check("checkPickupItems");
        assertTrue(u[14]);
    }
}
