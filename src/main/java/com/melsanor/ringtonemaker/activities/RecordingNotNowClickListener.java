/*
 * Dialog action that dismisses the dialog and finishes RecordingActivity, so a denied permission
 * leaves the screen.
 */
package com.melsanor.ringtonemaker.activities;

import android.content.DialogInterface;

class RecordingNotNowClickListener implements DialogInterface.OnClickListener {
    final RecordingActivity activity;

    RecordingNotNowClickListener(RecordingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        activity.finish();
    }
}
