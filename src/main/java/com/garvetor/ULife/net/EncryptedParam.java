/*
 * Encrypts a request's JSON once, at construction, and keeps the plain text and the IV for later
 * use.
 */
package com.garvetor.ULife.net;

import com.garvetor.ULife.net.crypto.CryptoUtil;
import com.garvetor.ULife.net.crypto.PayloadCipher;

import org.json.JSONObject;

/**
 * The request params, encrypted. The payload is "IV.cipher text" (both Base64); the server
 * encrypts its reply with the same IV, so only this request can read the reply.
 */
public class EncryptedParam {
    public String plainText;
    public String payload;
    public String sdkVersion = PayloadCipher.VERSION;
    /**
     * Kept so that PayloadCipher.decrypt can read the reply to this request.
     */
    private byte[] iv;

    public EncryptedParam(JSONObject params) {
        plainText = params.toString();
        iv = PayloadCipher.newIv();
        payload = CryptoUtil.encode(iv) + "." + PayloadCipher.encrypt(plainText, iv);
    }

    public byte[] getIv() {
        return iv;
    }
}
