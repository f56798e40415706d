/*
 * Changes only the toast's gravity, to CENTER with zero x and y offsets, and leaves its text and
 * duration as they were.
 */
package com.game.racing.rapidmoto;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Styles the activity's toasts: they show in the middle of the screen.
 */
class ToastStyle {

	static void apply(Context context, Toast toast) {
		toast.setGravity(Gravity.CENTER, 0, 0);
	}
}
