/*
 * Stores the chosen prefix as text (the item's toString) in NameRingtoneActivity.prefix, whereas
 * MessageSelectListener stores a position.
 */
package com.melsanor.ringtonemaker.activities;

import android.view.View;
import android.widget.AdapterView;

class PrefixSelectListener implements AdapterView.OnItemSelectedListener {
    final NameRingtoneActivity activity;

    PrefixSelectListener(NameRingtoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        activity.prefix = parent.getItemAtPosition(position).toString();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
