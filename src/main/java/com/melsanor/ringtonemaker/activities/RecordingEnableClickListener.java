/*
 * Dialog action that opens the system app-details page for this package, where the user can grant
 * denied permissions. It accepts any Activity, which lets NameEnableClickListener reuse it.
 */
package com.melsanor.ringtonemaker.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

class RecordingEnableClickListener implements DialogInterface.OnClickListener {
    final Activity activity;

    RecordingEnableClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The data URI has the form "package:" plus this app's package name.
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null)));
    }
}
