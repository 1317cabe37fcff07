package com.melsanor.ringtonemaker.custom_prompt;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

/**
 * A confirm dialog. Its positive button sends the local broadcast "custom-event-name" with
 * "listRefresh" = true.
 */
public class PromptDialog {

    public static void show(Activity activity, String title, String message, String positive, String tag) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positive, new RefreshClickListener(activity))
                .setNegativeButton("No", null)
                .show();
    }
}
