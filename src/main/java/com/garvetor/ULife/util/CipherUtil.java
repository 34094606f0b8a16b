/*
 * Encrypts a string's UTF-8 bytes with CryptoUtil using a constant key and IV, then returns
 * CryptoUtil.encode of the ciphertext bytes.
 */
package com.garvetor.ULife.util;

import com.garvetor.ULife.net.crypto.CryptoUtil;

public class CipherUtil {

    private static final String secretKey = "YOUR_SECRET_KEY";

    private static final String iv = "12345678";

    public static String encrypt(String data) throws Exception {
        byte[] dataBytes = data.getBytes("utf-8");
        byte[] encryptResult = CryptoUtil.encrypt(dataBytes, secretKey.getBytes("utf-8"), iv.getBytes("utf-8"));
        return CryptoUtil.encode(encryptResult);
    }
}
