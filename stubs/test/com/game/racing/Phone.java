/*
 * Stand-in for the phone the game runs on: its GPU and GL thread, touch screen, back key,
 * accelerometer, media player and process, around RapidMotoActivity run by Robolectric.
 * `mvn test -Dtest=Phone -Dplay="wait 7; tap 60 530"` runs the steps; tests use the same methods.
 * Each launch is a new process: the game's classes are loaded afresh, so tests reach its state
 * through get, set and game, not by naming game classes.
 */
package com.game.racing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.security.Permission;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.concurrent.locks.LockSupport;
import javax.microedition.khronos.opengles.GL10;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Phone {
    /** Seconds the phone plays after a touch, key or button, so the game can answer. */
    public static double settle = 0.5;
    /** The phone whose GL thread runs; a new launch stops the one before. */
    private static Phone running;
    public ActivityController<? extends Activity> controller;
    public AndroidApplication activity;
    private ClassLoader process;
    private volatile Throwable glError;
    private volatile boolean glStop;
    private Thread glThread;
    private boolean exited, background, focus, exitCalled;
    private int toasts;
    private long clock, down;
    private float tilt;

    /** Runs -Dplay's steps, or plays until the menu is up. */
    @Test
    public void play() {
        String play = System.getProperty("play", "");
        try {
            start();
            for (String step : (play.isBlank() ? "menu" : play).split(";"))
                if (!step.isBlank() && !exited) run(step.trim());
        } finally {
            close();
        }
    }

    /** Launches the app and plays until its first screen exists; prints and returns the line. */
    public String start() {
        // Every media source reports a length of 60000 ms and no preparation delay, whatever the
        // file. A real MediaPlayer reports the length of the media it opened.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        if (sensors.getSensorList(Sensor.TYPE_ACCELEROMETER).isEmpty())
            shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        launch();
        return print("start");
    }

    /** Runs one step (see README), prints and returns its line. */
    public String run(String step) {
        String[] w = step.trim().split("\\s+");
        float[] n = new float[w.length];
        for (int i = 1; i < w.length; i++) n[i - 1] = Float.parseFloat(w[i]);
        switch (w[0]) {
            case "wait": play(n[0]); break;
            case "tap": tap(n[0], n[1]); break;
            case "hold": hold(n[0], n[1], n[2]); break;
            case "swipe": swipe(n[0], n[1], n[2], n[3]); break;
            case "back": back(); break;
            case "tilt": tilt(n[0]); break;
            case "ok": ok(); break;
            case "cancel": cancel(); break;
            case "pause": pause(); break;
            case "resume": resume(); break;
            case "restart": restart(); break;
            case "menu": menu(); break;
            default: throw new IllegalArgumentException("unknown step: " + step);
        }
        return print(step.trim());
    }

    /** Plays the given seconds of real time: the GL thread draws, the main looper runs. */
    public void play(double seconds) {
        long end = System.nanoTime() + (long) (seconds * 1e9);
        do {
            sync();
            LockSupport.parkNanos(4_000_000);
        } while (System.nanoTime() < end && !exited);
        sync();
    }

    /** Plays until MenuScreen is up (at most 60 s). */
    public void menu() {
        for (int i = 0; i < 600 && !screenName().equals("MenuScreen"); i++) play(0.1);
        if (!screenName().equals("MenuScreen")) throw new AssertionError("no menu: " + line("menu"));
        play(1);
    }

    /** Coordinates are the game's: 480x800, y up. */
    public void tap(float x, float y) {
        hold(x, y, 0.1);
    }

    public void hold(float x, float y, double seconds) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        play(seconds);
        touch(MotionEvent.ACTION_UP, x, y);
        play(settle);
    }

    public void swipe(float x1, float y1, float x2, float y2) {
        touch(MotionEvent.ACTION_DOWN, x1, y1);
        for (int i = 1; i <= 6; i++) {
            play(1 / 60.0);
            touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 6, y1 + (y2 - y1) * i / 6);
        }
        play(1 / 60.0);
        touch(MotionEvent.ACTION_UP, x2, y2);
        play(settle);
    }

    /** The back key goes to the window in front: a showing dialog, else the activity. */
    public void back() {
        key(KeyEvent.ACTION_DOWN);
        play(0.1);
        key(KeyEvent.ACTION_UP);
        play(settle);
    }

    /** The accelerometer's x reads a from now on. */
    public void tilt(float a) {
        tilt = a;
        sync();
    }

    public void ok() {
        press(AlertDialog.BUTTON_POSITIVE);
    }

    public void cancel() {
        press(AlertDialog.BUTTON_NEGATIVE);
    }

    /** The app goes to the background (paused and stopped). */
    public void pause() {
        background = true;
        sync();
        controller.pause().stop();
        play(settle);
    }

    public void resume() {
        controller.restart().resume();
        background = false;
        play(settle);
    }

    /** The app's process ends (after pause and stop) and the app is launched again; stored data stays. */
    public void restart() {
        if (!exited && !background) {
            background = true;
            sync();
            controller.pause().stop();
        }
        launch();
        play(settle);
    }

    /** A class of the running game, named from com.game.racing, e.g. "assets.SaveData". */
    public Class<?> game(String name) {
        try {
            return Class.forName("com.game.racing." + name, true, process);
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** A static field of the running game, e.g. get("assets.SaveData.coins"). */
    public Object get(String field) {
        return field(field, null);
    }

    public void set(String field, Object value) {
        try {
            field(field).set(null, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Calls a static method of the running game, e.g. call("assets.SaveData.addCoins", 50); picked by name and argument count. */
    public Object call(String method, Object... args) {
        int dot = method.lastIndexOf('.');
        for (Method m : game(method.substring(0, dot)).getDeclaredMethods())
            if (m.getName().equals(method.substring(dot + 1)) && m.getParameterCount() == args.length) {
                try {
                    m.setAccessible(true);
                    return m.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw new RuntimeException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        throw new IllegalArgumentException("no method " + method);
    }

    /** A field of a game object, declared in its class or a superclass. */
    public static Object fieldOf(Object owner, String name) {
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass())
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(owner);
            } catch (NoSuchFieldException e) {
                // declared higher up
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        throw new IllegalArgumentException("no field " + name);
    }

    /** Plays until done holds, at most the given seconds; fails with the state line if it never does. */
    public void until(double seconds, BooleanSupplier done) {
        for (double t = 0; t < seconds && !done.getAsBoolean(); t += 0.02) play(0.02);
        if (!done.getAsBoolean()) throw new AssertionError("timed out: " + line("until"));
    }

    /** The game's current screen (GameHost.currentScreen), null before the first frame. */
    public Object screen() {
        return activity == null ? null : field("framework.GameHost.currentScreen", activity.getApplicationListener());
    }

    public String screenName() {
        Object s = screen();
        return s == null ? "none" : s.getClass().getSimpleName();
    }

    public Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    public boolean dialogShowing() {
        return dialog() != null;
    }

    public String lastToast() {
        CharSequence t = ShadowToast.getTextOfLatestToast();
        return t == null ? null : t.toString();
    }

    /** True once the game has ended its process (or finished its activity). */
    public boolean exited() {
        return exited;
    }

    /** The state line: step, screen class, coins, best score, race score, new toast, dialog. */
    public String line(String step) {
        if (exited) return step + " -> exit";
        String s = screenName();
        String l = step + " -> " + s + " coins=" + get("assets.SaveData.coins") + " best="
                + ((int[][]) get("assets.SaveData.highScores"))[0][0];
        if (s.equals("GameScreen")) l += " score=" + (int) (float) get("achievement.GameScreen.score");
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            l += " toast=\"" + lastToast() + "\"";
        }
        return dialogShowing() ? l + " dialog" : l;
    }

    /** Stops the GL thread; call it when a test ends. */
    public void close() {
        glStop = true;
        if (glThread != null) {
            try {
                glThread.join(5000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private String print(String step) {
        String l = line(step);
        System.out.println(l);
        return l;
    }

    private Field field(String path) {
        int dot = path.lastIndexOf('.');
        try {
            Field f = game(path.substring(0, dot)).getDeclaredField(path.substring(dot + 1));
            f.setAccessible(true);
            return f;
        } catch (NoSuchFieldException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private Object field(String path, Object owner) {
        try {
            return field(path).get(owner);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A new process: loads the game's own classes (not the tests') afresh, everything else is shared. */
    private static ClassLoader newProcess() {
        ClassLoader parent = Phone.class.getClassLoader();
        return new ClassLoader(parent) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                synchronized (getClassLoadingLock(name)) {
                    Class<?> c = findLoadedClass(name);
                    // Only the game's own classes are defined again. Android, libGDX and
                    // Robolectric classes stay shared, so their static state, such as Gdx's
                    // fields, carries over from one launch to the next. In a real new process
                    // every class starts afresh.
                    URL u = name.startsWith("com.game.racing.") ? parent.getResource(name.replace('.', '/') + ".class") : null;
                    if (c != null || u == null || u.getPath().contains("/test-classes/"))
                        return c != null ? c : super.loadClass(name, resolve);
                    try (InputStream in = u.openStream()) {
                        byte[] b = in.readAllBytes();
                        return defineClass(name, b, 0, b.length);
                    } catch (java.io.IOException e) {
                        throw new ClassNotFoundException(name, e);
                    }
                }
            }
        };
    }

    private void launch() {
        if (running != null) running.close();
        running = this;
        if (dialogShowing()) dialog().dismiss();
        exited = background = focus = false;
        glError = null;
        process = newProcess();
        controller = Robolectric.buildActivity(game("rapidmoto.RapidMotoActivity").asSubclass(Activity.class)).setup();
        activity = (AndroidApplication) controller.get();
        AndroidGraphics graphics = (AndroidGraphics) activity.getGraphics();
        // Every GL call answers with a fixed value (a blank String, 0, false or null) and draws
        // nothing. A real GPU driver renders and returns its own strings, ids and state.
        GL10 gl = (GL10) Proxy.newProxyInstance(Phone.class.getClassLoader(), new Class<?>[] {GL10.class},
                (p, m, a) -> m.getReturnType() == String.class ? "" : m.getReturnType() == int.class ? 0
                        : m.getReturnType() == boolean.class ? false : null);
        glStop = false;
        glThread = new Thread(() -> {
            try {
                Method setup = AndroidGraphics.class.getDeclaredMethod("setupGL", GL10.class);
                setup.setAccessible(true);
                setup.invoke(graphics, gl);
                // The surface is always 480x800, while a real phone reports its own screen size.
                graphics.onSurfaceChanged(gl, 480, 800);
                for (long next = System.nanoTime(); !glStop; ) {
                    graphics.onDrawFrame(gl);
                    next = Math.max(next + 16_666_667, System.nanoTime() - 50_000_000);
                    LockSupport.parkNanos(next - System.nanoTime());
                }
            } catch (Throwable t) {
                glError = t instanceof InvocationTargetException ? t.getCause() : t;
            }
        }, "GLThread");
        glThread.setDaemon(true);
        glThread.start();
        clock = System.nanoTime();
        for (int i = 0; i < 500 && screen() == null; i++) play(0.01);
    }

    /** Runs the main looper as far as real time went, keeps focus and the accelerometer up to date, and closes a finishing activity. */
    private void sync() {
        if (glError != null) throw new RuntimeException("the game crashed on the GL thread", glError);
        long ms = (System.nanoTime() - clock) / 1_000_000;
        clock += ms * 1_000_000;
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
        if (exited) return;
        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        // Only x follows tilt: y stays 0 and z stays 9.81 on every event, as for a phone lying
        // flat. A real accelerometer reports all three axes as the phone moves.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] {tilt, 0, 9.81f})
                .setTimestamp(SystemClock.elapsedRealtimeNanos()).build());
        // Window focus is worked out here instead of coming from the window manager: it is lost
        // while in the background, while finishing, or under a showing dialog.
        boolean f = !background && !activity.isFinishing() && !dialogShowing();
        if (f != focus) controller.windowFocusChanged(focus = f);
        if (activity.isFinishing()) shut();
    }

    /** Takes a finishing activity through pause, stop and destroy; System.exit there ends the run. */
    @SuppressWarnings("removal")
    private void shut() {
        SecurityManager old = System.getSecurityManager();
        exitCalled = false;
        // Here System.exit throws a SecurityException instead of ending the JVM as it would on a
        // phone, and every other permission check passes. exitCalled tells that exception apart
        // from a real failure in pause, stop or destroy.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission p) {
            }

            @Override
            public void checkExit(int status) {
                exitCalled = true;
                throw new SecurityException("System.exit(" + status + ")");
            }
        });
        try {
            if (!background) controller.pause().stop();
            controller.destroy();
        } catch (RuntimeException e) {
            if (!exitCalled) throw e;
        } finally {
            System.setSecurityManager(old);
        }
        close();
        exited = true;
    }

    private void touch(int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        if (action == MotionEvent.ACTION_DOWN) down = t;
        // Callers give y upward from the bottom edge, and it is flipped for the view, since a real
        // touch screen reports y downward from the top. For example, tap(60, 530) arrives at y
        // 270.
        MotionEvent e = MotionEvent.obtain(down, t, action, x, 800 - y, 0);
        ((AndroidGraphics) activity.getGraphics()).getView().dispatchTouchEvent(e);
        e.recycle();
    }

    private void key(int action) {
        Dialog d = dialog();
        Window.Callback target = d != null ? d : activity;
        target.dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_BACK));
    }

    private void press(int which) {
        Dialog d = dialog();
        if (!(d instanceof AlertDialog)) throw new IllegalStateException("no dialog on screen");
        ((AlertDialog) d).getButton(which).performClick();
        play(settle);
    }
}
