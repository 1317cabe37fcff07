package app.ringtone.core.utils;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the analytics service: it only logs the event name.
 */
public class EventTracker {

    public static void logEvent(Context context, String event) {
        Log.d("EventTracker", event);
    }
}
