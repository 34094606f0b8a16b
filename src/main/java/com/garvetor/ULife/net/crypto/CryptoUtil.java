/*
 * Provides the low-level encrypt, decrypt and Base64 steps that PayloadCipher builds on.
 */
package com.garvetor.ULife.net.crypto;

import android.util.Base64;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Triple DES in CBC mode with an 8-byte IV, and Base64 for text. A key shorter than the 24 bytes
 * of a DESede key is repeated to that length.
 */
public class CryptoUtil {

    public static byte[] encrypt(byte[] data, byte[] key, byte[] iv) throws GeneralSecurityException {
        return cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(data);
    }

    public static byte[] decrypt(byte[] data, byte[] key, byte[] iv) throws GeneralSecurityException {
        return cipher(Cipher.DECRYPT_MODE, key, iv).doFinal(data);
    }

    private static Cipher cipher(int mode, byte[] key, byte[] iv) throws GeneralSecurityException {
        byte[] desKey = new byte[24];
        // Taking the index modulo the key length repeats the key: a 16-byte key k0..k15 becomes
        // k0..k15 followed by k0..k7, and a key of 24 bytes or more is cut to its first 24. An
        // empty key throws ArithmeticException.
        for (int i = 0; i < desKey.length; i++) {
            desKey[i] = key[i % key.length];
        }
        // PKCS5 padding fills the data out to a multiple of the 8-byte block, so the cipher text
        // is always longer than the plain text.
        Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(desKey, "DESede"), new IvParameterSpec(iv));
        return cipher;
    }

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }
}
