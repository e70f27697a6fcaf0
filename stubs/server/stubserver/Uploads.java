package stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

/**
 * Stored files and what works on pictures: the app's file upload (file/uploadImg), the object PUT
 * of the OSS client, serving both back by GET, and the ID-card reading (sfzread), which knows the
 * cards registered with registerIdCard by their picture.
 */
class Uploads {

    private static final class Stored {
        final byte[] bytes;
        final String type;

        Stored(byte[] bytes, String type) {
            this.bytes = bytes;
            this.type = type;
        }
    }

    private final StubServer server;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Stored> files = new HashMap<>();
    private final Map<String, JsonObject> idCards = new HashMap<>();

    Uploads(StubServer server) {
        this.server = server;
    }

    synchronized void uploadImg(HttpExchange exchange) throws IOException {
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] file = contentType == null ? null
                : filePart(exchange.getRequestBody().readAllBytes(), contentType);
        if (file == null) {
            StubServer.sendJson(exchange, 200, server.envelope(ApiError.REFUSED, "请选择文件", null));
            return;
        }
        String token = String.format("%016x", random.nextLong());
        files.put("files/" + token, new Stored(file, "application/octet-stream"));
        server.log("uploadImg -> " + token);
        StubServer.sendJson(exchange, 200, server.envelope(200, "SUCCESS", token));
    }

    /**
     * Unlike OSS, which checks the request signature on a PUT to a private bucket and refuses one
     * that does not match, this stub looks at no authorization header and stores any body under
     * any key.
     */
    synchronized void putObject(HttpExchange exchange, String key) throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        files.put(key, new Stored(body, type == null ? "application/octet-stream" : type));
        server.log("PUT " + key + " (" + body.length + " bytes)");
        exchange.getResponseHeaders().set("ETag", "\"" + hex("MD5", body).toUpperCase() + "\"");
        exchange.getResponseHeaders().set("x-oss-request-id", String.format("%016x", random.nextLong()));
        exchange.getResponseHeaders().set("x-oss-hash-crc64ecma", Long.toUnsignedString(crc64(body)));
        StubServer.send(exchange, 200, "application/xml", new byte[0]);
    }

    /**
     * Range and conditional request headers are ignored here, so the whole stored body always
     * comes back, whereas an OSS GetObject honours them.
     */
    synchronized void get(HttpExchange exchange, String key) throws IOException {
        Stored stored = files.get(key);
        if (stored == null) {
            // A missing key gets a plain-text 404 in this stub, whereas OSS answers with an XML
            // error document whose code is NoSuchKey.
            StubServer.send(exchange, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
        } else {
            StubServer.send(exchange, 200, stored.type, stored.bytes);
        }
    }

    synchronized void registerIdCard(byte[] picture, String id, String name, String sex) {
        JsonObject card = new JsonObject();
        card.addProperty("id", id);
        card.addProperty("name", name);
        card.addProperty("sex", sex);
        idCards.put(hex("SHA-256", picture), card);
    }

    synchronized void readIdCard(HttpExchange exchange) throws IOException {
        byte[] picture;
        try {
            picture = Base64.getMimeDecoder().decode(StubServer.readForm(exchange).getOrDefault("src", ""));
        } catch (IllegalArgumentException e) {
            picture = new byte[0];
        }
        if (picture.length == 0) {
            StubServer.send(exchange, 400, "text/plain", "src is not a base64 picture".getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonObject card = idCards.get(hex("SHA-256", picture));
        if (card == null) {
            card = new JsonObject();
            card.addProperty("id", "");
            card.addProperty("name", "");
            card.addProperty("sex", "");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 200);
        answer.add("msg", card);
        StubServer.sendJson(exchange, 200, answer);
    }

    /** The content of the multipart part named "file", or null. */
    private static byte[] filePart(byte[] body, String contentType) {
        int at = contentType.indexOf("boundary=");
        if (at < 0) {
            return null;
        }
        byte[] delimiter = ("--" + contentType.substring(at + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delimiter, start + delimiter.length);
            if (headersEnd < 0 || next < 0) {
                return null;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            if (headers.contains("name=\"file\"")) {
                int from = headersEnd + 4;
                int to = next - 2;
                byte[] part = new byte[Math.max(0, to - from)];
                System.arraycopy(body, from, part, 0, part.length);
                return part;
            }
            start = next;
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String hex(String algorithm, byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(data)) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** CRC-64/ECMA-182 as OSS reports it (reflected, all bits set before and after). */
    private static long crc64(byte[] data) {
        long crc = -1L;
        for (byte b : data) {
            crc ^= b & 0xffL;
            for (int k = 0; k < 8; k++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xC96C5795D7870F42L : crc >>> 1;
            }
        }
        return ~crc;
    }
}
