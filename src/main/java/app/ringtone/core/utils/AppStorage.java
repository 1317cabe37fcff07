package app.ringtone.core.utils;

import android.os.Environment;

import java.io.File;

public class AppStorage {

    /**
     * The folder of the app's recordings and ringtones, ending with '/'.
     */
    public static String basePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/RingtoneMaker/";

    public static void createDirectory(String path) {
        new File(path).mkdirs();
    }
}
