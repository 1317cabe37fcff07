/*
 * Opens RingEditActivity on the player's current recording, passing its path as key_file_path
 * after pausing playback.
 */
package com.melsanor.ringtonemaker.activities;

import android.content.Intent;
import android.view.View;

class CutClickListener implements View.OnClickListener {
    final PlayerActivity activity;

    CutClickListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // -1 means nothing is selected, and get(-1) would throw.
        if (activity.currentIndex < 0)
            return;
        // Pausing first stops the audio from playing on behind the editor.
        activity.pausePlayback();
        Intent intent = new Intent(activity, RingEditActivity.class);
        intent.putExtra("key_file_path", activity.recordings.get(activity.currentIndex).getPath());
        activity.startActivity(intent);
    }
}
