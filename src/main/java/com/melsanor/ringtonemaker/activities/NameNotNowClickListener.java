/*
 * Dialog action for NameRingtoneActivity that only dismisses the dialog and leaves the screen
 * open, unlike RecordingNotNowClickListener, which also finishes its activity.
 */
package com.melsanor.ringtonemaker.activities;

import android.content.DialogInterface;

class NameNotNowClickListener implements DialogInterface.OnClickListener {
    final NameRingtoneActivity activity;

    NameNotNowClickListener(NameRingtoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
