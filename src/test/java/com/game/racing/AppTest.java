/*
 * Robolectric tests of app-level behaviour: the splash and menu, the sound and music toggles,
 * requests logged under the AppServices tag, the exit dialog, backgrounding, and MovingAverage's
 * filter. The static helpers read the music object's isPlaying by reflection, report GameScreen's
 * state (or -1 on any other screen) and bring a race to state 1. ProgressTest imports race and
 * state, so changing them affects both classes.
 */
package com.game.racing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import com.game.racing.sprite.MovingAverage;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private final Phone phone = new Phone();

    @After
    public void end() { phone.close(); }

    /**
     * Reflection failures become IllegalStateException, so callers need not handle checked
     * exceptions.
     */
    static boolean playing(Phone phone) {
        Object m = phone.get("engine.BaseScreen.music");
        try {
            return (boolean) m.getClass().getMethod("isPlaying").invoke(m);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static int state(Phone phone) {
        // -1 outside GameScreen, so a wait for a race state never matches on another screen.
        return phone.screenName().equals("GameScreen") ? (int) Phone.fieldOf(phone.screen(), "state") : -1;
    }

    /**
     * Menu, the tap at (60, 530), 1.5 s of play, then the tap at (165, 215), and a wait of up to
     * 20 s for state 1.
     */
    static void race(Phone phone) {
        phone.run("menu");
        phone.run("tap 60 530");
        phone.play(1.5);
        phone.run("tap 165 215");
        phone.until(20, () -> state(phone) == 1);
    }

    private boolean loading() {
        return (Boolean) phone.get("rapidmoto.RapidMotoActivity.loadingVisible");
    }

    private String lastService() {
        // The newest AppServices log entry is taken as the latest request; with no entries,
        // get(-1) throws.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("AppServices");
        return logs.get(logs.size() - 1).msg;
    }

    /** The splash shows while loading, then the menu comes and the splash is gone. */
    @Test
    public void startShowsSplashThenMenu() {
        phone.start();
        assertEquals("LoadingScreen", phone.screenName());
        assertTrue(loading());
        phone.run("menu");
        // Reaching the menu both clears the loading flag and sets the splash view to GONE.
        assertFalse(loading());
        assertEquals(View.GONE, ((View) phone.get("rapidmoto.RapidMotoActivity.loadingView")).getVisibility());
    }

    /** The sound and music buttons flip their flags; music stops and starts with its flag. */
    @Test
    public void menuTogglesSoundAndMusic() {
        phone.start();
        phone.run("menu");
        assertTrue(playing(phone));
        // Each tap flips a flag, and a second tap at the same point flips it back; only the music
        // flag also stops and restarts playback.
        phone.run("tap 50 310");
        assertFalse((Boolean) phone.call("audio.SoundManager.isSoundEnabled"));
        phone.run("tap 50 310");
        assertTrue((Boolean) phone.call("audio.SoundManager.isSoundEnabled"));
        phone.run("tap 50 130");
        assertFalse((Boolean) phone.call("audio.SoundManager.isMusicEnabled"));
        assertFalse(playing(phone));
        phone.run("tap 50 130");
        assertTrue((Boolean) phone.call("audio.SoundManager.isMusicEnabled"));
        assertTrue(playing(phone));
    }

    /** RATE asks for an interstitial, MORE stops the music and asks for the exit prompt. */
    @Test
    public void rateAndMoreReachAppServices() {
        phone.start();
        phone.run("menu");
        phone.run("tap 50 220");
        assertEquals("showInterstitial", lastService());
        assertTrue(playing(phone));
        phone.run("tap 150 380");
        assertEquals("showExitPrompt", lastService());
        assertFalse(playing(phone));
        assertEquals("MenuScreen", phone.screenName());
    }

    /** Each back press opens exactly one exit dialog; cancel stays, OK ends the game. */
    @Test
    public void backOpensOneExitDialogAndOkExits() {
        phone.start();
        phone.run("menu");
        phone.run("back");
        // ShadowDialog counts every dialog shown so far, so the second back press takes the total
        // to 2.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        phone.run("cancel");
        phone.play(1);
        assertFalse(phone.dialogShowing());
        assertEquals("MenuScreen", phone.screenName());
        phone.run("back");
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        phone.run("ok");
        assertTrue(phone.exited());
    }

    /** To the background stops the music and pauses a race; back in front the splash shows, then goes. */
    @Test
    public void backgroundStopsMusicPausesRaceAndSplashReturns() {
        phone.start();
        phone.run("menu");
        phone.run("pause");
        assertFalse(playing(phone));
        // resume and the check run inside one synchronized block on synch, so no other code that
        // locks it can hide the splash before it is read.
        synchronized (Phone.fieldOf(phone.activity.getGraphics(), "synch")) {
            phone.resume();
            assertTrue(loading());
        }
        // Waits up to 5 s for the splash to go and the music to play again.
        phone.until(5, () -> !loading() && playing(phone));
        race(phone);
        phone.run("pause");
        // Backgrounding a race leaves it in state 2, and coming back does not leave that state,
        // even after a second.
        assertEquals(2, state(phone));
        phone.run("resume");
        phone.play(1);
        assertEquals(2, state(phone));
        assertFalse(loading());
    }

    /** MovingAverage: seeded at 1/defaultSample, samples clamped at 0.1, running mean over the window. */
    @Test
    public void movingAverageSeedsClampsAndAverages() {
        MovingAverage m = new MovingAverage(4, 50);
        // The seed 1/50 = 0.02 fills a window of 4, and 5 is clamped to 0.1, so (3 × 0.02 + 0.1) /
        // 4 = 0.04.
        assertEquals(0.04f, m.filter(5f), 1e-5f);
        m.filter(0.1f);
        m.filter(0.1f);
        assertEquals(0.1f, m.filter(0.1f), 1e-5f);
        // After three more 0.1 samples the window is all 0.1; 0 is not raised by the clamp, so (3
        // × 0.1 + 0) / 4 = 0.075.
        assertEquals(0.075f, m.filter(0f), 1e-5f);
    }
}
