/*
 * Fills the Request's key fields and returns the JSON envelope to send. encrypt draws three random
 * hex values and uses them as the AES key, the HMAC key and the IV. The hex helpers convert
 * between those strings and the bytes the ciphers need.
 */
package com.lorritor.security;

import android.util.Base64;

import com.lorritor.net.Request;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

/**
 * Wire encoding of a request body: AES/CBC under a fresh key and nonce per request, signed with
 * HMAC-SHA256 over nonce + payload. The keys travel with the body and stay in the Request, so
 * the reply is decrypted with them.
 */
public class SDKEncrypt {

    public static String encrypt(Request req) throws Exception {
        SecureRandom random = new SecureRandom();
        req.aesKey = randomHex(random);
        req.hmacKey = randomHex(random);
        req.nonce = randomHex(random);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(hex(req.aesKey), "AES"),
                new IvParameterSpec(hex(req.nonce)));
        String payload = Base64.encodeToString(cipher.doFinal(req.body.getBytes("utf-8")), Base64.NO_WRAP);
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(hex(req.hmacKey), "HmacSHA256"));
        JSONObject object = new JSONObject();
        object.put("aes_key", req.aesKey);
        object.put("hmac_key", req.hmacKey);
        object.put("nonce", req.nonce);
        object.put("payload", payload);
        object.put("sign", hex(mac.doFinal((req.nonce + payload).getBytes("utf-8"))));
        return object.toString();
    }

    private static String randomHex(SecureRandom random) {
        // 16 bytes give a 32-character hex string, which decodes back to a 16-byte AES key or a
        // 16-byte CBC IV.
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        return hex(bytes);
    }

    static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // b & 0xff stops sign extension, so byte -1 prints as ff instead of ffffffff.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    static byte[] hex(String text) {
        // Reads two characters per byte, so "0aff" becomes 0x0a and 0xff. An odd trailing
        // character is dropped, and a non-hex pair throws NumberFormatException.
        byte[] bytes = new byte[text.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(text.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }
}
