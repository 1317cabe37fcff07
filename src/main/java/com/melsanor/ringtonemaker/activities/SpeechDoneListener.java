/*
 * Text-to-speech progress callback for NameRingtoneActivity. onDone can arrive on a background
 * thread, so it hands the UI work to run() through runOnUiThread. onStart and onError do nothing,
 * so a failed synthesis starts no screen.
 */
package com.melsanor.ringtonemaker.activities;

import android.speech.tts.UtteranceProgressListener;

import com.melsanor.ringtonemaker.R;

// Shows the toast and opens the next screen once the file is written.
class SpeechDoneListener extends UtteranceProgressListener implements Runnable {
    final NameRingtoneActivity activity;

    SpeechDoneListener(NameRingtoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart(String utteranceId) {
    }

    @Override
    public void onDone(String utteranceId) {
        activity.runOnUiThread(this);
    }

    @Override
    public void onError(String utteranceId) {
    }

    @Override
    public void run() {
        activity.showToast(activity.getResources().getString(R.string.file_save));
        // createdIntent must be set by the activity before the speech finishes.
        activity.startActivity(activity.createdIntent);
    }
}
