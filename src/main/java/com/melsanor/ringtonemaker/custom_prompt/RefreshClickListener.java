package com.melsanor.ringtonemaker.custom_prompt;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

class RefreshClickListener implements DialogInterface.OnClickListener {
    final Activity activity;

    RefreshClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Intent intent = new Intent("custom-event-name");
        intent.putExtra("listRefresh", true);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
    }
}
