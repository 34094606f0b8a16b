/*
 * Holds the server's reply before decryption; toString prints it as JSON, and Gson's default
 * leaves out null fields.
 */
package com.garvetor.ULife.net.model;

import com.google.gson.Gson;

/**
 * The server's reply: an encrypted payload, or, when the server could not read the request, a
 * plain ret_code and ret_msg.
 */
public class ResponseServer {
    public String payload;
    public String ret_code;
    public String ret_msg;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
