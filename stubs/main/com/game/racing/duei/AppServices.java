package com.game.racing.duei;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;
import android.widget.LinearLayout;

import com.game.racing.duei.widget.ConfirmListener;

/**
 * Stand-in for the ad and app-services library. Ads are not rebuilt: each call only logs, except
 * showExitDialog, which asks before exiting.
 */
public class AppServices {
    private static final String TAG = "AppServices";

    public static void onCreate(Activity activity) { Log.i(TAG, "onCreate"); }

    public static void onPause(Activity activity) { Log.i(TAG, "onPause"); }

    public static void onResume(Activity activity) { Log.i(TAG, "onResume"); }

    public static void onDestroy(Activity activity) { Log.i(TAG, "onDestroy"); }

    public static void showBanner(Activity activity, LinearLayout layout) { Log.i(TAG, "showBanner"); }

    public static void configure(Activity activity, int value) { Log.i(TAG, "configure " + value); }

    public static void showInterstitial(Activity activity) { Log.i(TAG, "showInterstitial"); }

    public static void showExitPrompt(Activity activity) { Log.i(TAG, "showExitPrompt"); }

    public static void onCoinUnlock(Activity activity) { Log.i(TAG, "onCoinUnlock"); }

    public static void onOtherUnlock(Activity activity) { Log.i(TAG, "onOtherUnlock"); }

    /**
     * May be called from any thread; the dialog is built on the UI thread. OK calls onConfirm,
     * Cancel only closes the dialog.
     */
    public static void showExitDialog(final Activity activity, final ConfirmListener listener) {
        activity.runOnUiThread(() -> new AlertDialog.Builder(activity)
                .setMessage("Exit the game?")
                .setPositiveButton(android.R.string.ok, (dialog, which) -> listener.onConfirm())
                .setNegativeButton(android.R.string.cancel, null)
                .show());
    }
}
