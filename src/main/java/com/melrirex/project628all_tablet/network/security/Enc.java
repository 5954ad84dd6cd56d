package com.melrirex.project628all_tablet.network.security;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Text and base64 conversions for signing: text is turned into bytes as UTF-8, so the signer and
 * the verifier agree on the bytes.
 */
public class Enc {

    private Enc() {
    }

    public static byte[] getBytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Decodes base64 text; line breaks and other whitespace (as in PEM bodies) are skipped.
     */
    public static byte[] decode64(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }

    public static String encode64(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
