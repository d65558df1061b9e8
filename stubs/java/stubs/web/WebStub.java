// Stand-in for the vendor's web hosts (www.vendor.example, www.vendor-overseas.example,
// api.seniverse.com and the app server http://<pref IP>:5656): one small HTTP server on loopback that
// is also the JVM's HTTP/HTTPS proxy (http(s).proxyHost/proxyPort). Plain HTTP comes as absolute-URI
// requests, HTTPS as CONNECT, after which it ends TLS itself with the certificate in
// stubs/web/stub.p12 (the JVM trusts it through javax.net.ssl.trustStore); requests straight to its
// port are served too. Hosts it doesn't stand in for are closed on, like unreachable ones. Answers
// come from the SDK stand-in's model (com.gl.StubWebData); the TV channel-template catalogue from
// stubs/web/channels.json; uploaded crash logs are kept in memory (CRASH_LOGS). Up before the app's
// first call: the test helper that plays the launcher starts it before the launcher intent, and
// com.gl.Api.createApi when -Dstub.web=on. It listens on http.proxyPort (else 5656), or, when that
// port is taken, on the next free one below 32768 (the look-up hands the port to the app, which
// narrows it to a short), and then points the proxy properties at it.
package stubs.web;

import com.gl.LanguageType;
import com.gl.StubWebData;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public final class WebStub {
    static final String[] HOSTS = {"www.vendor.example", "www.vendor-overseas.example", "api.seniverse.com",
            "www.crashlog.example"};
    /** Crash logs uploaded, by file name, in order of arrival. */
    public static final Map<String, String> CRASH_LOGS = java.util.Collections.synchronizedMap(new java.util.LinkedHashMap<String, String>());
    private static ServerSocket server;
    private static SSLContext tls;
    private static ExecutorService pool;

    private WebStub() {
    }

    /** Starts the server once per JVM; returns its port. */
    public static synchronized int start() {
        if (server != null) {
            return server.getLocalPort();
        }
        try {
            int wanted = Integer.parseInt(System.getProperty("http.proxyPort", "5656"));
            InetAddress lo = InetAddress.getLoopbackAddress();
            for (int port = wanted; server == null; port++) {
                try {
                    server = new ServerSocket(port, 50, lo);
                } catch (IOException busy) {
                    if (port >= Short.MAX_VALUE) {
                        throw busy;
                    }
                }
            }
            int port = server.getLocalPort();
            if (port != wanted) {
                System.setProperty("http.proxyPort", String.valueOf(port));
                System.setProperty("https.proxyPort", String.valueOf(port));
            }
            tls = tls();
            pool = new ThreadPoolExecutor(0, 16, 30, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(), r -> {
                Thread t = new Thread(r, "web-stub");
                t.setDaemon(true);
                return t;
            }, new ThreadPoolExecutor.AbortPolicy());
            Thread accept = new Thread(WebStub::accept, "web-stub-accept");
            accept.setDaemon(true);
            accept.start();
            return port;
        } catch (IOException e) {
            throw new IllegalStateException("web stand-in: " + e, e);
        }
    }

    private static SSLContext tls() {
        try {
            File f = new File(System.getProperty("stub.web.keystore", "stubs/web/stub.p12"));
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(f)) {
                ks.load(in, "stubweb".toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, "stubweb".toCharArray());
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(kmf.getKeyManagers(), null, null);
            return ctx;
        } catch (Exception e) {
            return null; // no key store: CONNECT is refused, plain HTTP still served
        }
    }

    private static void accept() {
        while (true) {
            try {
                final Socket s = server.accept();
                try {
                    pool.execute(() -> serve(s, null));
                } catch (RuntimeException full) {
                    s.close();
                }
            } catch (IOException e) {
                return;
            }
        }
    }

    /** One connection: requests in turn; tunnelHost is the CONNECT target once TLS is up. */
    private static void serve(Socket s, String tunnelHost) {
        try (Socket sock = s) {
            sock.setSoTimeout(20000);
            InputStream in = sock.getInputStream();
            OutputStream out = sock.getOutputStream();
            while (true) {
                String line = line(in);
                if (line == null || line.isEmpty()) {
                    return;
                }
                String[] rl = line.split(" ");
                Map<String, String> head = new HashMap<>();
                for (String h; !(h = line(in)).isEmpty(); ) {
                    int i = h.indexOf(':');
                    if (i > 0) {
                        head.put(h.substring(0, i).trim().toLowerCase(Locale.ROOT), h.substring(i + 1).trim());
                    }
                }
                if (rl[0].equals("CONNECT")) {
                    String host = rl[1].substring(0, rl[1].lastIndexOf(':'));
                    if (tls == null || !known(host)) {
                        out.write("HTTP/1.1 502 Bad Gateway\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                        return;
                    }
                    out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                    out.flush();
                    SSLSocket ssl = (SSLSocket) tls.getSocketFactory().createSocket(sock, host, sock.getPort(), true);
                    ssl.setUseClientMode(false);
                    serve(ssl, host);
                    return;
                }
                byte[] body = new byte[Integer.parseInt(head.getOrDefault("content-length", "0"))];
                for (int n = 0; n < body.length; ) {
                    int r = in.read(body, n, body.length - n);
                    if (r < 0) {
                        return;
                    }
                    n += r;
                }
                URI uri = URI.create(rl[1]);
                String host = uri.getHost() != null ? uri.getHost() : tunnelHost != null ? tunnelHost
                        : head.getOrDefault("host", "127.0.0.1").replaceAll(":\\d+$", "");
                if (!known(host)) {
                    return; // not a host this stands in for: the caller sees it unreachable
                }
                Map<String, String> q = form(uri.getRawQuery());
                String type = head.getOrDefault("content-type", "");
                if (type.isEmpty() || type.startsWith("application/x-www-form-urlencoded")) {
                    q.putAll(form(new String(body, StandardCharsets.UTF_8)));
                }
                Object[] res = answer(host, uri.getPath(), q, head, new String(body, StandardCharsets.UTF_8));
                byte[] b = res[1] instanceof byte[] ? (byte[]) res[1] : String.valueOf(res[1]).getBytes(StandardCharsets.UTF_8);
                out.write(("HTTP/1.1 " + res[0] + "\r\nContent-Type: " + res[2] + "\r\nContent-Length: " + b.length
                        + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
                out.write(b);
                out.flush();
                if ("close".equalsIgnoreCase(head.get("connection"))) {
                    return;
                }
            }
        } catch (Exception e) {
            // connection dropped or malformed request: the caller sees a failed call
        }
    }

    static boolean known(String host) {
        for (String h : HOSTS) {
            if (h.equalsIgnoreCase(host)) {
                return true;
            }
        }
        return InetAddress.getLoopbackAddress().getHostAddress().equals(host) || "localhost".equals(host);
    }

    /** status, body (String or bytes), content type */
    static Object[] answer(String host, String path, Map<String, String> q, Map<String, String> head, String body)
            throws Exception {
        String json = "application/json; charset=utf-8";
        boolean user = StubWebData.session(q.get("username"), q.get("session"));
        switch (path) {
            case "/thinker/router/getNPServerIP.php": {
                if (q.get("code") == null || q.get("corp") == null) {
                    return new Object[]{"400 Bad Request", "{\"error\":\"missing corp or code\"}", json};
                }
                int port = server.getLocalPort();
                return new Object[]{"200 OK", new JSONObject().put("host", InetAddress.getLoopbackAddress().getHostAddress())
                        .put("port", port).put("tcp_port", port).toString(), json};
            }
            case "/thinker/AppInf/interface.php":
                return new Object[]{"200 OK", StubWebData.widget(q.get("time"), q.get("random"), head.get("sign"), body), json};
            case "/thinker/router/msg/corp/fetch_alert.php":
            case "/thinker/router/msg/corp/fetch_sys.php":
                if (!user) {
                    return new Object[]{"200 OK", "{\"error\":\"session\"}", json};
                }
                return new Object[]{"200 OK", path.endsWith("fetch_sys.php") ? "{\"messages\":[]}"
                        : StubWebData.alerts(num(q.get("page"), 1), num(q.get("amount"), 20)).toString(), json};
            case "/thinker/router/msg/corp/fetch_alert_total.php":
            case "/thinker/router/msg/corp/fetch_total_unread.php":
            case "/thinker/router/msg/corp/fetch_newest_sys.php":
                return new Object[]{"200 OK", !user ? "{\"error\":\"session\"}" : new JSONObject().put("total",
                        path.endsWith("alert_total.php") ? StubWebData.alerts(1, 0).getInt("total") : 0).toString(), json};
            case "/thinker/router/msg/corp/set_alert.php":
            case "/thinker/router/msg/corp/set_sys.php":
                return new Object[]{"200 OK", new JSONObject().put("result", user ? "ok" : "session").toString(), json};
            case "/thinker/router/voice/fetch_charge.php":
            case "/thinker/router/voice/fetch_consume.php":
                // billing always answers unpaid: no charge was ever made, so no calls were paid for
                return new Object[]{"200 OK", user ? "{\"messages\":[]}" : "{\"error\":\"session\"}", json};
            case "/thinker/payment/npv2/mobile/alicharge.php":
                return new Object[]{"200 OK", new JSONObject().put("result", "fail").put("paid", 0)
                        .put("msg", "payment not completed").toString(), json};
            case "/thinker/payment/npv2/mobile/wxcharge.php":
                // billing answers unpaid: no WeChat order is made, the error in the shape the app reads
                return new Object[]{"200 OK", new JSONObject().put("retcode", user ? 1 : -1).put("retmsg", user
                        ? "no order: " + q.get("total_fee") + " not paid" : "session expired").toString(), json};
            case "/thinker/channel/ch_fetch_catalog.php": {
                JSONArray a = new JSONArray();
                JSONArray all = channels();
                for (int i = 0; i < all.length(); i++) {
                    a.put(new JSONObject().put("name", all.getJSONObject(i).getString("name")));
                }
                return new Object[]{"200 OK", new JSONObject().put("catalog", a.toString()).toString(), json};
            }
            case "/thinker/channel/ch_fetch_list.php": {
                JSONArray all = channels();
                int n = num(q.get("n"), -1);
                return new Object[]{"200 OK", n < 0 || n >= all.length() ? "[]"
                        : all.getJSONObject(n).getJSONArray("channels").toString(), json};
            }
            case "/upload/log/android_np.php": {
                String[] log = files(head.getOrDefault("content-type", ""), body).get("myFile");
                if (log == null) {
                    return new Object[]{"400 Bad Request", "{\"result\":\"no file\"}", json};
                }
                CRASH_LOGS.put(log[0], log[1]);
                return new Object[]{"200 OK", new JSONObject().put("result", "ok").put("file", log[0])
                        .put("size", log[1].getBytes(StandardCharsets.UTF_8).length).toString(), json};
            }
            case "/thinker/getPushLanguage.php": {
                JSONArray a = new JSONArray();
                String[] names = {"简体中文", "繁體中文", "English"};
                String[] codes = {"zh_CN", "zh_TW", "en"};
                for (LanguageType t : LanguageType.values()) {
                    int i = t.ordinal();
                    a.put(new JSONObject().put("code", i).put("ename", i < codes.length ? codes[i] : t.name())
                            .put("name", i < names.length ? names[i] : t.name()));
                }
                return new Object[]{"200 OK", new JSONObject().put("language", a).toString(), json};
            }
            case "/thinker/np/device_upgrade_info.php": {
                boolean zh = "0".equals(q.get("lang"));
                if (!"all".equals(q.get("data"))) {
                    return new Object[]{"200 OK", notes(q.get("type"), q.get("ver"), zh).toString(), json};
                }
                JSONObject all = new JSONObject();
                for (String v : versions(q.get("type"))) {
                    all.put(v, notes(q.get("type"), v, zh));
                }
                return new Object[]{"200 OK", all.toString(), json};
            }
            case "/v3/weather/now.json":
                return new Object[]{"200 OK", weather(q.get("location")).toString(), json};
            case "/smart/down_new_aclib.php": {
                byte[] db = aclib(num(q.get("num"), -1));
                return db == null ? new Object[]{"404 Not Found", "", "text/plain"}
                        : new Object[]{"200 OK", db, "application/octet-stream"};
            }
            default:
                return new Object[]{"404 Not Found", "", "text/plain"};
        }
    }

    /** The channel-template catalogue: providers (name, channels: name, ch) of stubs/web/channels.json. */
    static JSONArray channels() throws Exception {
        File f = new File("stubs/web/channels.json");
        return f.isFile() ? new JSONObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8))
                .getJSONArray("providers") : new JSONArray();
    }

    /** The file parts of a multipart/form-data body: field name -> {file name, content}. */
    static Map<String, String[]> files(String type, String body) {
        Map<String, String[]> out = new HashMap<>();
        int b = type.indexOf("boundary=");
        if (b < 0) {
            return out;
        }
        java.util.regex.Pattern disp = java.util.regex.Pattern.compile("name=\"([^\"]*)\"; filename=\"([^\"]*)\"");
        for (String part : body.split(java.util.regex.Pattern.quote("--" + type.substring(b + 9).replace("\"", "")))) {
            int end = part.indexOf("\r\n\r\n");
            java.util.regex.Matcher m = disp.matcher(end < 0 ? "" : part.substring(0, end));
            if (m.find() && part.endsWith("\r\n")) {
                out.put(m.group(1), new String[]{m.group(2), part.substring(end + 4, part.length() - 2)});
            }
        }
        return out;
    }

    static int num(String s, int dflt) {
        try {
            return Integer.parseInt(s);
        } catch (RuntimeException e) {
            return dflt;
        }
    }

    static JSONArray notes(String type, String ver, boolean zh) {
        return new JSONArray().put((zh ? "固件 " : "Firmware ") + ver + (zh ? "（设备类型 " : " (device type ") + type + (zh ? "）" : ")"))
                .put(zh ? "提升稳定性" : "Stability improvements");
    }

    /** Firmware versions of devices of the type (GlDevType ordinal) on the simulated LAN (stubs/lan.json): what they run and the latest. */
    static java.util.TreeSet<String> versions(String type) throws Exception {
        java.util.TreeSet<String> out = new java.util.TreeSet<>();
        File f = new File("stubs/lan.json");
        f = f.isFile() || System.getProperty("stub.lan") == null ? f : new File(System.getProperty("stub.lan"));
        JSONArray a = f.isFile() ? new JSONObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8))
                .optJSONArray("devices") : null;
        for (int i = 0; a != null && i < a.length(); i++) {
            JSONObject o = a.getJSONObject(i);
            try {
                if (com.gl.GlDevType.valueOf(o.optString("type")).ordinal() == Integer.parseInt(type)) {
                    out.add(o.optString("version", "1.0.0"));
                    out.add(o.optString("latest", o.optString("version", "1.0.0")));
                }
            } catch (RuntimeException unknownType) {
                // not a device of a known type
            }
        }
        return out;
    }

    /** Current weather at "lat:lon" (temperature falls with latitude) or at the caller's address ("ip"). */
    static JSONObject weather(String location) throws Exception {
        String name = "Local";
        double lat = 30;
        if (location != null && location.contains(":")) {
            lat = Double.parseDouble(location.split(":")[0]);
            name = location.replace(':', ',');
        }
        // Seniverse's API checks the request's key and reports observed weather, but this stub
        // ignores any key and derives the temperature from latitude alone: for example, latitude
        // 45 gives round(30 - 15) = 15, so Cloudy with code 4.
        long t = Math.round(30 - Math.abs(lat) / 3);
        String text = t >= 20 ? "Sunny" : t >= 10 ? "Cloudy" : "Snow";
        String code = t >= 20 ? "0" : t >= 10 ? "4" : "22";
        return new JSONObject().put("results", new JSONArray().put(new JSONObject()
                .put("location", new JSONObject().put("id", name).put("name", name))
                .put("now", new JSONObject().put("text", text).put("code", code).put("temperature", String.valueOf(t)))));
    }

    /**
     * The air-conditioner key-code file ir_<num>.db: table code(idx, value), one raw code per 1-based key
     * of that key file's model in the app's IR library (src/main/res/raw/irlib_20181213.db), each as
     * long as its format's spans; null when no AC model uses that key file.
     */
    static byte[] aclib(int num) throws Exception {
        File lib = new File(System.getProperty("stub.irlib", "src/main/res/raw/irlib_20181213.db"));
        if (num < 0 || !lib.isFile()) {
            return null;
        }
        int count = -1, length = 0;
        SQLiteDatabase db = SQLiteDatabase.openDatabase(lib.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor cur = db.rawQuery("SELECT m.key_sequence, f.crv3 FROM models m JOIN formats f ON f.type = m.type"
                + " AND f.id = m.format_id WHERE m.type = 1 AND m.keyfile = ?", new String[]{String.valueOf(num)})) {
            if (cur.moveToFirst()) {
                count = cur.getInt(0) + 1;
                for (String span : cur.getString(1).split("\\|")) {
                    if (!span.isEmpty()) {
                        length += Integer.parseInt(span.split("-")[1]);
                    }
                }
            }
        } finally {
            db.close();
        }
        if (count < 0) {
            return null;
        }
        length = length == 0 ? 12 : length;
        File f = File.createTempFile("ir_" + num, ".db");
        f.delete();
        SQLiteDatabase out = SQLiteDatabase.openOrCreateDatabase(f, null);
        try {
            out.execSQL("CREATE TABLE code (idx INTEGER PRIMARY KEY, value TEXT)");
            out.beginTransaction();
            for (int i = 0; i < count; i++) {
                StringBuilder sb = new StringBuilder();
                for (int b = 0; b < length; b++) {
                    sb.append(b == 0 ? "" : ",").append(String.format("%02X", (num + i * 7 + b * 31) % 256));
                }
                out.execSQL("INSERT INTO code VALUES (?, ?)", new Object[]{i, sb.toString()});
            }
            out.setTransactionSuccessful();
            out.endTransaction();
        } finally {
            out.close();
        }
        byte[] b = Files.readAllBytes(f.toPath());
        f.delete();
        new File(f.getPath() + "-journal").delete();
        return b;
    }

    static Map<String, String> form(String s) throws Exception {
        Map<String, String> m = new HashMap<>();
        for (String kv : s == null || s.isEmpty() ? new String[0] : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) {
                m.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
        }
        return m;
    }

    static String line(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int c; (c = in.read()) != '\n'; ) {
            if (c < 0) {
                return b.size() == 0 ? null : b.toString("UTF-8");
            }
            if (c != '\r') {
                b.write(c);
            }
        }
        return b.toString("UTF-8");
    }
}
