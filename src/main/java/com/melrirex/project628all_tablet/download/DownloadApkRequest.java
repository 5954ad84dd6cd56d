/*
 * Makes one HTTP GET for its address and streams the body into a ".part" file beside savePath,
 * renaming it onto savePath only after the byte count checks out. Each listener call is posted to
 * the main looper with a fresh DownloadInfoBean from info, so notices arrive in the order posted
 * and carry the values of that moment.
 */
package com.melrirex.project628all_tablet.download;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the update APK from its address over HTTP into the app's download folder. The listener
 * is told on the main thread when the download waits, starts, moves on (each whole percent), ends
 * or fails.
 */
public class DownloadApkRequest implements Runnable {

    private static final String TAG = "DownloadApkRequest";

    private final Context context;
    private final String url;
    private final DownloadApkListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String savePath;

    public DownloadApkRequest(Context context, String url, DownloadApkListener listener) {
        this.context = context.getApplicationContext();
        this.url = url;
        this.listener = listener;
        // getExternalFilesDir returns null when shared storage is unavailable; internal app
        // storage is used then.
        File dir = this.context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = this.context.getFilesDir();
        }
        this.savePath = new File(dir, fileName(url)).getAbsolutePath();
    }

    /**
     * The last part of the address if it names an APK, else "update.apk".
     */
    private static String fileName(String url) {
        // Query and fragment are cut off first, then the text after the last '/' is kept:
        // ".../app.apk?v=2" gives "app.apk". A null address, a trailing '/' or an upper-case
        // ".APK" gives "update.apk".
        String path = url == null ? "" : url.replaceAll("[?#].*$", "");
        String name = path.substring(path.lastIndexOf('/') + 1);
        return name.endsWith(".apk") ? name : "update.apk";
    }

    /**
     * The pool calls this before queuing the request, so the wait notice is posted before run
     * posts start.
     */
    void onQueued() {
        DownloadInfoBean info = info(0, 0);
        mainHandler.post(() -> listener.onDownloadWait(info));
    }

    @Override
    public void run() {
        DownloadInfoBean startInfo = info(0, 0);
        mainHandler.post(() -> listener.onDownloadStart(startInfo));
        File target = new File(savePath);
        // Data goes to this side file, so a failed download never leaves a partial APK at
        // savePath.
        File part = new File(savePath + ".part");
        HttpURLConnection connection = null;
        // Declared outside the try so the failure notice can report the bytes received.
        long current = 0;
        long total = 0;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setInstanceFollowRedirects(true);
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code);
            }
            // An unknown length (-1) becomes 0, which turns off progress notices and the
            // completeness check.
            total = Math.max(connection.getContentLengthLong(), 0);
            File dir = part.getParentFile();
            if (dir != null && !dir.exists() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            // -1 makes the first chunk report, even at 0 percent.
            int lastPercent = -1;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    current += n;
                    if (total > 0) {
                        // 4096 of 1,000,000 bytes gives 409600 / 1000000 = 0. Since current only
                        // grows, a notice fires only when the whole percent changes, at most 101
                        // times.
                        int percent = (int) (current * 100 / total);
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            DownloadInfoBean info = info(current, total);
                            mainHandler.post(() -> listener.onDownloadProgress(info));
                        }
                    }
                }
            }
            if (total > 0 && current != total) {
                throw new IOException("incomplete: " + current + " of " + total + " bytes");
            }
            // && binds before ||: an old file that cannot be deleted fails without trying the
            // rename; otherwise a failed rename fails.
            if (target.exists() && !target.delete() || !part.renameTo(target)) {
                throw new IOException("cannot save " + target);
            }
            // With no known length, the end notice reports the received count as the total.
            DownloadInfoBean endInfo = info(current, total > 0 ? total : current);
            mainHandler.post(() -> listener.onDownloadEnd(endInfo));
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "download failed: " + url, e);
            part.delete();
            DownloadInfoBean failInfo = info(current, total);
            // An exception without a message gives the text "null" instead of a null argument.
            String message = String.valueOf(e.getMessage());
            mainHandler.post(() -> listener.onDownloadFailed(failInfo, message));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private DownloadInfoBean info(long current, long total) {
        return new DownloadInfoBean(url, savePath, current, total);
    }

    public interface DownloadApkListener {

        void onDownloadWait(DownloadInfoBean info);

        void onDownloadStart(DownloadInfoBean info);

        void onDownloadProgress(DownloadInfoBean info);

        void onDownloadEnd(DownloadInfoBean info);

        void onDownloadFailed(DownloadInfoBean info, String errMsg);
    }
}
