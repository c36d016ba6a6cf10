/*
 * Stand-in for the app's backend, a server that can't be had here: a small in-memory server on the
 * JDK's HttpServer that answers every JSON call, web page and image the app requests.
 * The app's JVM reaches it as its HTTP proxy (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=18080),
 * so every host the code names lands here; routing is by path only, repeated slashes collapsed.
 *
 * Demo accounts (log in with the username, the email or the mobile):
 *   demo  / 123456, mobile 13800000000: in the plan, two books out on a delivered order
 *   guest / 123456, mobile 13900000000: in no plan
 *   lite / 123456, mobile 13600000001: in a plan that gives no dormancy
 *   rested / 123456, mobile 13600000002: in the plan, every dormancy used
 *   sleeper / 123456, mobile 13700000001: in the plan and dormant
 *   spent / 123456, mobile 13700000002: in the plan, no borrows left
 * SMS codes are printed to stdout, as an SMS gateway would log them, and kept for smsCode(mobile).
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

public final class Backend {
    public static final String DEMO_USER = "demo", DEMO_MOBILE = "13800000000", DEMO_PASSWORD = "123456";
    public static final String GUEST_USER = "guest", GUEST_MOBILE = "13900000000", GUEST_PASSWORD = "123456";
    /** In the plan: dormant for a month, and with no borrows left; no order open for either. */
    public static final String SLEEPER_USER = "sleeper", SLEEPER_MOBILE = "13700000001", SLEEPER_PASSWORD = "123456";
    public static final String SPENT_USER = "spent", SPENT_MOBILE = "13700000002", SPENT_PASSWORD = "123456";

    /** JSON calls: the handler's result is the envelope's data. */
    static final Map<String, Function<Req, Object>> API = new HashMap<>();
    /** Web pages: the handler's result is the HTML. */
    static final Map<String, Function<Req, String>> PAGES = new HashMap<>();

    private static HttpServer server;
    private static final AtomicInteger open = new AtomicInteger();
    private static volatile long lastDone;

    static {
        Api.register();
        Orders.register();
        Pages.register();
        Store.seed();
    }

    private Backend() {
    }

    public static synchronized void start(int port) {
        if (server != null) {
            return;
        }
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (BindException e) {
            if (answers(port)) {
                return;
            }
            throw new IllegalStateException("port " + port + " is taken", e);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.createContext("/", Backend::handle);
        server.start();
        System.out.println("backend stand-in listening on 127.0.0.1:" + port);
    }

    public static synchronized void reset() {
        Store.seed();
    }

    /** Sets the splash ad the start call hands out ("" for none), as the station's admin would. */
    public static synchronized void advert(String pic) {
        Store.advertPic = pic;
    }

    /** The last SMS code sent to this mobile, or null. */
    public static synchronized String smsCode(String mobile) {
        return Store.lastSms.get(mobile);
    }

    /** The feedback received, each {mobileNo, content, time}. */
    public static synchronized List<String[]> feedback() {
        return new ArrayList<>(Store.feedback);
    }

    public static void main(String[] args) throws InterruptedException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        Thread.currentThread().join();
    }

    /** Whether a stand-in already answers on this port. */
    private static boolean answers(int port) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/init.json")
                    .openConnection(Proxy.NO_PROXY);
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("h5Version");
            }
        } catch (IOException e) {
            return false;
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        open.incrementAndGet();
        try {
            String path = ex.getRequestURI().getPath().replaceAll("/{2,}", "/");
            Req q = new Req(params(ex));
            byte[] body;
            String type;
            synchronized (Backend.class) {
                if (API.containsKey(path)) {
                    body = envelope(q, API.get(path)).getBytes(StandardCharsets.UTF_8);
                    type = "application/json; charset=utf-8";
                } else if (PAGES.containsKey(path)) {
                    body = PAGES.get(path).apply(q).getBytes(StandardCharsets.UTF_8);
                    type = "text/html; charset=utf-8";
                } else if (path.matches(".*\\.(png|jpg)")) {
                    body = png(path);
                    type = "image/png";
                } else {
                    ex.sendResponseHeaders(404, -1);
                    return;
                }
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        } finally {
            ex.close();
            lastDone = System.currentTimeMillis();
            open.decrementAndGet();
        }
    }

    /** Returns once no request has been open for quietMillis (tests wait so that no answer outlives its test). */
    public static void awaitIdle(long quietMillis) throws InterruptedException {
        while (open.get() > 0 || System.currentTimeMillis() - lastDone < quietMillis) {
            Thread.sleep(10);
        }
    }

    private static String envelope(Req q, Function<Req, Object> handler) {
        Map<String, Object> env = new LinkedHashMap<>();
        Object data;
        try {
            data = handler.apply(q);
            env.put("retCode", "0");
            env.put("errorMsg", "");
        } catch (Fail f) {
            data = null;
            env.put("retCode", f.code);
            env.put("errorMsg", f.getMessage());
        } catch (RuntimeException e) { // a malformed parameter, such as a pageNum that is no number
            e.printStackTrace();
            data = null;
            env.put("retCode", "10001");
            env.put("errorMsg", "参数错误");
        }
        env.put("data", data);
        env.putAll(q.top);
        return JSON.toJSONString(env, SerializerFeature.WriteMapNullValue);
    }

    /** Query string and form body, UTF-8. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        decode(ex.getRequestURI().getRawQuery(), p);
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] body = ex.getRequestBody().readAllBytes();
        if (body.length > 0 && (ct == null || ct.contains("x-www-form-urlencoded"))) {
            decode(new String(body, StandardCharsets.UTF_8), p);
        }
        return p;
    }

    private static void decode(String s, Map<String, String> into) {
        if (s == null) {
            return;
        }
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            if (!pair.isEmpty()) {
                into.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8),
                        i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
    }

    /** A small solid PNG whose colour follows the path, with a darker band. */
    private static byte[] png(String path) throws IOException {
        BufferedImage img = new BufferedImage(60, 80, BufferedImage.TYPE_INT_RGB);
        Color c = Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.45f, 0.9f);
        for (int y = 0; y < 80; y++) {
            for (int x = 0; x < 60; x++) {
                img.setRGB(x, y, (y > 60 ? c.darker() : c).getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    static void api(String path, Function<Req, Object> handler) {
        API.put(path, handler);
    }

    /** Builds a JSON object from key, value pairs, in order. */
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /** A business failure: the envelope carries its code and message. */
    static final class Fail extends RuntimeException {
        final String code;

        Fail(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One request's parameters. */
    static final class Req {
        final Map<String, String> p;
        /** Extra top-level members of the envelope. */
        final Map<String, Object> top = new LinkedHashMap<>();

        Req(Map<String, String> p) {
            this.p = p;
        }

        /** The value, or null when absent, "" or "null" (the app sends all three for "unset"). */
        String s(String k) {
            String v = p.get(k);
            return v == null || v.isEmpty() || "null".equals(v) ? null : v;
        }

        String need(String k, String msg) {
            String v = s(k);
            if (v == null) {
                throw new Fail("10001", msg);
            }
            return v;
        }

        /** The user of a valid accessToken, or null. */
        Store.User userOrNull() {
            String t = s("accessToken");
            return t == null ? null : Store.tokens.get(t);
        }

        Store.User user() {
            Store.User u = userOrNull();
            if (u == null) {
                throw new Fail("10002", "登录已过期，请重新登录");
            }
            return u;
        }
    }
}
