/*
 * On a broadcast whose listRefresh extra is true, removes the player's current recording. It takes
 * the entry out of the list, deletes its file, records the path in deletedPaths, notifies the
 * adapter and clears the selection.
 */
package com.melsanor.ringtonemaker.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.ringtone.core.models.RecordingInfo;

import java.io.File;

class ListRefreshReceiver extends BroadcastReceiver {
    final PlayerActivity activity;

    ListRefreshReceiver(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // With no current recording (-1) the broadcast is ignored.
        if (intent.getBooleanExtra("listRefresh", false) && activity.currentIndex >= 0) {
            RecordingInfo info = activity.recordings.remove(activity.currentIndex);
            new File(info.getPath()).delete();
            activity.deletedPaths.add(info.getPath());
            // Notified before the reset because it needs the old index.
            activity.adapter.notifyItemRemoved(activity.currentIndex);
            // Reset to -1 so that later actions cannot target the row that slid into this index.
            activity.currentIndex = -1;
        }
    }
}
