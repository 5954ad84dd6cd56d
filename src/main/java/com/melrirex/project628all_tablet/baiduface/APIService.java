/*
 * Fetches a face-service access token on a new background thread by posting the key pair with the
 * client-credentials grant to Config.tokenUrl, then reads the JSON reply. One lazily made instance
 * serves all callers. The listener is called on that worker thread, not the main thread: onResult
 * with the token, or onError with a FaceError holding the HTTP code, or -1 when the request or
 * parsing throws.
 */
package com.melrirex.project628all_tablet.baiduface;

import android.content.Context;
import android.net.Uri;

import com.melrirex.project628all_tablet.baiduface.exception.FaceError;
import com.melrirex.project628all_tablet.baiduface.model.AccessToken;
import com.melrirex.project628all_tablet.baiduface.utils.OnResultListener;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 人脸服务：用 apiKey / secretKey 换取 access token（Config.tokenUrl）
 */
public class APIService {

    /**
     * volatile lets the double-checked lock in getInstance hand other threads a fully built
     * object.
     */
    private static volatile APIService instance;

    public static APIService getInstance() {
        if (instance == null) {
            synchronized (APIService.class) {
                if (instance == null) {
                    instance = new APIService();
                }
            }
        }
        return instance;
    }

    /** The token request needs neither the context nor the group: nothing is kept. */
    public void init(Context context) {
    }

    public void setGroupId(String groupId) {
    }

    public void initAccessTokenWithAkSk(final OnResultListener<AccessToken> listener, Context context, final String ak, final String sk) {
        new Thread(() -> {
            try {
                // appendQueryParameter percent-encodes each value, so keys holding reserved
                // characters reach the server unchanged.
                String url = Uri.parse(Config.tokenUrl).buildUpon().appendQueryParameter("grant_type", "client_credentials")
                        .appendQueryParameter("client_id", ak).appendQueryParameter("client_secret", sk).build().toString();
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                int code;
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                try {
                    connection.setRequestMethod("POST");
                    code = connection.getResponseCode();
                    // For codes of 400 and above the body is on the error stream, so the server's
                    // error JSON is read; getErrorStream can return null, hence the null checks
                    // below.
                    InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                    try {
                        byte[] buf = new byte[1024];
                        // Reads 1 KB chunks until read returns -1 (the loop also stops on 0),
                        // appending each chunk to the buffer.
                        for (int n; in != null && (n = in.read(buf)) > 0; ) {
                            body.write(buf, 0, n);
                        }
                    } finally {
                        if (in != null) {
                            in.close();
                        }
                    }
                } finally {
                    connection.disconnect();
                }
                // A reply that is not JSON throws here and reaches the catch below as code -1.
                JSONObject json = new JSONObject(body.toString("UTF-8"));
                if (json.has("access_token")) {
                    listener.onResult(new AccessToken(json.getString("access_token")));
                } else {
                    // The message prefers error_description, then error, then the empty string
                    // when neither key is present.
                    listener.onError(new FaceError(code, json.optString("error_description", json.optString("error"))));
                }
            } catch (Exception e) {
                // Network, stream and JSON failures all arrive as code -1 with the exception text;
                // an exception thrown inside listener.onResult is caught here too and reported
                // through onError.
                listener.onError(new FaceError(-1, e.toString()));
            }
        }).start();
    }
}
