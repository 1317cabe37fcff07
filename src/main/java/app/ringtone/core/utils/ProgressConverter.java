/*
 * Converts between 0–100 seek-bar progress and millisecond positions, and formats milliseconds as
 * m:ss.
 */
package app.ringtone.core.utils;

import java.util.Locale;

public class ProgressConverter {

    public int progressToPosition(int progress, int duration) {
        // The long product avoids int overflow: progress 50 of 3,600,000 ms gives 1,800,000.
        return (int) ((long) progress * duration / 100);
    }

    public int positionToProgress(int position, int duration) {
        return duration > 0 ? (int) ((long) position * 100 / duration) : 0;
    }

    public String millisToTime(long millis) {
        long seconds = millis / 1000;
        // 125000 ms is 125 s, giving "2:05"; minutes are not capped at 59.
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }
}
