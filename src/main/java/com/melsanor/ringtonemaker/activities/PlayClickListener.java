/*
 * Play/pause toggle. While playing it pauses. Otherwise, if a recording is current, it resumes the
 * player and the vuMeter, marks the button selected, refreshes the row highlight and restarts the
 * progress loop.
 */
package com.melsanor.ringtonemaker.activities;

import android.view.View;

class PlayClickListener implements View.OnClickListener {
    final PlayerActivity activity;

    PlayClickListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.isPlaying()) {
            activity.pausePlayback();
        } else if (activity.currentIndex >= 0) {
            activity.mediaPlayer.start();
            activity.vuMeter.resume(true);
            v.setSelected(true);
            activity.adapter.notifyItemChanged(activity.currentIndex);
            // Needed because SeekUpdateRunnable stops rescheduling itself once playback is not
            // running.
            activity.scheduleProgressUpdate();
        }
    }
}
