package app.ringtone.core.utils;

import java.util.Locale;

/**
 * Converts between playback positions in milliseconds and the seek bar's 0-100 progress.
 */
public class ProgressConverter {

    public int progressToPosition(int progress, int duration) {
        return (int) ((long) progress * duration / 100);
    }

    public int positionToProgress(int position, int duration) {
        return duration > 0 ? (int) ((long) position * 100 / duration) : 0;
    }

    /**
     * For example 65000 gives "1:05".
     */
    public String millisToTime(long millis) {
        long seconds = millis / 1000;
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }
}
