/*
 * Delayed task that moves focus to RingEditActivity's start marker, applies the stored zoom level
 * to its waveform view, recomputes the waveform heights for the activity's density and redraws
 * through updateDisplay.
 */
package com.melsanor.ringtonemaker.activities;

class ZoomAndFocusRunnable implements Runnable {
    final RingEditActivity activity;
    final int zoomLevel;

    ZoomAndFocusRunnable(RingEditActivity activity, int zoomLevel) {
        this.activity = activity;
        this.zoomLevel = zoomLevel;
    }

    @Override
    public void run() {
        this.activity.startMarker.requestFocus();
        this.activity.focusMarker(activity.startMarker);
        this.activity.waveformView.setZoomLevel(zoomLevel);
        this.activity.waveformView.recomputeHeights(activity.density);
        this.activity.updateDisplay();
    }
}
