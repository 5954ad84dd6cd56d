package com.melrirex.project628all_tablet.network.security;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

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
        return Base64.getMimeDecoder().decode(text);
    }

    public static String encode64(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }
}
