/*
 * Shows a Yes/No dialog whose positive button asks PlayerActivity to broadcast a list refresh; No
 * simply closes the dialog.
 */
package com.melsanor.ringtonemaker.custom_prompt;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.melsanor.ringtonemaker.activities.PlayerActivity;

public class PromptDialog {

    public static void show(Activity activity, String title, String message, String positive, String tag) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positive, new RefreshClickListener((PlayerActivity) activity))
                .setNegativeButton("No", null)
                .show();
    }
}
