/*
 * Drives the game's store and checks its prices, refusals and upgrade effects through the launched
 * game's static fields. The first test plays as a user would: menu, select, a race ended by
 * steering hard, then taps on SHOP, a tier, CANCEL, GET COIN, two packs and Back. It ends with a
 * restart to check that coins and levels come back. The second test skips the screens and runs
 * each store item's action directly through buy(), with the balance set one coin short of and then
 * exactly at each price.
 */
package com.game.racing;

import static org.junit.Assert.*;

import java.util.Arrays;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {
    Phone phone = new Phone();

    @After
    public void end() { phone.close(); }

    int coins() { return (int) phone.get("assets.SaveData.coins"); }

    /**
     * The store flags are statics of StoreScreen in the launched game.
     */
    boolean flag(String name) { return (boolean) phone.get("achievement.StoreScreen." + name); }

    // Game-over SHOP: a tier bought moves the row on, too few coins shows the dialog, CANCEL closes it, GET COIN opens packs, a pack credits only when paid and survives a restart; Back leaves the store
    @Test
    public void gameOverStoreBuysTierRefusesAndSellsPacks() {
        phone.start();
        phone.menu();
        phone.set("assets.SaveData.tutorialPending", false);
        // Taps use game coordinates, 480x800 with y up: (60, 530) leads to SelectScreen, and (165,
        // 215) on that screen leads to GameScreen.
        phone.tap(60, 530);
        phone.until(10, () -> phone.screenName().equals("SelectScreen"));
        phone.play(2);
        phone.tap(165, 215);
        phone.until(20, () -> phone.screenName().equals("GameScreen"));
        // Full tilt to one side holds until the game screen's state reads 3, the state the store
        // is reached from below; tilt then goes back to 0.
        phone.tilt(9);
        phone.until(60, () -> (int) Phone.fieldOf(phone.screen(), "state") == 3);
        phone.tilt(0);
        // Waits until the race's coin count reads 0 and half a second has passed in that state.
        // Only then comes the SHOP tap at (375, 700), which must show the store.
        phone.until(20, () -> (int) Phone.fieldOf(Phone.fieldOf(phone.screen(), "player"), "coins") == 0
                && (float) Phone.fieldOf(phone.screen(), "stateTimer") >= 0.5f);
        phone.tap(375, 700);
        assertEquals(true, Phone.fieldOf(phone.screen(), "storeVisible"));
        Arrays.fill((boolean[]) phone.get("achievement.AchievementScreen.unlocked"), true);
        // 600 coins and one tap on the first tier leave level 1 and 100 coins, so that tier costs
        // 500.
        phone.set("assets.SaveData.coins", 600);
        phone.tap(371, 342);
        assertEquals(1, ((int[]) phone.get("assets.SaveData.upgradeLevels"))[0]);
        assertEquals(100, coins());
        // The row now offers the next tier, labelled 5,000, which 100 coins cannot pay: the dialog
        // appears, and neither coins nor level change.
        Object row = ((Object[][]) phone.get("achievement.StoreScreen.upgradeButtons"))[1][0];
        assertEquals("5,000", Phone.fieldOf(Phone.fieldOf(row, "item"), "name"));
        phone.tap(371, 342);
        assertTrue(flag("showConfirm"));
        assertEquals(100, coins());
        assertEquals(1, ((int[]) phone.get("assets.SaveData.upgradeLevels"))[0]);
        // (115, 295) is CANCEL: it must close the dialog without opening the coin store.
        phone.tap(115, 295);
        assertFalse(flag("showConfirm") || flag("showStore"));
        phone.tap(371, 342);
        // Raising the dialog again and tapping GET COIN at (370, 255) swaps it for the coin store.
        phone.tap(370, 255);
        assertTrue(flag("showStore") && !flag("showConfirm"));
        // Billing answers unpaid until setPaid(true), so this pack must leave the balance at 100.
        phone.tap(155, 545);
        assertEquals(100, coins());
        // Called through phone.call so that the flag is set on the launched process's own Billing
        // class.
        phone.call("duei.billing.Billing.setPaid", true);
        phone.tap(155, 375);
        // The paid pack at (155, 375) adds 10000: 100 + 10000 = 10100.
        assertEquals(10100, coins());
        phone.back();
        assertEquals(false, Phone.fieldOf(phone.screen(), "storeVisible"));
        // restart starts a new process with fresh classes, so these values must come back from
        // stored data. A duration of 10 is what the first magnet tier sets in the second test.
        phone.restart();
        phone.menu();
        assertEquals(10100, coins());
        assertEquals(1, ((int[]) phone.get("assets.SaveData.upgradeLevels"))[0]);
        assertEquals(10f, phone.get("config.TimedToggle.duration"));
    }

    // Rule: each upgrade tier charges its shown price (inclusive), raises its level and sets its effects; one coin short charges nothing and raises the dialog; FULL does nothing; revive adds a life
    @Test
    public void purchaseTiersChargePriceAndSetEffects() throws Exception {
        phone.start();
        phone.menu();
        boolean[] unlocked = (boolean[]) phone.get("achievement.AchievementScreen.unlocked");
        Arrays.fill(unlocked, true);
        // Every achievement except 28 is marked unlocked; buying all nine tiers is expected to set
        // 28.
        unlocked[28] = false;
        // For each row, the first field is the spawn chance its tiers set and the second is the
        // effect they set. second[r][t] is the effect expected after tier t of row r. chance[t] is
        // the spawn chance after tier t, the same for every row.
        String[][] fx = {{"collectible.MagnetPickup.spawnChance", "config.TimedToggle.duration"},
                {"collectible.Propeller.spawnChance", "config.ScreenTransition.holdTime"},
                {"collectible.BoostPickup.spawnChance", "collectible.BoostPickup.boostScore"}};
        float[][] second = {{10, 10, 15}, {10, 10, 15}, {1000, 1000, 5000}};
        float[] chance = {.3f, .6f, .6f};
        Object[][] items = (Object[][]) phone.get("achievement.StoreScreen.storeItems");
        // The array is read once, so the checks below rely on the game raising levels in this same
        // array rather than replacing it.
        int[] lv = (int[]) phone.get("assets.SaveData.upgradeLevels");
        for (int r = 0; r < 3; r++) {
            for (int t = 0; t < 3; t++) {
                // The price comes from the tier's label; for example, "5,000" becomes 5000.
                int price = Integer.parseInt(((String) Phone.fieldOf(items[r][t], "name")).replace(",", ""));
                // Both effect fields are zeroed, so any value seen afterwards must come from this
                // purchase.
                phone.set(fx[r][0], 0f);
                phone.set(fx[r][1], 0f);
                // One coin short: the dialog appears, nothing is charged, and neither the level
                // nor the effect changes.
                buy(items[r][t], price - 1);
                assertTrue(flag("showConfirm"));
                assertEquals(price - 1, coins());
                assertEquals(t, lv[r]);
                assertEquals(0f, phone.get(fx[r][0]));
                // Paying exactly the price is expected to bring the balance to 0, except on the
                // very last tier, where 500 is expected.
                buy(items[r][t], price);
                assertFalse(flag("showConfirm"));
                assertEquals(r == 2 && t == 2 ? 500 : 0, coins());
                assertEquals(t + 1, lv[r]);
                assertEquals(r + "/" + t, chance[t], phone.get(fx[r][0]));
                assertEquals(r + "/" + t, second[r][t], phone.get(fx[r][1]));
            }
            // Column 3 is the FULL entry: even 99999 coins buy nothing, and the level stays 3.
            buy(items[r][3], 99999);
            assertEquals(99999, coins());
            assertEquals(3, lv[r]);
        }
        assertTrue(unlocked[28]);
        // The revive costs 1000: 999 coins raise the dialog and add no life, while 1000 coins are
        // all spent and add one life.
        Object revive = ((Object[][]) phone.get("achievement.StoreScreen.upgradeItems"))[0][0];
        buy(revive, 999);
        assertTrue(flag("showConfirm"));
        assertEquals(0, (int) phone.get("assets.SaveData.reliveCount"));
        buy(revive, 1000);
        assertEquals(0, coins());
        assertEquals(1, (int) phone.get("assets.SaveData.reliveCount"));
    }

    /**
     * Sets the balance and clears showConfirm, so each check sees only this purchase's dialog,
     * then runs the item's action. The ItemAction interface is taken from the launched process,
     * because the same-named class in the test's loader would be a different type.
     */
    void buy(Object item, int coins) throws Exception {
        phone.set("assets.SaveData.coins", coins);
        phone.set("achievement.StoreScreen.showConfirm", false);
        phone.game("achievement.ItemAction").getMethod("run").invoke(Phone.fieldOf(item, "action"));
    }
}
