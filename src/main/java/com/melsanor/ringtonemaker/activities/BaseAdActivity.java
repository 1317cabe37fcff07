/*
 * Base for the app's screens. onCreate sets the layout from getLayoutId and then calls setupView,
 * so subclasses look up their views there. It also offers shared helpers: toasts, a check for
 * system-settings write access, copying a file into MediaStore and making it the default ringtone,
 * sharing a file through a FileProvider URI, and a file-details dialog.
 */
package com.melsanor.ringtonemaker.activities;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.Space;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import app.ringtone.core.models.RecordingInfo;
import app.ringtone.core.utils.ProgressConverter;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.text.DateFormat;
import java.util.Date;

/**
 * Base of every screen: sets the content view from getLayoutId(), then calls setupView().
 * The ad methods are a stand-in for the ad network: the banner and native ads are empty spaces
 * and no interstitial is shown.
 */
public abstract class BaseAdActivity extends AppCompatActivity {

    public abstract int getLayoutId();

    public abstract void setupView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come first, or findViewById calls in setupView return null.
        setContentView(getLayoutId());
        setupView();
    }

    public View getBannerAdView() {
        return new Space(this);
    }

    public View getNativeAdView() {
        return new Space(this);
    }

    public void showInterstitialAd() {
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public boolean canWriteSettings() {
        // RingtoneManager may change the system default only when this returns true.
        return Settings.System.canWrite(this);
    }

    /**
     * Inserts a MediaStore audio row, copies the file's bytes into it and only then sets it as the
     * default ringtone. If the copy throws, it returns null without changing the default.
     */
    public Uri setAsRingtone(Context context, String name, String path, int duration) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.TITLE, name);
        // A fixed WAV type, matching the files that WavFile writes.
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/x-wav");
        // Puts the new entry under the shared Ringtones folder; this column exists from Android 10
        // on.
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, "Ringtones/");
        // The duration comes from the caller, in milliseconds.
        values.put(MediaStore.Audio.AudioColumns.DURATION, duration);
        values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, true);
        ContentResolver resolver = context.getContentResolver();
        Uri uri = resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        // try-with-resources closes the stream, so the copied bytes are complete before the URI is
        // used as the ringtone.
        try (OutputStream out = resolver.openOutputStream(uri)) {
            Files.copy(new File(path).toPath(), out);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, uri);
        return uri;
    }

    public void shareFile(Context context, File file) {
        // The authority is the package name plus ".provider". It must match a declared
        // FileProvider, or getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("audio/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the receiving app read the content URI without holding storage permission.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, "Share"));
    }

    public void showFileInfo(Context context, RecordingInfo info) {
        new AlertDialog.Builder(context)
                .setTitle(info.getName())
                .setMessage("Path: " + info.getPath()
                        + "\nSize: " + info.getSize() + " bytes"
                        + "\nDuration: " + new ProgressConverter().millisToTime(info.getDuration())
                        + "\nDate: " + DateFormat.getDateTimeInstance().format(new Date(info.getLastModified())))
                .setPositiveButton("OK", null)
                .show();
    }
}
