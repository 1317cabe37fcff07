/*
 * Loads the WAV file named by key_file_path, picks a zoom level so the whole clip fits the screen
 * width, and lets the user drag start and end markers over the waveform. Marker positions are
 * pixel columns. updateDisplay clamps them so that 0 ≤ start ≤ end ≤ column count, then moves the
 * markers and the highlighted selection. Save turns columns back into sample indices by
 * multiplying by zoomLevel, writes that range as a new "Cut" file and opens it in the player. If
 * the file can't be read, a non-cancelable dialog appears whose OK button is handled by
 * FinishOnDismissListener.
 */
package com.melsanor.ringtonemaker.activities;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.melsanor.ringtonemaker.R;

import app.ringtone.core.utils.WavFile;
import app.ringtone.core.views.WaveformView;

import java.io.File;
import java.io.IOException;

/**
 * Cuts the WAV file at "key_file_path": Save writes the part between the dragged markers.
 */
public class RingEditActivity extends BaseAdActivity implements View.OnTouchListener, View.OnClickListener {
    View startMarker, endMarker;
    WaveformView waveformView;
    float density;

    private WavFile wavFile;
    private int zoomLevel; // samples a pixel
    private int startPosition, endPosition; // in pixels over the waveform
    /**
     * Raw X of the previous touch event, used to turn each move into a pixel delta.
     */
    private float lastTouchX;

    @Override
    public void setupView() {
        density = getResources().getDisplayMetrics().density;
        waveformView = findViewById(R.id.waveform);
        startMarker = findViewById(R.id.start_marker);
        endMarker = findViewById(R.id.end_marker);
        try {
            wavFile = WavFile.read(new File(getIntent().getStringExtra("key_file_path")));
        } catch (IOException e) {
            new AlertDialog.Builder(this)
                    .setMessage("This file can't be read: " + e.getMessage())
                    .setPositiveButton("OK", new FinishOnDismissListener(this))
                    .setCancelable(false)
                    .show();
            // Leaves wavFile null and attaches no marker or save listeners, so none of the methods
            // that use wavFile can run.
            return;
        }
        int width = getResources().getDisplayMetrics().widthPixels;
        // Ceiling division: 100000 samples on a 1080-px screen give 93 samples per column; a clip
        // shorter than the width gives 1.
        zoomLevel = Math.max(1, (wavFile.samples.length + width - 1) / width);
        // The selection starts as the whole clip: 100000 samples at zoom 93 give 1076 columns.
        endPosition = (wavFile.samples.length + zoomLevel - 1) / zoomLevel;
        waveformView.setSamples(wavFile.samples);
        startMarker.setOnTouchListener(this);
        endMarker.setOnTouchListener(this);
        findViewById(R.id.save_button).setOnClickListener(this);
        // post queues the runnable on the view's message loop, so it runs after setupView returns.
        waveformView.post(new ZoomAndFocusRunnable(this, zoomLevel));
    }

    void focusMarker(View marker) {
        startMarker.setSelected(marker == startMarker);
        endMarker.setSelected(marker == endMarker);
    }

    void updateDisplay() {
        int maxPosition = (wavFile.samples.length + zoomLevel - 1) / zoomLevel;
        // The end is clamped first and the start against the clamped end, so the start can never
        // pass the end.
        endPosition = Math.max(0, Math.min(endPosition, maxPosition));
        startPosition = Math.max(0, Math.min(startPosition, endPosition));
        startMarker.setTranslationX(startPosition);
        // Shifted by the marker's width so that its right edge sits on the end column.
        endMarker.setTranslationX(endPosition - endMarker.getWidth());
        waveformView.setSelection(startPosition, endPosition);
    }

    @Override
    public boolean onTouch(View marker, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            focusMarker(marker);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Raw screen coordinates keep the delta correct while the marker itself moves; one
            // screen pixel moves the marker one column.
            int moved = Math.round(event.getRawX() - lastTouchX);
            if (marker == startMarker)
                startPosition += moved;
            else
                endPosition += moved;
            updateDisplay();
        }
        // Updated on every action, including DOWN, so the first MOVE measures from the touch-down
        // point.
        lastTouchX = event.getRawX();
        // Consuming DOWN is what keeps the MOVE events coming to this listener.
        return true;
    }

    @Override
    public void onClick(View v) {
        String path;
        try {
            // The end is clamped because the last column may be partial: 1076 × 93 = 100068, which
            // becomes 100000.
            path = WavFile.save("Cut", wavFile.sampleRate, wavFile.samples, startPosition * zoomLevel,
                    Math.min(wavFile.samples.length, endPosition * zoomLevel));
        } catch (IOException e) {
            showToast("Can't save: " + e.getMessage());
            return;
        }
        Intent intent = new Intent(this, PlayerActivity.class);
        intent.putExtra("key_file_path", path);
        startActivity(intent);
        // Finishing means Back from the player does not return to this editor.
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ring_edit;
    }
}
