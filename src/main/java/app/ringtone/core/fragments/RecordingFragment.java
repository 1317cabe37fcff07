/*
 * Records microphone audio as 16-bit mono PCM at 44100 Hz, toggled by one button whose label flips
 * between Stop and Record. startRecording opens an AudioRecord and starts a worker thread on
 * run(), which appends each block it reads to a growing sample array. stopRecording clears the
 * volatile flag and joins that thread, then releases the recorder, saves samples[0, count) through
 * WavFile.save and opens PlayerActivity on the saved path. While recording, only the worker writes
 * samples and count; the UI thread reads them only after join, which makes the worker's final
 * writes visible to it.
 */
package app.ringtone.core.fragments;

import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.melsanor.ringtonemaker.R;
import com.melsanor.ringtonemaker.activities.PlayerActivity;

import app.ringtone.core.utils.WavFile;

import java.io.IOException;
import java.util.Arrays;

/**
 * Record captures 16-bit mono PCM on a thread; Stop saves it as a WAV file and plays it.
 */
public class RecordingFragment extends Fragment implements View.OnClickListener, Runnable {
    static final int SAMPLE_RATE = 44100;

    private AudioRecord audioRecord;
    private Thread thread;
    /**
     * Volatile, so the worker loop sees the UI thread's write of false and leaves; without it the
     * loop could keep reading a stale true.
     */
    private volatile boolean recording;
    /**
     * Only the first count entries hold audio; the rest is spare capacity left by growth.
     */
    private short[] samples;
    private int count;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is the button itself, which is why onClick can cast the clicked view
        // to Button.
        View button = inflater.inflate(R.layout.fragment_recording, container, false);
        button.setOnClickListener(this);
        return button;
    }

    @Override
    public void onClick(View v) {
        if (!recording) {
            startRecording();
            ((Button) v).setText("Stop");
        } else {
            stopRecording();
            ((Button) v).setText("Record");
        }
    }

    private void startRecording() {
        int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        // Starts with room for one second (44100 samples); run() grows it as needed.
        samples = new short[SAMPLE_RATE];
        count = 0;
        // Set before the thread starts so that the worker's first loop check passes.
        recording = true;
        audioRecord.startRecording();
        thread = new Thread(this);
        thread.start();
    }

    @Override
    public void run() {
        short[] buffer = new short[1024];
        while (recording) {
            int read = audioRecord.read(buffer, 0, buffer.length);
            // A read of 0 or a negative error code adds nothing and the loop reads again.
            if (read > 0) {
                // Grows to twice the needed length, which keeps copies rare: with count 44000 and
                // read 1024 the need is 45024 > 44100, so the new length is 90048.
                if (count + read > samples.length)
                    samples = Arrays.copyOf(samples, 2 * (count + read));
                System.arraycopy(buffer, 0, samples, count, read);
                count += read;
            }
        }
    }

    private void stopRecording() {
        recording = false;
        try {
            // Joining before stop and release means the worker has stopped calling read on the
            // recorder, and samples and count are final.
            thread.join();
        } catch (InterruptedException e) {
            // Restores the interrupt flag; the method then stops the recorder and saves anyway.
            Thread.currentThread().interrupt();
        }
        audioRecord.stop();
        audioRecord.release();

        try {
            // Passing count as the end keeps the unused capacity out of the file.
            String path = WavFile.save("Recording", SAMPLE_RATE, samples, 0, count);
            Intent intent = new Intent(getActivity(), PlayerActivity.class);
            intent.putExtra("key_file_path", path);
            startActivity(intent);
        } catch (IOException e) {
            // On a failed save the trace is printed and no player screen opens.
            e.printStackTrace();
        }
    }
}
