/*
 * Stores the chosen message's spinner position, not its text, as NameRingtoneActivity.mode.
 */
package com.melsanor.ringtonemaker.activities;

import android.view.View;
import android.widget.AdapterView;

class MessageSelectListener implements AdapterView.OnItemSelectedListener {
    final NameRingtoneActivity activity;

    MessageSelectListener(NameRingtoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        activity.mode = position;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
