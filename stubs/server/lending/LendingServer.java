/*
 * Stand-in for the lender's server (https://merchant.example/appserver/), which cannot be reached
 * from here. It serves the endpoints the app calls, POST /appserver/<path>.htm with a body
 * {"payload": "IV.cipher text", "ver_sdk": ...}, reads the payload with the app's own cipher
 * (PayloadCipher) and answers {"payload": ...} encrypted with the request's IV. Lender holds the
 * rules and the state, in memory only.
 *
 * Stand-in-only URLs: GET /lending/sms?phone=<phone> gives the last SMS code "sent" to that phone
 * (the codes are also printed to the log); GET /appserver/download/<name>.apk serves the upgrade
 * package; GET /appserver/banner/<n>.png a banner's picture; GET /example_appserver/html5/operCrawl.html
 * is the operator authorisation page, whose form leads to operAuth.html, the page that marks it done.
 *
 * Start: mvn -q exec:java@start -Dstart.main=server.lending.LendingServer [-Dlending.port=8080]
 * Settings (system properties): lending.port (8080), lending.seed (stubs/server/lending/orders.json),
 * lending.version (the latest app version offered by checkUpdate, 0.2.0; read at each check),
 * lending.down (paths such as V2/loanCredit, comma-separated, that get a 503 as from a server out of
 * reach; read at each request).
 */
package server.lending;

import com.garvetor.ULife.net.crypto.CryptoUtil;
import com.garvetor.ULife.net.crypto.PayloadCipher;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public class LendingServer {
    private final HttpServer http;
    private final Lender lender;

    public LendingServer(int port, String seedFile, String latestVersion) throws IOException {
        lender = new Lender(seedFile, latestVersion);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/appserver/", this::appserver);
        http.createContext("/lending/sms", exchange -> {
            String query = String.valueOf(exchange.getRequestURI().getQuery());
            String code = lastCode(query.startsWith("phone=") ? query.substring(6) : "");
            send(exchange, code == null ? 404 : 200, "text/plain", String.valueOf(code).getBytes("UTF-8"));
        });
        // the operator's login page (7301's auth_url): its form leads to the page that marks completion
        http.createContext("/example_appserver/html5/operCrawl.html", exchange -> send(exchange, 200,
                "text/html; charset=UTF-8", ("<html><body><form action=\"operAuth.html\"><input name=\"service_pwd\""
                + " type=\"password\"><input type=\"submit\" value=\"授权\"></form></body></html>").getBytes("UTF-8")));
        http.createContext("/example_appserver/html5/operAuth.html", exchange -> send(exchange, 200,
                "text/html; charset=UTF-8", "<html><body><h3>运营商授权完成</h3></body></html>".getBytes("UTF-8")));
        http.start();
    }

    /** A server with the settings taken from the system properties. */
    public LendingServer(int port) throws IOException {
        this(port, System.getProperty("lending.seed", "stubs/server/lending/orders.json"),
                System.getProperty("lending.version", "0.2.0"));
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The address to give the app (its "ulife.server" setting). */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/appserver/";
    }

    /** The last SMS code sent to phone, or null. */
    public String lastCode(String phone) {
        synchronized (lender) {
            return lender.lastCodes.get(phone);
        }
    }

    public void stop() {
        http.stop(0);
    }

    private void appserver(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/appserver/".length());
        if ("GET".equals(exchange.getRequestMethod()) && path.matches("download/[\\w.-]+\\.apk")) {
            send(exchange, 200, "application/vnd.android.package-archive", apk(path));
            return;
        }
        if ("GET".equals(exchange.getRequestMethod()) && path.matches("banner/\\d+\\.png")) {
            send(exchange, 200, "image/png", banner(Integer.parseInt(path.replaceAll("\\D", ""))));
            return;
        }
        if (!"POST".equals(exchange.getRequestMethod()) || !path.endsWith(".htm")) {
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        if (Arrays.asList(System.getProperty("lending.down", "").split(",")).contains(path.replace(".htm", ""))) {
            send(exchange, 503, "text/plain", new byte[0]);
            return;
        }
        byte[] iv = null;
        JsonObject request = null;
        try {
            JsonObject body = JsonParser.parseString(new String(read(exchange.getRequestBody()), "UTF-8")).getAsJsonObject();
            String[] payload = Lender.s(body, "payload").split("\\.");
            iv = CryptoUtil.decode(payload[0]);
            request = JsonParser.parseString(PayloadCipher.decrypt(payload[1], iv)).getAsJsonObject();
            System.out.println("[lending] " + path + " " + request);
        } catch (RuntimeException e) {
            iv = null;
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        if (request == null) {
            reply.put("ret_code", Lender.PARAM);
            reply.put("ret_msg", "请求无法识别");
        } else {
            try {
                reply = lender.handle(path.substring(0, path.length() - 4), request,
                        exchange.getRequestHeaders().getFirst("Host"));
            } catch (RuntimeException e) {
                e.printStackTrace();
                reply.put("ret_code", "900000");
                reply.put("ret_msg", "服务器繁忙，请稍后再试");
            }
        }
        if (reply == null) {
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        String json = new Gson().toJson(reply);
        System.out.println("[lending]   -> " + json);
        Object out = iv == null ? reply : Collections.singletonMap("payload", PayloadCipher.encrypt(json, iv));
        send(exchange, 200, "application/json; charset=UTF-8", new Gson().toJson(out).getBytes("UTF-8"));
    }

    /** A small archive standing in for the upgrade package. */
    private byte[] apk(String name) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("assets/version.txt"));
            zip.write((name + " " + lender.latestVersion).getBytes("UTF-8"));
            // an incompressible body of a package's order of size, so that the download reports progress
            byte[] body = new byte[64 * 1024];
            new Random(name.hashCode()).nextBytes(body);
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.write(body);
        }
        return bytes.toByteArray();
    }

    /** A plain coloured picture standing in for a banner's image. */
    private static byte[] banner(int index) throws IOException {
        BufferedImage image = new BufferedImage(640, 162, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor(index * 0.3f, 0.5f, 0.9f));
        g.fillRect(0, 0, 640, 162);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("lending.port", "8080"));
        LendingServer server = new LendingServer(port);
        System.out.println("[lending] stand-in of the lender's server at " + server.baseUrl()
                + " (start the app with -Dulife.server=" + server.baseUrl() + ")");
    }
}
