/*
 * Robolectric tests that drive the recording and spoken-name screens from input to the next
 * screen. The recording test feeds six known samples through a shadow AudioRecord source and
 * checks that the saved WAV returns exactly those samples. The permission tests check that denied
 * permissions show a dialog whose buttons either finish the recording screen or open the app's
 * settings page. The name test follows the spoken text to a timestamped file, then through
 * CreateCompleteActivity to the player.
 */
package com.melsanor.ringtonemaker.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.melsanor.ringtonemaker.R;

import app.ringtone.core.utils.AppStorage;
import app.ringtone.core.utils.WavFile;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivitiesTest {
    /**
     * Includes 32767 and -32768 so the 16-bit round trip is checked at both limits.
     */
    final short[] fed = {7, -3, 32767, -32768, 0, 12};
    /**
     * Volatile because the source callback runs on the recording thread while the test thread
     * polls it.
     */
    volatile int read;

    @After
    public void clearSource() {
        // The shadow source is static, so clearing it keeps one test's audio from reaching
        // another.
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void recordThenStopWritesTheFedSamplesAndOpensThePlayer() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RecordingActivity.permissions);
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                // Hands out the remaining fed samples, then 0 on later calls: the first
                // 1024-sample read gets all 6, and the recording loop ignores the empty reads that
                // follow.
                int count = Math.min(size, fed.length - read);
                System.arraycopy(fed, read, data, offset, count);
                read += count;
                return count;
            }
        });
        RecordingActivity activity = Robolectric.setupActivity(RecordingActivity.class);
        // Runs queued main-thread work so the screen is fully set up before the click.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.record_button).performClick();
        // Waits until the worker has taken all six samples; stopping earlier could save fewer.
        while (read < fed.length)
            Thread.sleep(10);
        // Stop joins the worker and saves on this thread, so the player intent is ready right
        // away.
        activity.findViewById(R.id.record_button).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), next.getComponent().getClassName());
        // Reading the file back parses the header too, so equality checks the header as well as
        // the sample order.
        assertArrayEquals(fed, WavFile.read(new File(next.getStringExtra("key_file_path"))).samples);
    }

    @Test
    public void deniedPermissionsShowTheDialogAndNotNowClosesTheActivity() {
        RecordingActivity activity = Robolectric.setupActivity(RecordingActivity.class);
        // Each -1 is PackageManager.PERMISSION_DENIED.
        activity.onRequestPermissionsResult(1, RecordingActivity.permissions, new int[]{-1, -1, -1});
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the queued work from the button click before finishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    /**
     * Helper that grants storage read access, fills in the name and custom text, selects spinner
     * positions for the prefix and the message, and then presses create.
     */
    NameRingtoneActivity start(String name, int prefix, int message, String custom) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        NameRingtoneActivity activity = Robolectric.setupActivity(NameRingtoneActivity.class);
        ((EditText) activity.findViewById(R.id.enter_name)).setText(name);
        ((Spinner) activity.findViewById(R.id.spinner1)).setSelection(prefix);
        ((Spinner) activity.findViewById(R.id.spinner)).setSelection(message);
        ((EditText) activity.findViewById(R.id.custom_message)).setText(custom);
        // Spinner selection callbacks are posted, so idling lets the prefix and mode listeners run
        // before create is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.createBtn).performClick();
        return activity;
    }

    @Test
    public void createSpeaksTheJoinedTextToATimedFileThenCreateCompletePlaysIt() {
        // Prefix position 1 and message position 2 are expected to give the "Hey" and "someone is
        // calling you." parts of the text.
        NameRingtoneActivity activity = start("Ann", 1, 2, "Bye.");
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        assertEquals("Hey Ann, someone is calling you. Bye.", tts.getLastSynthesizeToFileText());
        File file = tts.getLastSynthesizeToFile();
        // The file is expected in the app folder, named after the person with a to-the-second
        // timestamp, in the same pattern WavFile.save uses.
        assertTrue(file.getPath().matches(AppStorage.basePath + "Ann \\d{4}-\\d\\d-\\d\\d \\d\\d\\.\\d\\d\\.\\d\\d\\.wav"));

        // Nothing may start before the speech is done.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Simulates completion. On the main thread runOnUiThread runs at once, so the next intent
        // is ready right away.
        tts.getUtteranceProgressListener().onDone(tts.getLastSynthesizeToFileText());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(file.getPath(), next.getStringExtra("key_creation_file_path"));
        CreateCompleteActivity complete = Robolectric.buildActivity(CreateCompleteActivity.class, next).setup().get();
        // Only the file name is shown, not its folder.
        assertEquals(file.getName(), ((TextView) complete.findViewById(R.id.file_name)).getText().toString());
        complete.findViewById(R.id.play_button).performClick();
        Intent play = shadowOf(complete).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(file.getPath(), play.getStringExtra("key_file_path"));
    }

    @Test
    public void missingNameCustomMessageOrPermissionStopsTheCreation() {
        // An empty name must stop creation with a toast.
        NameRingtoneActivity activity = start("", 0, 0, "");
        assertEquals("Please Enter Your Name!", ShadowToast.getTextOfLatestToast());
        // Message position 8 with empty custom text must ask for a custom message.
        activity = start("Ann", 0, 8, "");
        assertEquals("Please Enter Custom Message", ShadowToast.getTextOfLatestToast());
        // Neither rejected attempt may start another screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // A denied storage result with request code 100 should bring up the permission dialog.
        activity.onRequestPermissionsResult(100, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{-1});
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings page must open for this app's own package.
        assertEquals("package:com.melsanor.ringtonemaker", settings.getDataString());
    }
}
