package com.melsanor.ringtonemaker.activities;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.melsanor.ringtonemaker.R;

import app.ringtone.core.utils.AppStorage;
import app.ringtone.core.utils.WavFile;
import app.ringtone.core.views.WaveformView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Shows the waveform of the WAV file at "key_file_path" with a start and an end marker that are
 * dragged over it. Save writes the part between them as a new WAV file and plays it.
 */
public class RingEditActivity extends BaseAdActivity implements View.OnTouchListener, View.OnClickListener {
    View startMarker, endMarker;
    WaveformView waveformView;
    float density;

    private WavFile wavFile;
    /** Samples a pixel, chosen so that the whole file fits the screen's width. */
    private int zoomLevel;
    /** Marker positions in pixels over the waveform. */
    private int startPosition, endPosition;
    private float lastTouchX;

    @Override
    public void setupView() {
        density = getResources().getDisplayMetrics().density;
        waveformView = (WaveformView) findViewById(R.id.waveform);
        startMarker = findViewById(R.id.start_marker);
        endMarker = findViewById(R.id.end_marker);
        try {
            wavFile = WavFile.read(new File(getIntent().getStringExtra("key_file_path")));
        } catch (IOException e) {
            new AlertDialog.Builder(this)
                    .setTitle("Error")
                    .setMessage("This file can't be read: " + e.getMessage())
                    .setPositiveButton("OK", new FinishOnDismissListener(this))
                    .setCancelable(false)
                    .show();
            return;
        }
        int width = getResources().getDisplayMetrics().widthPixels;
        zoomLevel = Math.max(1, (wavFile.samples.length + width - 1) / width);
        startPosition = 0;
        endPosition = (wavFile.samples.length + zoomLevel - 1) / zoomLevel;
        waveformView.setSamples(wavFile.samples);
        startMarker.setOnTouchListener(this);
        endMarker.setOnTouchListener(this);
        findViewById(R.id.save_button).setOnClickListener(this);
        waveformView.post(new ZoomAndFocusRunnable(this, zoomLevel));
    }

    void focusMarker(View marker) {
        startMarker.setSelected(marker == startMarker);
        endMarker.setSelected(marker == endMarker);
    }

    /**
     * Keeps the start before the end and both over the waveform, then places the markers.
     */
    void updateDisplay() {
        int maxPosition = (wavFile.samples.length + zoomLevel - 1) / zoomLevel;
        endPosition = Math.max(0, Math.min(endPosition, maxPosition));
        startPosition = Math.max(0, Math.min(startPosition, endPosition));
        startMarker.setTranslationX(startPosition);
        endMarker.setTranslationX(endPosition - endMarker.getWidth());
        waveformView.setSelection(startPosition, endPosition);
    }

    @Override
    public boolean onTouch(View marker, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            focusMarker(marker);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            int moved = Math.round(event.getRawX() - lastTouchX);
            if (marker == startMarker)
                startPosition += moved;
            else
                endPosition += moved;
            updateDisplay();
        }
        lastTouchX = event.getRawX();
        return true;
    }

    @Override
    public void onClick(View v) {
        int from = startPosition * zoomLevel;
        int to = Math.min(wavFile.samples.length, endPosition * zoomLevel);
        AppStorage.createDirectory(AppStorage.basePath);
        String path = AppStorage.basePath + "Cut "
                + new SimpleDateFormat("yyyy-MM-dd HH.mm.ss").format(new Date()) + ".wav";
        try {
            WavFile.write(new File(path), wavFile.sampleRate, wavFile.samples, from, to);
        } catch (IOException e) {
            showToast("Can't save: " + e.getMessage());
            return;
        }
        Intent intent = new Intent(this, PlayerActivity.class);
        intent.putExtra("key_file_path", path);
        startActivity(intent);
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ring_edit;
    }
}
