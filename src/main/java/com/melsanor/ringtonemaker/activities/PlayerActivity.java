/*
 * Plays the recordings in the RecordingFiles recordings folder, listed newest first, and starts
 * with the file whose path matches the "key_file_path" extra. setupView creates the MediaPlayer,
 * scans the files, then finds the views and finally calls playRecording, so the list exists before
 * the adapter and the views exist before playback. currentIndex is the shared selection:
 * previous/next, the list row refreshes, sharing, file info and setting a ringtone all read it,
 * and -1 means no file is selected. A Handler posts SeekUpdateRunnable 100 ms ahead, and the seek
 * bar callbacks suspend this while the user drags. A local "custom-event-name" receiver is
 * registered in setupView and unregistered in onDestroy, where the player is also released.
 */
package com.melsanor.ringtonemaker.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melsanor.ringtonemaker.R;
import com.melsanor.ringtonemaker.app.RecordingFiles;
import com.melsanor.ringtonemaker.custom_prompt.PromptDialog;

import app.ringtone.core.adapters.RecordingListAdapter;
import app.ringtone.core.models.RecordingInfo;
import app.ringtone.core.utils.EventTracker;
import app.ringtone.core.utils.ProgressConverter;

import io.gresse.hugo.vumeterlibrary.VuMeterView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PlayerActivity extends BaseAdActivity implements MediaPlayer.OnCompletionListener, SeekBar.OnSeekBarChangeListener {
    private Toolbar toolbar;
    /**
     * Stays -1 when no scanned file matches the extra, and then playRecording does nothing.
     */
    public int currentIndex = -1;
    /**
     * Created as a field, so it is bound to the looper of the thread that builds the activity, the
     * main thread.
     */
    Handler handler = new Handler();
    MediaPlayer mediaPlayer;
    Uri outputUri;

    ProgressConverter converter;
    List<RecordingInfo> recordings = new ArrayList<>();

    RecordingListAdapter adapter;

    VuMeterView vuMeter;

    /**
     * Sent back to the caller as the "deletedList" extra when Back is pressed.
     */
    ArrayList<String> deletedPaths = new ArrayList<>();

    private RecyclerView recyclerView;

    SeekBar seekBar;
    TextView startTimeView, endTimeView;
    private ImageButton playButton;
    private RecordingFiles fileManager;

    /**
     * Holds this activity; its pending posts are removed in onDestroy before the player is
     * released.
     */
    private Runnable progressUpdater = new SeekUpdateRunnable(this);

    @Override
    public void setupView() {
        mediaPlayer = new MediaPlayer();
        converter = new ProgressConverter();
        fileManager = new RecordingFiles(PlayerActivity.this);
        // Must run before setupPlayerViews, because the adapter is built over this same recordings
        // list.
        scanRecordings();
        toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        setupActionButtons();
        setupPlayerViews();
        seekBar.setOnSeekBarChangeListener(this);
        mediaPlayer.setOnCompletionListener(this);


        // Starts playback at once; with currentIndex at -1 nothing plays.
        playRecording(currentIndex);

        ((LinearLayout) findViewById(R.id.bottom_area)).addView(getBannerAdView());

        LocalBroadcastManager.getInstance(this).registerReceiver(receiver,
                new IntentFilter("custom-event-name"));

    }


    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public void scheduleProgressUpdate() {
        // postDelayed runs the task only once, so repeated updates require this to be called again
        // each time.
        handler.postDelayed(progressUpdater, 100);
    }

    public void playRecording(int index) {
        // An empty list or a negative index returns without any change to player or UI.
        if (recordings.size() <= 0 || index < 0)
            return;
        RecordingInfo info = recordings.get(index);

        try {
            // reset returns the player to the idle state, which setDataSource requires whatever
            // was playing before.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(info.getPath());
            // prepare is synchronous, so start can follow directly.
            mediaPlayer.prepare();
            mediaPlayer.start();
            vuMeter.resume(true);
            setTitle(info.getName());

            playButton.setSelected(true);

            seekBar.setProgress(0);
            // The bar works in percent, 0 to 100; ProgressConverter maps it to a position in the
            // track.
            seekBar.setMax(100);

            scheduleProgressUpdate();
            // Refreshes the row at currentIndex, not at index; callers in this class pass
            // currentIndex, so both are the same.
            adapter.notifyItemChanged(currentIndex);
            recyclerView.smoothScrollToPosition(currentIndex);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    final void pausePlayback() {
        // Does nothing unless audio is playing at the moment.
        if (!mediaPlayer.isPlaying())
            return;
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            vuMeter.pause();
            playButton.setSelected(false);
            if (currentIndex >= 0)
                adapter.notifyItemChanged(currentIndex);
        }
    }

    /**
     * Wraps to the end: with 3 recordings, index 0 becomes 2; -1 also becomes 2. The old row is
     * refreshed first so it stops showing as playing.
     */
    final void playPrevious() {
        adapter.notifyItemChanged(currentIndex);
        if (currentIndex > 0)
            currentIndex = currentIndex - 1;
        else
            currentIndex = recordings.size() - 1;

        playRecording(currentIndex);
    }

    final void playNext() {
        adapter.notifyItemChanged(currentIndex);
        // Wraps to the start: with 3 recordings, index 2 becomes 0, and -1 becomes 0.
        if (currentIndex < recordings.size() - 1)
            currentIndex = currentIndex + 1;
        else
            currentIndex = 0;
        System.out.println("PlayerActivity.playNext " + currentIndex);
        playRecording(currentIndex);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 101 is the return from the write-settings screen; if permission is now granted, the
        // current recording is set as ringtone and its Uri kept in outputUri.
        switch (requestCode) {
            case 101:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (canWriteSettings()) {
                        if (currentIndex >= 0)
                            outputUri = setAsRingtone(PlayerActivity.this, recordings.get(currentIndex).getName(), recordings.get(currentIndex).getPath(), recordings.get(currentIndex).getDuration());
                    }
                }
        }
    }

    public BroadcastReceiver receiver = new ListRefreshReceiver(this);

    /**
     * Sends the same action that the receiver registered in setupView listens for, so this
     * activity receives its own refresh request.
     */
    public void broadcastListRefresh(Context context, Boolean refresh) {
        Intent intent = new Intent("custom-event-name");
        intent.putExtra("listRefresh", refresh);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    // Newest first
    class ModifiedDateComparator implements Comparator<RecordingInfo> {
        @Override
        public int compare(RecordingInfo lhs, RecordingInfo rhs) {
            long left = lhs.getLastModified();
            long right = rhs.getLastModified();
            return left < right ? 1 : (left == right ? 0 : -1);
        }
    }

    private void scanRecordings() {

        File[] files = fileManager.listFiles(fileManager.getRecordingsPath());

        for (File file : files) {
            if (file.isFile()) {

                // Each file is opened only to read its duration and is released at once; create
                // returns null for files it cannot play, and those are logged and left out.
                MediaPlayer mp = MediaPlayer.create(this, Uri.fromFile(file));
                if (mp != null) {
                    int duration = mp.getDuration();
                    mp.release();

                    RecordingInfo recording = new RecordingInfo();
                    recording.setName(file.getName());
                    recording.setPath(file.getAbsolutePath());
                    recording.setDuration(duration);
                    recording.setSize(file.length());
                    recording.setLastModified(file.lastModified());
                    recordings.add(recording);
                } else {
                    Log.e("", "" + file.toString());
                }
            }
        }
        // Sorting before the lookup makes currentIndex match the order shown in the list.
        Collections.sort(recordings, new ModifiedDateComparator());
        for (RecordingInfo recording : recordings) {
            // If several entries match, the last one sets currentIndex.
            if (getIntent().getStringExtra("key_file_path").equals(recording.getPath())) {
                if (recordings.indexOf(recording) >= 0)
                    currentIndex = recordings.indexOf(recording);
                System.out.println("<<<PlayerActivity.scan " + currentIndex + " " + recording.getPath());
            }
        }

    }

    private void setupActionButtons() {
        ImageView cutButton = findViewById(R.id.recording_cut);
        ImageView ringerButton = findViewById(R.id.recording_ringtone);

        // Both click listeners receive this activity and work through it.
        cutButton.setOnClickListener(new CutClickListener(this));

        ringerButton.setOnClickListener(new RingtoneClickListener(this));
    }

    private void setupPlayerViews() {
        vuMeter = findViewById(R.id.vumeter);
        seekBar = findViewById(R.id.recording_player_seek);
        startTimeView = findViewById(R.id.recording_player_start);
        endTimeView = findViewById(R.id.recording_player_end);
        ImageView prevView = findViewById(R.id.recording_previous);
        ImageView nextView = findViewById(R.id.recording_next);
        playButton = findViewById(R.id.recording_player_play);

        recyclerView = findViewById(R.id.recycler_view);
        // The adapter shares the recordings list, so changes to the list show after a notify call.
        adapter = new RecordingListAdapter(this, recordings, new ItemClickListener(this));

        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        recyclerView.setHasFixedSize(true);

        // use a linear layout manager
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        playButton.setOnClickListener(new PlayClickListener(this));
        prevView.setOnClickListener(new PreviousClickListener(this));
        nextView.setOnClickListener(new NextClickListener(this));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stops pending updates while the thumb is dragged.
        handler.removeCallbacks(progressUpdater);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Removed again before reposting so that only one update is pending at a time.
        handler.removeCallbacks(progressUpdater);
        int duration = mediaPlayer.getDuration();
        // Maps the bar's 0 to 100 progress onto the track's duration in milliseconds.
        int seekTo = converter.progressToPosition(seekBar.getProgress(), duration);
        mediaPlayer.seekTo(seekTo);
        scheduleProgressUpdate();
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // At the end of a track the UI is reset and playback does not move on to the next file.
        adapter.notifyItemChanged(currentIndex);
        playButton.setSelected(false);
        vuMeter.stop(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_player, menu);
        // MenuBuilder is an internal AppCompat class; the instanceof check lets overflow items
        // show their icons only when the menu is of that type.
        if (menu instanceof MenuBuilder) {
            ((MenuBuilder) menu).setOptionalIconsVisible(true);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_delete:
                EventTracker.logEvent(this,
                        "AN_PLAYER_PAGE_DELETE");

                // Playback is paused before the confirm prompt opens.
                pausePlayback();

                PromptDialog.show(this, "Delete Audio", "Are you sure want to delete?", "Yes", "page_player_delele");
                return true;
            case R.id.action_share:
                EventTracker.logEvent(this,
                        "AN_PLAYER_PAGE_SHARE");
                pausePlayback();
                // Skipped when nothing is selected (currentIndex is -1).
                if (currentIndex >= 0)
                    shareFile(this, new File(recordings.get(currentIndex).getPath()));
                return true;
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_info:
                EventTracker.logEvent(this,
                        "AN_PLAYER_PAGE_INFO");
                pausePlayback();
                if (currentIndex >= 0)
                    showFileInfo(this, recordings
                            .get(currentIndex));
                return true;
        }
        // Unhandled items return false without going to super.
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_player;
    }

    @Override
    public void onBackPressed() {
        // The result is always RESULT_OK with the list, even when it is empty.
        Intent intent = new Intent();

        intent.putExtra("deletedList", deletedPaths);
        setResult(RESULT_OK, intent);

        super.onBackPressed();
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // toolbar is assigned in setupView, so this override must not run before then;
        // playRecording is called only after it.
        toolbar.setTitle(title);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending progress posts are removed before release, so none of them touches a released
        // player.
        handler.removeCallbacks(progressUpdater);
        mediaPlayer.release();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }
}
