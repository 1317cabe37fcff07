/*
 * For the player's current recording, sets it as the default ringtone if this app may write system
 * settings, keeping the URI in outputUri and showing a toast. Without that access it opens the
 * system write-settings page for this package instead.
 */
package com.melsanor.ringtonemaker.activities;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import app.ringtone.core.models.RecordingInfo;

class RingtoneClickListener implements View.OnClickListener {
    final PlayerActivity activity;

    RingtoneClickListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // -1 means no recording is current, so there is nothing to set.
        if (activity.currentIndex < 0)
            return;
        if (activity.canWriteSettings()) {
            RecordingInfo info = activity.recordings.get(activity.currentIndex);
            activity.outputUri = activity.setAsRingtone(activity, info.getName(), info.getPath(), info.getDuration());
            activity.showToast("Ringtone set");
        } else {
            // Started for a result with request code 101.
            activity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                    Uri.parse("package:" + activity.getPackageName())), 101);
        }
    }
}
