/*
 * Supplies the recordings folder path and lists the files in a folder.
 */
package com.melsanor.ringtonemaker.app;

import android.content.Context;

import app.ringtone.core.utils.AppStorage;

import java.io.File;

public class RecordingFiles {

    public RecordingFiles(Context context) {
    }

    public String getRecordingsPath() {
        return AppStorage.basePath;
    }

    public File[] listFiles(String path) {
        File[] files = new File(path).listFiles();
        // listFiles returns null for a missing folder, a non-directory or an I/O error; callers
        // get an empty array instead.
        return files != null ? files : new File[0];
    }
}
