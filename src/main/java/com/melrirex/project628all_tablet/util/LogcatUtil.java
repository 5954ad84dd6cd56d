/*
 * Streams the device log into a text file in the public DCIM folder. saveLog starts a logcat
 * process, and a background thread copies its output to 628PadLog.txt in 1 KB chunks until the
 * stream ends or fails, then closes both streams and destroys the process.
 */
package com.melrirex.project628all_tablet.util;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class LogcatUtil {

    private static final String TAG = "LogcatUtil";

    public static void saveLog() {
        try {
            // Without extra arguments logcat keeps running, so the copy goes on until the process
            // ends or an error stops it.
            final Process process = Runtime.getRuntime().exec("logcat");
            final InputStream inputStream = process.getInputStream();
            new Thread(){
                @Override
                public void run() {
                    FileOutputStream fileOutputStream = null;
                    try {
                        String sdPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
                        Log.i(TAG, "saveLog --- sdPath = " + sdPath);
                        File newFile = FileUtil.createNewFile( sdPath + "/628PadLog.txt");
                        fileOutputStream = new FileOutputStream(newFile);
                        byte[] buf = new byte[1024];
                        int len = 0;
                        // The first chunk is read inside this log call; the loop writes it before
                        // reading the next.
                        Log.i(TAG, "saveLog --- inputStream.read(buf) = " + (len = inputStream.read(buf)));
                        while (len != -1) {
                            fileOutputStream.write(buf, 0, len);
                            // Flushing after each chunk keeps the file current while logcat is
                            // still running.
                            fileOutputStream.flush();
                            len = inputStream.read(buf);
                        }
                    } catch (Exception e) {
                        Log.i(TAG, "saveLog --- read logcat process failed. message: " + e.getMessage());
                    } finally {
                        if (fileOutputStream != null) {
                            try {
                                fileOutputStream.close();
                            } catch (IOException e) {
                            }
                        }
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                        }
                        // Destroying the process in finally stops logcat even when the copy fails.
                        process.destroy();
                    }
                }
            }.start();
        } catch (IOException e) {
            e.printStackTrace();
            Log.i(TAG, "saveLog --- open logcat process failed. message: " + e.getMessage());
        }
    }
}
