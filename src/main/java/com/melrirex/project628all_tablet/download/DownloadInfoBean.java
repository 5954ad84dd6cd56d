package com.melrirex.project628all_tablet.download;

/**
 * State of one download at the moment a listener is told: the address, the file it is saved to,
 * the bytes received so far and the total size (0 while unknown).
 */
public class DownloadInfoBean {

    private final String url;
    private final String savePath;
    private final long currentPos;
    private final long endPos;

    public DownloadInfoBean(String url, String savePath, long currentPos, long endPos) {
        this.url = url;
        this.savePath = savePath;
        this.currentPos = currentPos;
        this.endPos = endPos;
    }

    public String getSavePath() {
        return savePath;
    }

    public long getCurrentPos() {
        return currentPos;
    }

    public long getEndPos() {
        return endPos;
    }

    @Override
    public String toString() {
        return "DownloadInfoBean{" +
                "url='" + url + '\'' +
                ", savePath='" + savePath + '\'' +
                ", currentPos=" + currentPos +
                ", endPos=" + endPos +
                '}';
    }
}
