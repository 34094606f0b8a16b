/*
 * Reverses SDKEncrypt's body encryption. The payload is Base64-decoded, decrypted with AES/CBC
 * using the hex-decoded key and nonce as key and IV, and read as UTF-8. Any failure, from a bad
 * key to bad padding, is rethrown as a JSONException so callers handle it like an unreadable
 * reply.
 */
package com.lorritor.security;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;

/**
 * Opens an encrypted reply payload with the keys of the request it answers (see SDKEncrypt).
 * The simple form checks no signature, so hmacKey is not read.
 */
public class SDKDecrypt {

    public static String decryptSimple(String payload, String hmacKey, String aesKey, String nonce)
            throws JSONException {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(SDKEncrypt.hex(aesKey), "AES"),
                    new IvParameterSpec(SDKEncrypt.hex(nonce)));
            return new String(cipher.doFinal(Base64.decode(payload, Base64.NO_WRAP)), "utf-8");
        } catch (Exception e) {
            throw new JSONException(e.toString());
        }
    }
}
