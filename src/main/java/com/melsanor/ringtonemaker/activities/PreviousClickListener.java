/*
 * Button action that forwards to PlayerActivity.playPrevious, which decides which recording comes
 * before.
 */
package com.melsanor.ringtonemaker.activities;

import android.view.View;

class PreviousClickListener implements View.OnClickListener {
    final PlayerActivity activity;

    PreviousClickListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.playPrevious();
    }
}
