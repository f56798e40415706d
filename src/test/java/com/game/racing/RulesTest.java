/*
 * Checks single game rules against a freshly launched game: each test starts Phone, reaches the
 * game's static fields and methods through dotted path strings such as "assets.SaveData.coins",
 * and end() stops the GL thread afterwards. Those paths resolve in the launched process's own
 * copies of the classes. The directly imported TimedToggle, BackKeyState and physics classes are
 * the test's own copies, so the magnet, back-key and separating-axis tests need no launch and do
 * not touch the running game. The private helpers build test boxes, wait for the menu, walk the
 * car lists and send single touch events.
 */
package com.game.racing;

import static org.junit.Assert.*;

import android.view.MotionEvent;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.math.Vector2;
import com.game.racing.config.TimedToggle;
import com.game.racing.engine.core.physics.CollisionResult;
import com.game.racing.engine.core.physics.ConvexPolygon;
import com.game.racing.engine.core.physics.RigidBody;
import com.game.racing.engine.core.physics.SeparatingAxis;
import com.game.racing.sprite.BackKeyState;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    /**
     * JUnit makes a new RulesTest for each test, so each test gets its own Phone. close() in end()
     * runs even when a test fails; otherwise its GL thread would run on until the next launch
     * stops it.
     */
    private final Phone phone = new Phone();
    private static final String TS = "collectible.TrafficSpawner.";

    @After
    public void end() {
        phone.close();
    }

    // insertHighScore: rank order, entries carried down whole, ties below, true only for a new best
    @Test
    public void highScoreInsertsAtRankAndPushesDown() {
        phone.start();
        // Three parallel rows of ten: row 0 holds scores, and rows 1 and 2 hold values that must
        // move with their score. The test fills three ranks and leaves the rest 0.
        int[][] h = new int[3][10];
        h[0] = new int[] {900, 500, 100, 0, 0, 0, 0, 0, 0, 0};
        h[1][0] = 9; h[1][1] = 5; h[1][2] = 1;
        h[2][0] = 90; h[2][1] = 50; h[2][2] = 10;
        phone.set("assets.SaveData.highScores", h);
        // 1000 beats 900, goes to rank 0 and is the only insert expected to return true. 600 lands
        // between 900 and 500, and 500 ties, so both return false.
        assertEquals(true, phone.call("assets.SaveData.insertHighScore", 1000, 8, 80));
        assertEquals(false, phone.call("assets.SaveData.insertHighScore", 600, 6, 60));
        assertEquals(false, phone.call("assets.SaveData.insertHighScore", 500, 7, 70));
        h = (int[][]) phone.get("assets.SaveData.highScores");
        // The tie goes below the earlier 500, as the companion rows show: 5 and 50 stay ahead of
        // the new 7 and 70. Every old entry moves down one or two ranks together with its
        // companions.
        assertArrayEquals(new int[] {1000, 900, 600, 500, 500, 100, 0}, Arrays.copyOf(h[0], 7));
        assertArrayEquals(new int[] {8, 9, 6, 5, 7, 1, 0}, Arrays.copyOf(h[1], 7));
        assertArrayEquals(new int[] {80, 90, 60, 50, 70, 10, 0}, Arrays.copyOf(h[2], 7));
    }

    // addCoins: negative amounts spend, the balance floors at 0, and the flush stores it as coinsAmount
    @Test
    public void coinsFloorAtZeroAndAreStored() {
        phone.start();
        phone.set("assets.SaveData.coins", 30);
        // 30 − 50 would be −20, but the balance is expected to stop at 0. The later +20 and −5
        // start from there, giving 15.
        phone.call("assets.SaveData.addCoins", -50);
        assertEquals(0, phone.get("assets.SaveData.coins"));
        phone.call("assets.SaveData.addCoins", 20);
        phone.call("assets.SaveData.addCoins", -5);
        assertEquals(15, phone.get("assets.SaveData.coins"));
        ((Preferences) phone.get("assets.SaveData.prefs")).flush();
        assertEquals(15, phone.activity.getSharedPreferences(".moto3d", 0).getInt("coinsAmount", -1));
    }

    // InteractiveSprite: lifting after sliding off does nothing; sliding back inside re-arms the press
    @Test
    public void menuPlayTriggersOnlyOnReleaseInside() throws Exception {
        menu();
        // (60, 530) in game coordinates, y up, is the spot that leads to SelectScreen here and in
        // StoreTest. Each touch() call is followed by 0.3 s of play.
        touch(MotionEvent.ACTION_DOWN, 60, 530);
        touch(MotionEvent.ACTION_MOVE, 400, 530);
        touch(MotionEvent.ACTION_UP, 400, 530);
        // Released off the button: two more seconds of play must leave MenuScreen in place.
        phone.play(2);
        assertEquals("MenuScreen", phone.screenName());
        touch(MotionEvent.ACTION_DOWN, 60, 530);
        touch(MotionEvent.ACTION_MOVE, 400, 530);
        // Sliding back onto the spot before lifting must count as a press again. The test then
        // waits up to 10 s (100 × 0.1 s) for SelectScreen.
        touch(MotionEvent.ACTION_MOVE, 60, 530);
        touch(MotionEvent.ACTION_UP, 60, 530);
        for (int i = 0; i < 100 && !phone.screenName().equals("SelectScreen"); i++) phone.play(0.1);
        assertEquals("SelectScreen", phone.screenName());
    }

    // separating axis: overlap, separation (still and moving apart), and contact reached by the motion
    @Test
    public void separatingAxisTellsOverlapGapAndContactAfterMotion() {
        // Each sat result is {intersecting, overlapping, third value} for two 2x2 boxes. Centres
        // 1.5 apart already overlap by 0.5, which is expected to give 1, 1 and 0.
        assertArrayEquals(new float[] {1, 1, 0}, sat(1.5f, 0, 0), 1e-5f);
        // Centres 3 apart leave a gap of 1 along x. No motion, a motion of 0.5 that falls short,
        // and a motion of −2 away from b must all report neither flag, whatever the third value
        // is.
        assertArrayEquals(new float[] {0, 0}, Arrays.copyOf(sat(3, 0, 0), 2), 0);
        assertArrayEquals(new float[] {0, 0}, Arrays.copyOf(sat(3, 0.5f, 0), 2), 0);
        assertArrayEquals(new float[] {0, 0}, Arrays.copyOf(sat(3, -2, 0), 2), 0);
        // A motion of 2 toward b closes the gap of 1 halfway through, so 0.5 is expected as the
        // third value.
        assertArrayEquals(new float[] {1, 0, 0.5f}, sat(3, 2, 0), 1e-5f);
        // With a gap of 0.2 and a motion of (0.8, 5), x contact comes at 0.2 / 0.8 = 0.25. The y
        // motion would only carry the boxes apart at 2 / 5 = 0.4, so 0.25 is expected.
        assertArrayEquals(new float[] {1, 0, 0.25f}, sat(2.2f, 0.8f, 5), 1e-5f);
    }

    // TrafficSpawner: cars come from a fixed pool of 15, each handed out once, and all go back
    @Test
    public void trafficPoolHandsEachCarOnceAndTakesAllBack() throws Exception {
        menu();
        // Sixteen spawn requests go against a pool of fifteen: the sixteenth must neither add a
        // car nor throw, leaving 15 active and none pooled.
        for (int i = 0; i < 16; i++) phone.call(TS + "spawnSingle", 0f);
        assertEquals(15, phone.get(TS + "activeCount"));
        assertEquals(0, phone.get(TS + "poolCount"));
        // walk collects the car objects themselves, so later sets can be compared by identity.
        Set<Object> cars = walk("activeHead");
        assertEquals(15, cars.size());
        // This is the first node reached from the active head. Recycling it must move exactly that
        // object onto the pool list and off the active list.
        Object oldest = Phone.fieldOf(phone.get(TS + "activeHead"), "prevCoin");
        phone.call(TS + "recycleCar", oldest);
        assertEquals(1, phone.get(TS + "poolCount"));
        assertEquals(Set.of(oldest), walk("poolHead"));
        assertFalse(walk("activeHead").contains(oldest));
        phone.call(TS + "releaseAllCars");
        // The second release runs with nothing active. It must leave the counts at 0 active and 15
        // pooled.
        phone.call(TS + "releaseAllCars");
        assertEquals(0, phone.get(TS + "activeCount"));
        assertEquals(15, phone.get(TS + "poolCount"));
        assertTrue(walk("activeHead").isEmpty());
        // The pool ends up holding the very same fifteen objects that were first handed out.
        assertEquals(cars, walk("poolHead"));
    }

    // wings: lift to 4 in 1 s, hold holdTime, land, clear the flags; no car hit from take-off to landing
    @Test
    public void wingsFlightRisesHoldsLandsAndShieldsFromCars() throws Exception {
        menu();
        // The player is built at (0, 0), and the spawned car is moved there too, so findHit is
        // expected to return that car before any flight.
        Object player = phone.game("collectible.PlayerCar").getConstructor(Vector2.class).newInstance(new Vector2());
        phone.call(TS + "spawnSingle", 0f);
        Object car = Phone.fieldOf(phone.get(TS + "activeHead"), "prevCoin");
        ((Vector2) Phone.fieldOf(car, "position")).set(0, 0);
        // findHit is looked up on the launched game's class, so the player's runtime class matches
        // its parameter type.
        Method hit = phone.game("collectible.HitScanner").getMethod("findHit", player.getClass(), float.class);
        assertSame(car, hit.invoke(null, player, 0.016f));
        Object wings = phone.game("config.ScreenTransition").getDeclaredConstructor().newInstance();
        Method up = wings.getClass().getMethod("update", float.class, boolean.class);
        // holdTime is set on the launched class. The wings object comes from the same process, so
        // both see the same static field.
        phone.set("config.ScreenTransition.holdTime", 2f);
        // These are the expected heights after each 0.5 s update. At +2 per step the height
        // reaches 4 at 1 s and holds through 3 s (1 s plus a holdTime of 2). It then drops 2 per
        // step and reaches 0 at 4 s. Only step 0 passes the trigger.
        float[] heights = {2, 4, 4, 4, 4, 4, 2, 0};
        for (int i = 0; i < heights.length; i++) {
            up.invoke(wings, 0.5f, i == 0);
            assertEquals("step " + i, heights[i], (float) phone.get("config.ScreenTransition.progress"), 1e-5f);
            // The flags stay true through the descent and clear on the step that lands at 0; only
            // then may findHit return the car again.
            boolean flying = i < heights.length - 1;
            assertEquals(flying, phone.get("config.ScreenTransition.transitioning"));
            assertEquals(flying, phone.get("config.ScreenTransition.triggered"));
            assertSame(flying ? null : car, hit.invoke(null, player, 0.016f));
        }
        // A further update without the trigger must not start another flight.
        up.invoke(wings, 0.5f, false);
        assertEquals(false, phone.get("config.ScreenTransition.transitioning"));
    }

    // magnet: active from pickup until duration seconds have passed; a new pickup starts afresh
    @Test
    public void magnetTimerClearsAfterDuration() {
        // These are statics of the test's own TimedToggle class, so they are reset first.
        // Otherwise the result could depend on what an earlier test in this class loader left in
        // them.
        TimedToggle.active = false;
        TimedToggle.duration = 2f;
        TimedToggle magnet = new TimedToggle();
        // Time passing while inactive must not switch it on.
        magnet.update(5, false);
        assertFalse(TimedToggle.active);
        magnet.update(0.5f, true);
        // It is expected to be on here and off after the next 0.5 s. That holds only if the pickup
        // step's 0.5 s counts: 0.5 + 1 = 1.5 is under the duration of 2, and 1.5 + 0.5 = 2 reaches
        // it.
        magnet.update(1, false);
        assertTrue(TimedToggle.active);
        magnet.update(0.5f, false);
        assertFalse(TimedToggle.active);
        // A new pickup starts the timer afresh: 1.5 s is under 2, so it is on.
        magnet.update(1.5f, true);
        assertTrue(TimedToggle.active);
    }

    // back key: a press seen by a single update still gives one release edge, then idle
    @Test
    public void backKeyTappedForOneFrameReleasesOnce() {
        boolean[] down = {true};
        // Every Input method answers with down[0], so this only works while BackKeyState calls
        // methods that return boolean. Gdx is shared with any launched game, since Phone reloads
        // only the game's own classes.
        Gdx.input = (Input) Proxy.newProxyInstance(Input.class.getClassLoader(), new Class<?>[] {Input.class}, (p, m, a) -> down[0]);
        // One update with the key down gives the press edge. The next update, with the key up,
        // must give the release edge even though the key was seen down only once. A third update
        // clears it.
        BackKeyState.update();
        assertTrue(BackKeyState.pressedEdge);
        down[0] = false;
        BackKeyState.update();
        assertFalse(BackKeyState.pressedEdge);
        assertTrue(BackKeyState.releasedEdge);
        BackKeyState.update();
        assertFalse(BackKeyState.releasedEdge);
    }

    /**
     * Box a is a 2x2 square centred at the origin, and b is the same square centred at (bx, 0),
     * both with zero velocity. (mx, my) is the motion passed to separatingAxisTest. The flags come
     * back as 1 or 0 so the result fits one float array.
     */
    private static float[] sat(float bx, float mx, float my) {
        Vector2[] box = {new Vector2(-1, -1), new Vector2(-1, 1), new Vector2(1, 1), new Vector2(1, -1)};
        RigidBody a = new RigidBody(new Vector2(), new Vector2(), new ConvexPolygon(box), 0);
        RigidBody b = new RigidBody(new Vector2(bx, 0), new Vector2(), new ConvexPolygon(box), 0);
        CollisionResult r = SeparatingAxis.separatingAxisTest(a, b, new Vector2(mx, my));
        return new float[] {r.intersecting ? 1 : 0, r.overlapping ? 1 : 0, r.penetration};
    }

    private void menu() {
        phone.start();
        phone.menu();
    }

    /**
     * Follows prevCoin from the node after head and stops at the first node whose own prevCoin is
     * null, which is not counted. Even an empty list must have such an end node after its head, or
     * fieldOf is handed null. The 99 cap keeps a looping list from hanging the test.
     */
    private Set<Object> walk(String head) throws Exception {
        Set<Object> s = new HashSet<>();
        for (Object c = Phone.fieldOf(phone.get(TS + head), "prevCoin"); Phone.fieldOf(c, "prevCoin") != null && s.size() < 99; c = Phone.fieldOf(c, "prevCoin"))
            s.add(c);
        return s;
    }

    /**
     * Phone.touch is private and reached by reflection so that single DOWN, MOVE and UP events can
     * be sent. The 0.3 s of play after each event lets the game run frames before the next one
     * arrives.
     */
    private void touch(int action, float x, float y) throws Exception {
        Method m = Phone.class.getDeclaredMethod("touch", int.class, float.class, float.class);
        m.setAccessible(true);
        m.invoke(phone, action, x, y);
        phone.play(0.3);
    }
}
