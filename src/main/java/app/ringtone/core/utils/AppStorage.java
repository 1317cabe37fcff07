/*
 * Holds the folder path under external storage that saved recordings and cuts go to, and creates
 * that folder on demand.
 */
package app.ringtone.core.utils;

import android.os.Environment;

import java.io.File;

public class AppStorage {

    public static String basePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/RingtoneMaker/";

    public static void createDirectory(String path) {
        // Also creates any missing parent folders; an existing folder is left as it is.
        new File(path).mkdirs();
    }
}
