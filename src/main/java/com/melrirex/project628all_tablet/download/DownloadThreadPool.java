/*
 * Shares one executor whose single daemon thread, named "download", runs requests in the order
 * they were added. addTask calls onQueued first, so a request's wait notice is posted before its
 * start notice.
 */
package com.melrirex.project628all_tablet.download;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs downloads one after another on a background thread.
 */
public class DownloadThreadPool {

    private static final DownloadThreadPool INSTANCE = new DownloadThreadPool();

    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "download");
        thread.setDaemon(true);
        return thread;
    });

    public static DownloadThreadPool getInstance() {
        return INSTANCE;
    }

    public void addTask(DownloadApkRequest request) {
        request.onQueued();
        executor.execute(request);
    }
}
