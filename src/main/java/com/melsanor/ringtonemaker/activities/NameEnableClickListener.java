/*
 * Reuses the settings-opening dialog action for NameRingtoneActivity.
 */
package com.melsanor.ringtonemaker.activities;

class NameEnableClickListener extends RecordingEnableClickListener {

    NameEnableClickListener(NameRingtoneActivity activity) {
        super(activity);
    }
}
