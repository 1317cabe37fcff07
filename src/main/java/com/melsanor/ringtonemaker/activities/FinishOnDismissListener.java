/*
 * Dialog button handler that closes the dialog it belongs to and then finishes the owning
 * RingEditActivity, so pressing the button also leaves that screen.
 */
package com.melsanor.ringtonemaker.activities;

import android.content.DialogInterface;

class FinishOnDismissListener implements DialogInterface.OnClickListener {
    final RingEditActivity activity;

    FinishOnDismissListener(RingEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        activity.finish();
    }
}
