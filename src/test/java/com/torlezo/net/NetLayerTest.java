/*
 * Tests HttpHelper, HttpRequestManager, ApiRequestTask and MultipartUploadTask against a com.sun
 * HttpServer on a free loopback port. One handler records the last request's URI, Content-Type and
 * body in volatile statics, then answers with the current status and reply, gzipping the reply
 * whenever the request accepts gzip. reset puts back 200 and "{}" before each test so that one
 * test's settings do not leak into the next. The task tests call handleResponse directly and
 * collect callbacks in a Recorder, whose last entry each assertion reads.
 */
package com.torlezo.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.SparseArray;

import com.sun.net.httpserver.HttpServer;
import com.torlezo.R;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

/** The net layer every job rests on, against an HTTP server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class NetLayerTest {
    private static HttpServer server;
    private static String base;
    /**
     * Written on the server's handler thread and read on the test thread, hence volatile; every
     * request overwrites all three.
     */
    private static volatile String lastUri, lastType, lastBody;
    /**
     * Status and body of the next reply; tests set them before a request, and reset restores them.
     */
    private static volatile int status = 200;
    private static volatile String reply = "{}";

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system choose a free port, which base then records for every request
        // URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            lastUri = exchange.getRequestURI().toString();
            lastType = exchange.getRequestHeaders().getFirst("Content-Type");
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            // Reads the whole request body before replying, because the form and multipart tests
            // compare it as text.
            for (int n; (n = in.read(buf)) != -1; ) body.write(buf, 0, n);
            lastBody = body.toString("UTF-8");
            byte[] out = reply.getBytes(StandardCharsets.UTF_8);
            String accepted = exchange.getRequestHeaders().getFirst("Accept-Encoding");
            // A reply is gzipped only for a request whose Accept-Encoding names gzip, so a client
            // that asks for gzip has to decode it to match reply.
            if (accepted != null && accepted.contains("gzip")) {
                ByteArrayOutputStream zipped = new ByteArrayOutputStream();
                try (GZIPOutputStream zip = new GZIPOutputStream(zipped)) {
                    zip.write(out);
                }
                out = zipped.toByteArray();
                exchange.getResponseHeaders().set("Content-Encoding", "gzip");
            }
            // Sends the length of the bytes actually written, compressed or not.
            exchange.sendResponseHeaders(status, out.length);
            OutputStream os = exchange.getResponseBody();
            os.write(out);
            os.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    @Before
    public void reset() {
        status = 200;
        reply = "{}";
    }

    /**
     * A GET appends the params to the query in insertion order, which the LinkedHashMap keeps
     * fixed. The query starts with "&" right after "?", the space is encoded as "+", and the null
     * value is dropped. An empty map adds no "?" at all.
     */
    @Test
    public void getPutsParamsInQueryWithLeadingPairAndSkipsNulls() {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("a", 1);
        params.put("b", "x y");
        params.put("c", null);
        HttpHelper.request(HttpHelper.HttpMethod.GET, base + "/list", params, null);
        assertEquals("/list?&a=1&b=x+y", lastUri);
        HttpHelper.request(HttpHelper.HttpMethod.GET, base + "/list", new HashMap<String, Object>(), null);
        assertEquals("/list", lastUri);
    }

    /**
     * A POST sends the non-null params as a UTF-8 form body, percent-encoding every byte of the
     * non-ASCII text and turning the space into "+", and returns the reply text unchanged. With
     * null params no Content-Type is sent and the body is empty.
     */
    @Test
    public void postSendsUtf8FormBodyOrNothing() {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("tel", "138");
        params.put("content", "建议 1");
        params.put("skip", null);
        reply = "{\"error\":200}";
        assertEquals("{\"error\":200}", HttpHelper.request(HttpHelper.HttpMethod.POST, base + "/post", params, null));
        assertEquals("application/x-www-form-urlencoded", lastType);
        assertEquals("tel=138&content=%E5%BB%BA%E8%AE%AE+1", lastBody);
        HttpHelper.request(HttpHelper.HttpMethod.POST, base + "/post", null, null);
        assertNull(lastType);
        assertEquals("", lastBody);
    }

    /**
     * A 404 comes back as an envelope with error 404, while a 503 gives error -1. A refused
     * connection on port 1 returns null instead of an envelope.
     */
    @Test
    public void httpStatusOtherThan200BecomesAnErrorEnvelope() throws Exception {
        status = 404;
        assertEquals(404, new JSONObject(HttpHelper.request(HttpHelper.HttpMethod.GET, base + "/x", null, null)).getInt("error"));
        status = 503;
        assertEquals(-1, new JSONObject(HttpHelper.request(HttpHelper.HttpMethod.GET, base + "/x", null, null)).getInt("error"));
        assertNull(HttpHelper.request(HttpHelper.HttpMethod.GET, "http://127.0.0.1:1/closed", null, null));
    }

    /**
     * The file part, with its filename and the image/jpg type, must come before the token field,
     * and the body must end with the closing boundary's "--". The file part writes
     * "form-data;name" without a space and the field part writes it with one, so each indexOf
     * matches only its own part.
     */
    @Test
    public void uploadWritesFilePartsBeforeFieldsAndReadsAGzippedReply() throws Exception {
        File file = File.createTempFile("pic", ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        out.write("JPEGDATA".getBytes());
        out.close();
        Map<String, File> files = new HashMap<>();
        files.put("file", file);
        Map<String, Object> params = new HashMap<>();
        params.put("token", "t1");
        reply = "{\"error\":0,\"data\":\"头像\"}";
        assertEquals(reply, HttpHelper.upload(base + "/up", params, null, files));
        assertTrue(lastType.startsWith("multipart/form-data; boundary="));
        int filePart = lastBody.indexOf("form-data;name=\"file\";filename=\"" + file.getName() + "\"\r\nContent-Type: image/jpg\r\n\r\nJPEGDATA\r\n");
        int field = lastBody.indexOf("form-data; name=\"token\"\r\n\r\nt1\r\n");
        assertTrue(filePart > 0 && field > filePart);
        assertTrue(lastBody.endsWith("--\r\n"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void finishedTasksLeaveTheManager() throws Exception {
        // Reflection reaches the private tasks SparseArray so the test can see which tasks the
        // manager still holds; clearing it first makes index 0 this test's upload.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Field field = HttpRequestManager.class.getDeclaredField("tasks");
        field.setAccessible(true);
        SparseArray<Object> tasks = (SparseArray<Object>) field.get(HttpRequestManager.getInstance());
        tasks.clear();
        Recorder r = new Recorder();
        HttpRequestManager.getInstance().builder(activity).url(base + "/up").callback(r).upload();
        Object first = tasks.valueAt(0);
        // Idles the main looper up to 500 times, 10 ms apart (about 5 s), until the upload reports
        // back.
        for (int i = 0; i < 500 && r.calls.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        HttpRequestManager.getInstance().builder(activity).url(base + "/post").callback(r).execute(true);
        // After a second request the array holds exactly one task and no longer holds the first,
        // so a finished task has been removed.
        assertEquals(1, tasks.size());
        assertTrue(tasks.indexOfValue(first) < 0);
    }

    /** Records what a task reports. */
    static class Recorder implements ResponseCallback {
        /**
         * Each callback adds one string, for example onSuccess("m", "u") adds "ok m u", so tests
         * compare the last string.
         */
        final List<String> calls = new ArrayList<>();

        @Override public void onStart() {
            calls.add("start");
        }

        @Override public void onError(int code, String message) {
            calls.add("error " + code + " " + message);
        }

        @Override public void onSuccess(String message, String data) {
            calls.add("ok " + message + " " + data);
        }
    }

    private static String last(Recorder r) {
        return r.calls.get(r.calls.size() - 1);
    }

    /**
     * Form tasks treat 201 and 202 as success and pass data as text, or "" when it is absent. A
     * 501, or a missing code read as 0, goes to onError with the reply's message. Text that is not
     * JSON gives -1, and null gives -1 with the request_failed string. Once the activity is
     * finishing, no callback is made at all.
     */
    @Test
    public void formRequestsSucceedOnlyOn200To202() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Recorder r = new Recorder();
        ApiRequestTask task = new ApiRequestTask(activity, base, null, null, true, r);
        task.handleResponse("{\"error\":201,\"message\":\"m\",\"data\":{\"id\":1}}");
        assertEquals("ok m {\"id\":1}", last(r));
        task.handleResponse("{\"error\":202,\"message\":\"m\"}");
        assertEquals("ok m ", last(r));
        task.handleResponse("{\"error\":501,\"message\":\"no pay code\"}");
        assertEquals("error 501 no pay code", last(r));
        task.handleResponse("{\"message\":\"none\"}");
        assertEquals("error 0 none", last(r));
        task.handleResponse("not json");
        assertTrue(last(r).startsWith("error -1 "));
        task.handleResponse(null);
        assertEquals("error -1 " + activity.getString(R.string.request_failed), last(r));
        int before = r.calls.size();
        activity.finish();
        task.handleResponse("{\"error\":200}");
        assertEquals(before, r.calls.size());
    }

    /**
     * Upload tasks judge codes differently: a missing code and 200 both succeed, while 201 is an
     * error that carries the reply's message.
     */
    @Test
    public void uploadsSucceedOn0Or200AndAMissingCode() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Recorder r = new Recorder();
        MultipartUploadTask task = new MultipartUploadTask(activity, base, null, null, null, r);
        task.handleResponse("{\"message\":\"m\",\"data\":\"u\"}");
        assertEquals("ok m u", last(r));
        task.handleResponse("{\"error\":200,\"message\":\"m\",\"data\":\"u\"}");
        assertEquals("ok m u", last(r));
        task.handleResponse("{\"error\":201,\"message\":\"m\"}");
        assertEquals("error 201 m", last(r));
    }
}
