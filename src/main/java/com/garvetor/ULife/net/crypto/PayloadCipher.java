/*
 * Turns request JSON into the Base64 cipher text the server expects and turns the reply back. It
 * always uses the one fixed key together with the IV of the request.
 */
package com.garvetor.ULife.net.crypto;

import com.garvetor.ULife.net.EncryptedParam;

import java.nio.charset.Charset;
import java.security.SecureRandom;

/**
 * The payload cipher shared by the app and the server: the JSON text, encrypted with the shared
 * key and a per-request IV (CryptoUtil), as Base64.
 */
public class PayloadCipher {
    public static final String VERSION = "1.0";

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final byte[] KEY = "ULIFE_APP_PAYLOAD_KEY_01".getBytes(UTF_8);

    public static byte[] newIv() {
        byte[] iv = new byte[8];
        // Eight bytes match the DES block size, which CBC mode needs for its IV.
        new SecureRandom().nextBytes(iv);
        return iv;
    }

    public static String encrypt(String text, byte[] iv) {
        try {
            return CryptoUtil.encode(CryptoUtil.encrypt(text.getBytes(UTF_8), KEY, iv));
        } catch (Exception e) {
            // Checked crypto failures become unchecked ones, so callers need no try block; on
            // decrypt, a wrong IV or a damaged payload also ends up here.
            throw new IllegalStateException(e);
        }
    }

    public static String decrypt(String payload, byte[] iv) {
        try {
            return new String(CryptoUtil.decrypt(CryptoUtil.decode(payload), KEY, iv), UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Decrypts the reply to the request that param built.
     */
    public static String decrypt(String payload, EncryptedParam param) {
        return decrypt(payload, param.getIv());
    }
}
