/*
 * Checks whether the app may write to external storage. When it may not, it starts the system
 * request, whose answer comes back to the activity under REQUEST_WRITE_EXTERNAL_STORAGE.
 */
package com.dalrelio.photobaby.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class FileUtil {

    // MainActivity.onRequestPermissionsResult handles this code.
    public static final int REQUEST_WRITE_EXTERNAL_STORAGE = 456;
    private static boolean permissionWriteDenied;

    /**
     * True when the storage permission is held; otherwise asks for it and returns false.
     */
    public static boolean checkPermissionWRITE_EXTERNAL_STORAGE(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // The request is asynchronous: false only means the permission isn't held yet, and the
        // grant is known only when the result arrives.
        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_EXTERNAL_STORAGE);
        return false;
    }

    public static void setPermissionWriteDenied(boolean denied) {
        permissionWriteDenied = denied;
    }
}
