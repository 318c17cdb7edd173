package com.telnono.videostatus.WhatsApp;

import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.os.Environment;

import java.io.File;

public class Utils {

    /**
     * Makes the folder that saved statuses go to, Download/Status Saver - Top Status, when it is
     * missing, and returns it.
     */
    public static File checkFolder() {
        File folder = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS + "/Status Saver - Top Status");
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder;
    }

    /**
     * Media-scans the saved copy of a status. Only the part after the last '/' names the copy,
     * since on Android 10+ the filename is a document id such as
     * "primary:WhatsApp/Media/.Statuses/a.jpg".
     */
    public static void scanFile(Context context, String filename) {
        String name = filename.substring(filename.lastIndexOf('/') + 1);
        MediaScannerConnection.scanFile(context, new String[]{new File(checkFolder(), name).getAbsolutePath()}, null, null);
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
