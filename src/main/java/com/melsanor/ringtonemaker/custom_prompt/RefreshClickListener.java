/*
 * Positive dialog action that calls broadcastListRefresh on the player with true.
 */
package com.melsanor.ringtonemaker.custom_prompt;

import android.content.DialogInterface;

import com.melsanor.ringtonemaker.activities.PlayerActivity;

class RefreshClickListener implements DialogInterface.OnClickListener {
    final PlayerActivity activity;

    RefreshClickListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.broadcastListRefresh(activity, true);
    }
}
