package server.lorritor;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

/**
 * Stand-in for the identity-check vendor's SDK server (com.lorritor Constants.SERVER_URL +
 * "<name>.htm"). It takes every call NetUtil makes: photoup (multipart, plain reply) and the JSON
 * calls in the SDKEncrypt envelope (AES/CBC body, HMAC-SHA256 sign, keys per request), whose
 * replies it encrypts with the same keys. It does no OCR and no face recognition: every card and
 * face check passes (result_auth "T"), and the replies carry the names, numbers, tokens and order
 * ids that were sent, or new ones where none were. Only a card picture of one colour is refused
 * (front 500008, back 500002), and identityauthquery flags a user as checked (flag_idcheck "1")
 * once a sectionalchargesimpleauth has been sent for that number. Every call is kept in {@link #received}.
 * Run: java -Dlorritor.port=8090 server.lorritor.LorritorServer
 */
public class LorritorServer {

    /** Each call's fields, URL-decoded, plus "endpoint"; photoup's text parts plus "photo_size". */
    public final List<JsonObject> received = Collections.synchronizedList(new ArrayList<JsonObject>());
    public final Map<String, byte[]> photos = Collections.synchronizedMap(new HashMap<String, byte[]>());
    private final Map<String, String[]> identities = Collections.synchronizedMap(new HashMap<String, String[]>());
    /** user_id + id_no of the users whose name and number passed a check (sectionalchargesimpleauth). */
    private final Set<String> checked = Collections.synchronizedSet(new HashSet<String>());
    private final AtomicInteger photoCount = new AtomicInteger();
    private final AtomicInteger counter = new AtomicInteger();
    private final HttpServer server;

    public static void main(String[] args) throws IOException {
        LorritorServer s = new LorritorServer(Integer.getInteger("lorritor.port", 8090));
        System.out.println("lorritor stand-in up: run the app with -Dlorritor.server.url=" + s.url());
    }

    public LorritorServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (Exception e) {
                e.printStackTrace();
                exchange.sendResponseHeaders(500, -1);
            }
            exchange.close();
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/authserver/sdk/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1).replace(".htm", "");
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        InputStream in = exchange.getRequestBody();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            bos.write(buffer, 0, n);
        }
        String reply;
        if ("photoup".equals(name)) {
            JsonObject answer = ok();
            answer.addProperty("filename", photoUp(bos.toByteArray(), exchange.getRequestHeaders().getFirst("Content-Type")));
            reply = answer.toString();
        } else {
            JsonObject envelope = JsonParser.parseString(bos.toString("UTF-8")).getAsJsonObject();
            String aesKey = envelope.get("aes_key").getAsString();
            String nonce = envelope.get("nonce").getAsString();
            String payload = envelope.get("payload").getAsString();
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(hex(envelope.get("hmac_key").getAsString()), "HmacSHA256"));
            JsonObject answer;
            if (!hex(mac.doFinal((nonce + payload).getBytes(StandardCharsets.UTF_8))).equals(envelope.get("sign").getAsString())) {
                answer = new JsonObject();
                answer.addProperty("ret_code", "900006");
                answer.addProperty("ret_msg", "商户请求参数校验错误[sign]");
            } else {
                JsonObject fields = JsonParser.parseString(new String(aes(Cipher.DECRYPT_MODE, aesKey, nonce,
                        Base64.getDecoder().decode(payload)), StandardCharsets.UTF_8)).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : fields.entrySet()) {
                    if (e.getValue().isJsonPrimitive()) {
                        e.setValue(new JsonPrimitive(URLDecoder.decode(e.getValue().getAsString(), "UTF-8")));
                    }
                }
                fields.addProperty("endpoint", name);
                received.add(fields);
                answer = answer(name, fields);
            }
            JsonObject wrapped = new JsonObject();
            wrapped.addProperty("payload", Base64.getEncoder().encodeToString(
                    aes(Cipher.ENCRYPT_MODE, aesKey, nonce, answer.toString().getBytes(StandardCharsets.UTF_8))));
            reply = wrapped.toString();
        }
        byte[] out = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /** Keeps the buf_photo part under a new file name; the text parts are recorded. */
    private String photoUp(byte[] body, String contentType) {
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9);
        String text = new String(body, StandardCharsets.ISO_8859_1);
        JsonObject fields = new JsonObject();
        String filename = "P" + photoCount.incrementAndGet() + ".jpg";
        for (String part : text.split(boundary)) {
            int head = part.indexOf("\r\n\r\n");
            int at = part.indexOf("name=\"");
            if (head < 0 || at < 0) {
                continue;
            }
            String key = part.substring(at + 6, part.indexOf('"', at + 6));
            byte[] value = part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            if ("buf_photo".equals(key)) {
                photos.put(filename, value);
                fields.addProperty("photo_size", value.length);
            } else {
                fields.addProperty(key, new String(value, StandardCharsets.UTF_8));
            }
        }
        fields.addProperty("endpoint", "photoup");
        received.add(fields);
        return filename;
    }

    /** One reply shape for every check; each caller reads the fields it knows. */
    private JsonObject answer(String name, JsonObject fields) {
        String userId = text(fields, "user_id");
        String[] identity = identities.get(userId);
        if (fields.has("id_no") && fields.has("id_name")) {
            identity = new String[]{text(fields, "id_name"), text(fields, "id_no")};
            identities.put(userId, identity);
        }
        // A card picture with nothing on it (one colour) cannot be read: the front is refused for good
        // (500008, one of the codes the helper ends on), the back may be scanned again.
        String side = "idcardinfoOcr".equals(name) ? "photo_back" : "photo_front";
        if (fields.has(side) && blank(photos.get(text(fields, side)))) {
            JsonObject refused = new JsonObject();
            refused.addProperty("ret_code", "photo_front".equals(side) ? "500008" : "500002");
            refused.addProperty("ret_msg", "证件照片无法识别");
            return refused;
        }
        if ("sectionalchargesimpleauth".equals(name)) {
            checked.add(userId + "/" + text(fields, "id_no"));
        }
        JsonObject answer = ok();
        answer.addProperty("user_id", userId);
        if (identity != null) {
            answer.addProperty("id_name", identity[0]);
            answer.addProperty("id_no", identity[1]);
        }
        answer.addProperty("token", fields.has("token") ? text(fields, "token") : "TK" + counter.incrementAndGet());
        answer.addProperty("oid_authorder", fields.has("oid_authorder") ? text(fields, "oid_authorder")
                : "AO" + counter.incrementAndGet());
        answer.addProperty("result_auth", "T");
        if ("idcardinfoOcr".equals(name)) {
            answer.addProperty("start_card", "2020.01.01-2040.01.01");
        } else if ("identityauthquery".equals(name)) {
            answer.addProperty("flag_idcheck", checked.contains(userId + "/" + text(fields, "id_no")) ? "1" : "0");
        } else if ("video_faceauth".equals(name)) {
            answer.addProperty("be_idcard", "1");
        }
        return answer;
    }

    /** True when the JPEG decodes to a single colour. */
    private static boolean blank(byte[] jpeg) {
        try {
            BufferedImage image = jpeg == null ? null : ImageIO.read(new ByteArrayInputStream(jpeg));
            if (image == null) {
                return false;
            }
            int first = image.getRGB(0, 0);
            for (int y = 0; y < image.getHeight(); y++) {
                for (int x = 0; x < image.getWidth(); x++) {
                    if (image.getRGB(x, y) != first) {
                        return false;
                    }
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static JsonObject ok() {
        JsonObject answer = new JsonObject();
        answer.addProperty("ret_code", "000000");
        answer.addProperty("ret_msg", "交易成功");
        return answer;
    }

    private static String text(JsonObject fields, String key) {
        return fields.has(key) ? fields.get(key).getAsString() : null;
    }

    private static byte[] aes(int mode, String key, String nonce, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(hex(key), "AES"), new IvParameterSpec(hex(nonce)));
        return cipher.doFinal(data);
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private static byte[] hex(String text) {
        byte[] bytes = new byte[text.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(text.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }
}
