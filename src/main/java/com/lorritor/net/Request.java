/*
 * Mutable holder of a URL and a body; the three key fields stay null until SDKEncrypt.encrypt
 * assigns them.
 */
package com.lorritor.net;

/**
 * One call to the SDK server. SDKEncrypt fills the per-request keys, which the reply is then
 * decrypted with.
 */
public class Request {
    public String url;
    public String body;
    public String hmacKey;
    public String aesKey;
    public String nonce;

    public Request(String url, String body) {
        this.url = url;
        this.body = body;
    }
}
