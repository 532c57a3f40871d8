// Stand-in for the app's backend: HTTPS listener, request parsing, JSON replies and images (JDK, and ZXing core for the QR code).
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Serves the app's API over HTTPS on a single context. handle parses query, urlencoded or
 * multipart input and answers the image, upload, QR and payment paths itself. It passes every
 * other path to Api.call and wraps the Reply as a JSON object of error, message and data. Uploads
 * and generated pictures are kept only in in-memory maps, so they are lost when the process stops.
 */
public class Server {
    static final String BASE = "https://api.shop.example";
    static final Path DIR = Paths.get("target/server");
    static final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    static final Map<String, byte[]> pictures = new ConcurrentHashMap<>();
    static final AtomicInteger uploadSeq = new AtomicInteger(1);

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getenv().getOrDefault("SERVER_PORT", "443"));
        Api api = new Api(Paths.get(System.getenv().getOrDefault("SERVER_SEED", "stubs/server/seed.txt")));
        char[] pass = "changeit".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(DIR.resolve("server.p12"))) {
            keys.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress(System.getenv().getOrDefault("SERVER_ADDR", "127.0.0.1"), port), 50);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", ex -> {
            try {
                handle(api, ex);
            } catch (Throwable t) {
                t.printStackTrace();
                try {
                    send(ex, 500, "text/plain", "error".getBytes(StandardCharsets.UTF_8));
                } catch (Throwable ignored) {
                }
            } finally {
                ex.close();
            }
        });
        server.setExecutor(Executors.newFixedThreadPool(8));
        server.start();
        log("server listening on port " + port);
    }

    static void handle(Api api, HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> params = new HashMap<>();
        Map<String, byte[]> files = new HashMap<>();
        form(ex.getRequestURI().getRawQuery(), params);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.toLowerCase().startsWith("multipart/")) {
            multipart(body, type, params, files);
        } else if (body.length > 0) {
            form(new String(body, StandardCharsets.UTF_8), params);
        }
        if (path.startsWith("/img/")) {
            send(ex, 200, "image/png", pictures.computeIfAbsent(path, Server::placeholder));
            return;
        }
        if (path.startsWith("/upload/")) {
            byte[] data = uploads.get(path);
            boolean png = data != null && data.length > 3 && data[1] == 'P' && data[2] == 'N';
            send(ex, data == null ? 404 : 200, png ? "image/png" : "image/jpeg", data == null ? new byte[0] : data);
            return;
        }
        if (path.equals("/tools/qrcode")) {
            String text = params.getOrDefault("data", "");
            byte[] png = text.isEmpty() ? null : qr(text);
            send(ex, png == null ? 400 : 200, "image/png", png == null ? new byte[0] : png);
            return;
        }
        // Unlike the Alipay gateway, which leads the buyer to its checkout, this path returns a
        // fixed local page and contacts no payment service. The page only echoes the order number,
        // reduced to digits, and the amount, reduced to digits and dots.
        if (path.equals("/pay/alipay")) {
            String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>支付宝</title></head><body><p>订单 "
                    + params.getOrDefault("out_trade_no", "").replaceAll("[^0-9]", "") + " 待支付 "
                    + params.getOrDefault("total_amount", "").replaceAll("[^0-9.]", "") + " 元。</p><p>测试环境无法连接支付宝。</p></body></html>";
            send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
            return;
        }
        Api.Reply reply = api.call(path, params, files);
        log(ex.getRequestMethod() + " " + path + " -> " + reply.error + " " + reply.message);
        Map<String, Object> out = new java.util.LinkedHashMap<>();
        out.put("error", reply.error);
        out.put("message", reply.message);
        out.put("data", reply.data);
        send(ex, 200, "application/json; charset=utf-8", json(out).getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            ex.getResponseBody().write(body);
        }
    }

    static void form(String text, Map<String, String> into) {
        if (text == null) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            into.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    static void multipart(byte[] body, String type, Map<String, String> params, Map<String, byte[]> files) {
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (!m.find()) {
            return;
        }
        byte[] delim = ("--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-')) {
                break;
            }
            start += 2;
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int head = indexOf(body, blank, start);
            if (head >= 0 && head < next) {
                String headers = new String(body, start, head - start, StandardCharsets.UTF_8);
                byte[] content = Arrays.copyOfRange(body, head + 4, Math.max(head + 4, next - 2));
                String name = attribute(headers, "name"), file = attribute(headers, "filename");
                if (name != null && file != null) {
                    files.put(name, content);
                } else if (name != null) {
                    params.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    static String attribute(String headers, String key) {
        Matcher m = Pattern.compile("[;\\s]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = from; i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static String store(byte[] data) {
        boolean png = data.length > 3 && data[1] == 'P' && data[2] == 'N';
        String path = "/upload/" + uploadSeq.getAndIncrement() + (png ? ".png" : ".jpg");
        uploads.put(path, data);
        return BASE + path;
    }

    static byte[] placeholder(String path) {
        BufferedImage image = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((path.hashCode() & 0xffff) / 65536f, 0.45f, 0.9f);
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 240; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        return png(image);
    }

    static byte[] png(BufferedImage image) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] qr(String text) {
        BitMatrix m;
        try {
            m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400, Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
        } catch (WriterException e) {
            return null;
        }
        BufferedImage image = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < m.getHeight(); y++) {
            for (int x = 0; x < m.getWidth(); x++) {
                image.setRGB(x, y, m.get(x, y) ? 0 : 0xffffff);
            }
        }
        return png(image);
    }

    /**
     * Unlike an SMS gateway, this sends no message. The number, type and code are printed and
     * appended to sms.log under target/server, and a write failure is only printed.
     */
    static synchronized void sms(String tel, String type, String code) {
        String line = "SMS " + tel + " " + type + " " + code;
        log(line);
        try {
            Files.createDirectories(DIR);
            Files.write(DIR.resolve("sms.log"), (line + "\n").getBytes(StandardCharsets.UTF_8),
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    static synchronized void log(String line) {
        System.out.println(line);
        System.out.flush();
    }

    static String json(Object v) {
        StringBuilder sb = new StringBuilder();
        write(sb, v);
        return sb.toString();
    }

    static void write(StringBuilder sb, Object v) {
        if (v == null) {
            sb.append("null");
        } else if (v instanceof Map) {
            sb.append('{');
            boolean first = true;
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                sb.append(first ? "" : ",");
                first = false;
                write(sb, String.valueOf(e.getKey()));
                sb.append(':');
                write(sb, e.getValue());
            }
            sb.append('}');
        } else if (v instanceof List) {
            sb.append('[');
            for (int i = 0; i < ((List<?>) v).size(); i++) {
                sb.append(i > 0 ? "," : "");
                write(sb, ((List<?>) v).get(i));
            }
            sb.append(']');
        } else if (v instanceof Double) {
            double d = (Double) v;
            sb.append(d == Math.rint(d) && Math.abs(d) < 1e15 ? String.valueOf((long) d) : String.valueOf(d));
        } else if (v instanceof Number || v instanceof Boolean) {
            sb.append(v);
        } else {
            sb.append('"');
            for (char c : v.toString().toCharArray()) {
                if (c == '"' || c == '\\') {
                    sb.append('\\').append(c);
                } else if (c < 0x20 || c > 0x7e) {
                    sb.append(String.format("\\u%04x", (int) c));
                } else {
                    sb.append(c);
                }
            }
            sb.append('"');
        }
    }
}
