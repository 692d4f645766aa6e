/**
 * Stand-in for the app's API server (an outside server), on the JDK's HTTP server at
 * http://127.0.0.1:PORT/: car/index.php/ (the API, rules in Api), upload (the Qiniu upload),
 * image/KEY (uploaded files, and a placeholder PNG for the seeded pictures under image/seed/) and
 * page/KIND/ID (the web pages the app opens). Started once per JVM by start(), or alone by
 * main(port).
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class ApiServer implements HttpHandler {
    /** A user the seed holds, ready to log in. */
    public static final String READY_MOBILE = "13800000001", READY_PASSWORD = "123456";

    private static ApiServer instance;
    private final HttpServer http;
    private final Api api;

    /** Starts the server on a free port of 127.0.0.1 the first time; later calls return it. */
    public static synchronized ApiServer start() {
        if (instance == null) instance = new ApiServer(0);
        return instance;
    }

    public ApiServer(int port) {
        try {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        http.createContext("/", this);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "api-stand-in");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        api = new Api(baseUrl());
    }

    /** http://127.0.0.1:PORT/ */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** Puts every kept thing back as the seed has it (users, tokens, codes, comments, uploads...). */
    public void reset() {
        api.reset();
    }

    /** The last verification code sent to a phone for an action ("1" register, "2" change phone, "3" reset), or null. */
    public String lastCode(String phone, String action) {
        return api.lastCode(phone, action);
    }

    /** Where a device said it was when it registered with c_other/init ("latitude|longitude"), or null. */
    public String device(String deviceToken) {
        synchronized (api) {
            return api.devices.get(deviceToken);
        }
    }

    /** The file uploaded under a key, or null. */
    public byte[] uploaded(String key) {
        synchronized (api) {
            return api.files.get(key);
        }
    }

    public static void main(String[] args) {
        ApiServer server = new ApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("API stand-in at " + server.baseUrl() + "car/index.php/");
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = read(ex.getRequestBody());
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (path.startsWith("/car/index.php/")) {
                Map<String, String> p = form(ex.getRequestURI().getRawQuery());
                if (type.startsWith("application/x-www-form-urlencoded")) p.putAll(form(new String(body, StandardCharsets.UTF_8)));
                String out = api.handle(path.substring("/car/index.php/".length()), p, ex.getRequestHeaders().getFirst("Authorization"));
                send(ex, 200, "application/json;charset=utf-8", out.getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/upload") && type.startsWith("multipart/form-data")) {
                upload(ex, body, type);
            } else if (path.startsWith("/image/")) {
                String key = path.substring("/image/".length());
                byte[] file = uploaded(key);
                if (file != null) send(ex, 200, key.endsWith(".png") ? "image/png" : key.endsWith(".gif") ? "image/gif" : "image/jpeg", file);
                else if (key.startsWith("seed/")) send(ex, 200, "image/png", png(key));
                else send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/page/") && path.indexOf('/', 6) > 0) {
                String html = api.page(path.substring(6, path.indexOf('/', 6)), path.substring(path.indexOf('/', 6) + 1));
                if (html != null) send(ex, 200, "text/html;charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                else send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** Qiniu's form upload: fields file, key and token; keeps the file when the token is one getQiniuToken gave. */
    private void upload(HttpExchange ex, byte[] body, String type) throws IOException {
        Map<String, byte[]> parts = multipart(body, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
        String token = parts.containsKey("token") ? new String(parts.get("token"), StandardCharsets.UTF_8) : null;
        byte[] file = parts.get("file");
        if (file == null || !api.uploadAllowed(token)) {
            send(ex, 401, "application/json", "{\"error\":\"bad token\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        // The hash comes from Api.md5, whereas Qiniu's hash field is its own SHA-1-based etag, so
        // a hash checked by Qiniu's rules will not match what this stub returns.
        String hash = Api.md5(file);
        String key = parts.containsKey("key") ? new String(parts.get("key"), StandardCharsets.UTF_8) : hash;
        synchronized (api) {
            // An existing key is always overwritten here; Qiniu refuses to store different content
            // under a key that already exists (error 614) unless the upload policy's scope names
            // that key.
            api.files.put(key, file);
        }
        // The reply is always just key and hash, which matches Qiniu's default reply; a returnBody
        // or callback set in the upload policy is not honoured by this stub.
        send(ex, 200, "application/json", Api.obj("key", key, "hash", hash).toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, byte[]> multipart(byte[] body, String boundary) {
        Map<String, byte[]> parts = new HashMap<String, byte[]>();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        Pattern name = Pattern.compile("[; ]name=\"([^\"]*)\"");
        for (int at = indexOf(body, delim, 0); at >= 0; ) {
            int next = indexOf(body, delim, at + delim.length);
            int head = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), at);
            if (next < 0 || head < 0 || head > next) break;
            Matcher m = name.matcher(new String(body, at, head - at, StandardCharsets.UTF_8));
            if (m.find()) parts.put(m.group(1), Arrays.copyOfRange(body, head + 4, next - 2));
            at = next;
        }
        return parts;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static Map<String, String> form(String s) throws IOException {
        Map<String, String> p = new HashMap<String, String>();
        if (s == null || s.isEmpty()) return p;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            if (pair.isEmpty()) continue;
            p.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
        return p;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    /** A one-colour PNG, its colour taken from the key; thumbnails (..._s.png) are small. */
    static byte[] png(String key) throws IOException {
        int w = key.endsWith("_s.png") ? 80 : 320, h = key.endsWith("_s.png") ? 80 : 240, rgb = key.hashCode() & 0x7f7f7f | 0x404040;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
            byte[] line = new byte[1 + w * 3];
            for (int x = 0; x < w; x++) {
                line[1 + x * 3] = (byte) (rgb >> 16);
                line[2 + x * 3] = (byte) (rgb >> 8);
                line[3 + x * 3] = (byte) rgb;
            }
            for (int y = 0; y < h; y++) z.write(line);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(out);
        d.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        new DataOutputStream(ihdr).writeInt(w);
        new DataOutputStream(ihdr).writeInt(h);
        ihdr.write(new byte[]{8, 2, 0, 0, 0});
        chunk(d, "IHDR", ihdr.toByteArray());
        chunk(d, "IDAT", raw.toByteArray());
        chunk(d, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(DataOutputStream d, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.ISO_8859_1));
        crc.update(data);
        d.writeInt(data.length);
        d.writeBytes(type);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }
}
