/*
 * Button action that forwards to PlayerActivity.playNext, which decides which recording comes
 * next.
 */
package com.melsanor.ringtonemaker.activities;

import android.view.View;

class NextClickListener implements View.OnClickListener {
    final PlayerActivity activity;

    NextClickListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.playNext();
    }
}
