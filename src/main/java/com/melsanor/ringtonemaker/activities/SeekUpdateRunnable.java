/*
 * One progress tick. It reads the player's position and duration, sets the seek bar percentage and
 * both time labels, and schedules the next tick only while playing, so the loop ends on pause or
 * completion.
 */
package com.melsanor.ringtonemaker.activities;

import android.media.MediaPlayer;

class SeekUpdateRunnable implements Runnable {
    final PlayerActivity activity;

    SeekUpdateRunnable(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MediaPlayer player = activity.mediaPlayer;
        int position = player.getCurrentPosition();
        int duration = player.getDuration();
        // 30000 ms of 120000 ms gives 25; a duration of 0 gives 0 instead of dividing.
        activity.seekBar.setProgress(activity.converter.positionToProgress(position, duration));
        activity.startTimeView.setText(activity.converter.millisToTime(position));
        activity.endTimeView.setText(activity.converter.millisToTime(duration));
        if (player.isPlaying()) {
            activity.scheduleProgressUpdate();
        }
    }
}
