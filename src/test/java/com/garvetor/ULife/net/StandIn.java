/*
 * Keeps one LendingServer per JVM. start() creates it on port 0 only while the "ulife.server"
 * system property is unset, stores its base URL there and returns that URL. Repeat calls from any
 * test class therefore reuse the same server. smsCode builds on the same URL to read back a code
 * the server recorded.
 */
package com.garvetor.ULife.net;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

import server.lending.LendingServer;

/**
 * Starts the lending stand-in once per test JVM on a free port and points the app at it (the
 * "ulife.server" setting, read when ApiClient is first built: call start() before that).
 */
public final class StandIn {
    private static final String SETTING = "ulife.server";

    /**
     * Synchronized so two callers cannot both find the property unset and start two servers.
     */
    public static synchronized String start() {
        if (System.getProperty(SETTING) == null) {
            try {
                System.setProperty(SETTING, new LendingServer(0).baseUrl());
            } catch (Exception e) {
                // A startup failure becomes an unchecked exception, which fails the caller's test
                // setup.
                throw new IllegalStateException(e);
            }
        }
        return System.getProperty(SETTING);
    }

    /** The last SMS code the stand-in "sent" to phone, read at its stand-in-only URL. */
    public static String smsCode(String phone) throws Exception {
        // Replaces the "/appserver/" segment of the base URL with the SMS path plus the phone
        // query. If the segment were absent, the URL would stay unchanged.
        URL url = new URL(start().replace("/appserver/", "/lending/sms?phone=" + phone));
        InputStream in = url.openStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[64];
        // Reads in 64-byte chunks until end of stream, so a reply of any length is collected whole
        // before it is decoded as UTF-8.
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
