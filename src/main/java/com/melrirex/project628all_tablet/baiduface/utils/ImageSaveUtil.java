/*
 * Saves face snapshots as JPEG files in the app's private files directory and gives back the path
 * for a name; both methods build the path the same way, so a file is found by the name it was
 * saved under.
 */
package com.melrirex.project628all_tablet.baiduface.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 人脸截图存放在应用私有目录
 */
public class ImageSaveUtil {

    public static void saveCameraBitmap(Context context, Bitmap bitmap, String fileName) {
        try (FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), fileName))) {
            // Quality 80 of 100; a file of the same name is overwritten, and a failed write is
            // only printed, so the caller cannot tell it from success.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static String loadCameraBitmapPath(Context context, String fileName) {
        // The path is built whether or not the file exists.
        return new File(context.getFilesDir(), fileName).getAbsolutePath();
    }
}
