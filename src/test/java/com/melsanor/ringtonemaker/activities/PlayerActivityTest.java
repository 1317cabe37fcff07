/*
 * Robolectric tests drive PlayerActivity and RingEditActivity against three generated WAV
 * recordings. The setup writes the files, gives each a 5-second playback length in the shadow
 * media player and opens the player on the middle recording. Helpers click views, drag editor
 * markers and advance the paused main looper so that posted playback and UI work actually runs.
 * The tests cover wrap-around navigation, pause and seek, deletion and the result it returns, the
 * share and info menu items, making a file the default ringtone after write-settings access is
 * granted, and cutting a range in the editor.
 */
package com.melsanor.ringtonemaker.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.melsanor.ringtonemaker.R;

import app.ringtone.core.utils.AppStorage;
import app.ringtone.core.utils.WavFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {
    final File[] files = new File[3];
    /**
     * 3200 samples at 8000 Hz is 0.4 s of audio, but playback length comes from the registered
     * media info, not from this data.
     */
    final short[] samples = new short[3200];
    PlayerActivity activity;

    @Before
    public void startOnR1() throws Exception {
        AppStorage.basePath = Environment.getExternalStorageDirectory() + "/RingtoneMaker/";
        AppStorage.createDirectory(AppStorage.basePath);
        // i * 7 peaks at 3199 * 7 = 22393, so no value overflows a short, and each index has a
        // distinct value that a range comparison can check.
        for (int i = 0; i < samples.length; i++)
            samples[i] = (short) (i * 7);
        for (int i = 0; i < files.length; i++) {
            files[i] = new File(AppStorage.basePath, "r" + i + ".wav");
            WavFile.write(files[i], 8000, samples, 0, samples.length);
            // Staggered modification times give the files a fixed order in the list, so row
            // positions are predictable.
            files[i].setLastModified(1000000L * (i + 1));
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(5000, 0);
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(files[i].getPath()), info);
            // The length is registered for both the plain path and the file Uri, so the shadow
            // player finds it however the activity sets its data source.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.fromFile(files[i])), info);
        }
        Intent intent = new Intent().putExtra("key_file_path", files[1].getPath());
        activity = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
    }

    /**
     * Advances the main looper's clock and runs the tasks that fall due, which moves the shadow
     * player's position and runs posted updates.
     */
    void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    void click(int id) {
        activity.findViewById(id).performClick();
    }

    RingEditActivity openEditor(Intent intent) {
        RingEditActivity editor = Robolectric.buildActivity(RingEditActivity.class, intent).setup().get();
        // Runs the editor's posted start-up work before the test inspects it.
        idle(0);
        return editor;
    }

    void drag(View marker, float by) {
        marker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 10, 0));
        marker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100 + by, 10, 0));
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void playsTheGivenFileWrapsPausesResumesSeeksAndPlaysATappedRow() {
        // Index 1 of the list is r1, the file passed in the intent.
        assertEquals(1, activity.currentIndex);
        assertTrue(activity.isPlaying());
        // Going back from 0 wraps to the last index, 2, and going forward from 2 wraps to 0.
        click(R.id.recording_previous);
        click(R.id.recording_previous);
        assertEquals(2, activity.currentIndex);
        click(R.id.recording_next);
        assertEquals(0, activity.currentIndex);

        idle(1200);
        click(R.id.recording_player_play);
        assertFalse(activity.isPlaying());
        // Pausing must freeze the position, so after a further second of looper time it may differ
        // by at most 100 ms.
        int paused = activity.mediaPlayer.getCurrentPosition();
        idle(1000);
        click(R.id.recording_player_play);
        assertEquals(paused, activity.mediaPlayer.getCurrentPosition(), 100);

        SeekBar seekBar = activity.findViewById(R.id.recording_player_seek);
        activity.onStartTrackingTouch(seekBar);
        seekBar.setProgress(60);
        activity.onStopTrackingTouch(seekBar);
        idle(500);
        // Progress is a percentage of the 5000 ms length: 60 seeks to 3000 ms, and 500 ms of play
        // gives 3500 ms, or 70.
        assertEquals(70, seekBar.getProgress(), 3);
        // 3.5 s shows as 0:03 because seconds are truncated, and the 5000 ms length shows as 0:05.
        assertEquals("0:03", text(R.id.recording_player_start));
        assertEquals("0:05", text(R.id.recording_player_end));

        ((RecyclerView) activity.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(2).itemView.performClick();
        // Tapping row 2 switches playback to the oldest file, r0.
        assertEquals("r0.wav", activity.getTitle().toString());
    }

    @Test
    public void deleteYesRemovesTheFileAndItsRowAndBackReturnsItsPath() {
        shadowOf(activity).clickMenuItem(R.id.action_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertFalse(files[1].exists());
        assertEquals(2, activity.adapter.getItemCount());
        shadowOf(activity).clickMenuItem(R.id.action_share);
        shadowOf(activity).clickMenuItem(R.id.action_info);
        click(R.id.recording_cut);
        click(R.id.recording_ringtone);
        // With the current file deleted, share, info, cut and ringtone must start no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The back press reports the path of each deleted file so the caller can drop it from its
        // own list.
        assertEquals(Arrays.asList(files[1].getPath()), shadowOf(activity).getResultIntent().getStringArrayListExtra("deletedList"));
    }

    @Test
    public void shareSendsAContentUriOfTheCurrentFile() {
        shadowOf(activity).clickMenuItem(R.id.action_share);
        // Share starts a chooser, and the send intent travels inside it as EXTRA_INTENT.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.melsanor.ringtonemaker.provider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("/r1.wav"));
    }

    @Test
    public void infoShowsTheCurrentFile() {
        shadowOf(activity).clickMenuItem(R.id.action_info);
        String message = ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
        // 6444 bytes are 3200 samples of 2 bytes each (6400 bytes) plus 44 bytes of header; the
        // duration comes from the 5000 ms media info.
        assertTrue(message, message.startsWith("Path: " + files[1].getPath() + "\nSize: 6444 bytes\nDuration: 0:05"));
    }

    /**
     * Sets the app-op that decides whether this package may write system settings.
     */
    void allowWriteSettings(int mode) {
        activity.getSystemService(AppOpsManager.class).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                android.os.Process.myUid(), activity.getPackageName(), mode);
    }

    Uri defaultRingtone() {
        return RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE);
    }

    @Test
    public void ringtoneAsksToWriteSettingsThenMakesTheFileTheDefaultRingtone() {
        // While the app-op is errored, the ringtone button must ask for the permission instead of
        // changing the default ringtone.
        allowWriteSettings(AppOpsManager.MODE_ERRORED);
        click(R.id.recording_ringtone);
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, request.getAction());
        assertNull(defaultRingtone());

        allowWriteSettings(AppOpsManager.MODE_ALLOWED);
        // The grant is set before the result is delivered, so the activity's check passes when it
        // resumes the pending ringtone change.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
        Uri first = defaultRingtone();
        assertEquals(activity.outputUri, first);
        click(R.id.recording_ringtone);
        assertNotNull(defaultRingtone());
        // A second press yields a different Uri, so each press inserts a new entry rather than
        // reusing the first.
        assertNotEquals(first, defaultRingtone());
    }

    @Test
    public void cutSavesTheSamplesBetweenTheDraggedMarkersAndPlaysThem() throws Exception {
        click(R.id.recording_cut);
        RingEditActivity editor = openEditor(shadowOf(activity).getNextStartedActivity());
        assertTrue(editor.startMarker.isSelected());
        // Each pixel moves a marker by 10 samples: the end goes from 3200 to 3200 - 70 * 10 = 2500
        // and the start from 0 to 50 * 10 = 500.
        drag(editor.findViewById(R.id.end_marker), -70);
        drag(editor.startMarker, 50);
        editor.findViewById(R.id.save_button).performClick();

        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), next.getComponent().getClassName());
        // The saved file must hold exactly samples 500 up to, but not including, 2500.
        assertArrayEquals(Arrays.copyOfRange(samples, 500, 2500),
                WavFile.read(new File(next.getStringExtra("key_file_path"))).samples);
    }

    @Test
    public void cutOfAFileThatIsNoWavShowsAnErrorThatClosesTheEditor() throws Exception {
        // The file keeps its .wav name, but its content is no longer valid WAV data, so only the
        // editor's parser can reject it.
        Files.write(files[0].toPath(), "not audio".getBytes());
        RingEditActivity editor = openEditor(new Intent().putExtra("key_file_path", files[0].getPath()));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        // Confirming the error dialog must close the editor rather than leave it with nothing
        // loaded.
        assertTrue(editor.isFinishing());
    }
}
