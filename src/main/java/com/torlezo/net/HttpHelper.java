/*
 * Static helpers that send HTTP requests with HttpURLConnection and return the response as text.
 * request and openConnection encode params as a form: in the query string for GET, otherwise as a
 * urlencoded body. Both use createConnection for the method, the timeouts and the caller's
 * headers, while upload builds a multipart body by hand. request and upload then go through
 * readResponse, which returns the raw body for HTTP 200 and otherwise a JSON object with error and
 * message fields, so callers parse one shape either way. request, openConnection and upload catch
 * any exception, print it and return null.
 */
package com.torlezo.net;

import com.torlezo.helper.AnalyticsUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpHelper {
    /**
     * Headers of the most recent HTTP 200 response, shared by all callers and replaced each time
     * readResponse sees a 200.
     */
    private static Map<String, Object> responseHeaders;

    public enum HttpMethod {
        GET, POST, PUT, DELETE
    }

    public static String request(HttpMethod method, String url, Map<String, Object> params, Map<String, Object> headers) {
        String result = null;
        try {
            HttpURLConnection connection = null;
            if (method == HttpMethod.GET) {
                // Null-valued params are left out and each value is URL-encoded as UTF-8, in the
                // map's iteration order. For example, q="a b" and n=2 give q=a+b&n=2 once the
                // trailing & is removed.
                if (params != null && !params.isEmpty()) {
                    StringBuilder buffer = new StringBuilder();
                    for (String key : params.keySet()) {
                        Object value = params.get(key);
                        if (value != null) {
                            buffer.append(key).append("=")
                                    .append(URLEncoder.encode(value.toString(), "UTF-8")).append("&");
                        }
                    }
                    // The check matters when every value is null: the buffer then stays empty and
                    // there is no & to remove.
                    if (buffer.length() > 0) {
                        buffer.deleteCharAt(buffer.length() - 1);
                    }
                    // The encoded pairs follow "?&", so the example above becomes url?&q=a+b&n=2;
                    // the url must not already carry a query.
                    url = url + "?&" + buffer.toString();
                }
                AnalyticsUtils.logEvent("HttpHelper", url);
                connection = createConnection(url, headers, method);
            } else {
                // For POST, PUT and DELETE the connection is created first so that the body can be
                // written to it. With no params, no body is sent and setDoOutput is not called.
                connection = createConnection(url, headers, method);
                if (params != null && !params.isEmpty()) {
                    StringBuilder buffer = new StringBuilder();
                    for (String key : params.keySet()) {
                        Object value = params.get(key);
                        if (value != null) {
                            buffer.append(key).append("=")
                                    .append(URLEncoder.encode(value.toString(), "UTF-8")).append("&");
                        }
                    }
                    if (buffer.length() > 0) {
                        buffer.deleteCharAt(buffer.length() - 1);
                    }
                    // Only the keys: values may be passwords or tokens.
                    AnalyticsUtils.logEvent("HttpHelper", params.keySet().toString());
                    byte[] entityData = buffer.toString().getBytes();
                    // setDoOutput and both headers must be set before getOutputStream, which
                    // connects. Content-Length is the byte count of the encoded body.
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    connection.setRequestProperty("Content-Length", String.valueOf(entityData.length));
                    OutputStream output = connection.getOutputStream();
                    output.write(entityData);
                    output.flush();
                    output.close();
                }
            }
            // readResponse also disconnects the connection.
            result = readResponse(connection);
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    /**
     * Encodes params and writes the body exactly as request does, but returns the connection
     * without reading the response, so the caller reads it and disconnects. For a POST with
     * params, the body has already been sent when this returns; after any exception the result is
     * null.
     */
    public static HttpURLConnection openConnection(HttpMethod method, String url, Map<String, Object> params, Map<String, Object> headers) {
        HttpURLConnection connection = null;
        try {
            if (method == HttpMethod.GET) {
                if (params != null && !params.isEmpty()) {
                    StringBuilder buffer = new StringBuilder();
                    for (String key : params.keySet()) {
                        Object value = params.get(key);
                        if (value != null) {
                            buffer.append(key).append("=")
                                    .append(URLEncoder.encode(value.toString(), "UTF-8")).append("&");
                        }
                    }
                    if (buffer.length() > 0) {
                        buffer.deleteCharAt(buffer.length() - 1);
                    }
                    url = url + "?&" + buffer.toString();
                }
                connection = createConnection(url, headers, method);
            } else {
                connection = createConnection(url, headers, method);
                if (params != null && !params.isEmpty()) {
                    StringBuilder buffer = new StringBuilder();
                    for (String key : params.keySet()) {
                        Object value = params.get(key);
                        if (value != null) {
                            buffer.append(key).append("=")
                                    .append(URLEncoder.encode(value.toString(), "UTF-8")).append("&");
                        }
                    }
                    if (buffer.length() > 0) {
                        buffer.deleteCharAt(buffer.length() - 1);
                    }
                    byte[] entityData = buffer.toString().getBytes();
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    connection.setRequestProperty("Content-Length", String.valueOf(entityData.length));
                    OutputStream output = connection.getOutputStream();
                    output.write(entityData);
                    output.flush();
                    output.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            connection = null;
        }
        return connection;
    }

    /**
     * Fixed multipart boundary: every part starts with -- plus this text, and the body ends with
     * it followed by --.
     */
    private static final String BOUNDARY = "----WebKitFormBoundaryDwvXSRMl0TBsL6kW";

    // 以 multipart/form-data 方式上传文件和表单参数
    public static String upload(String url, Map<String, Object> params, Map<String, Object> headers, Map<String, File> files) {
        String result = null;
        try {
            // upload sets up the connection itself: POST, no caching and a multipart Content-Type
            // naming the boundary. The body holds the file parts first, then the param parts, then
            // the closing boundary line.
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Accept", "*/*");
            connection.setRequestProperty("connection", "Keep-Alive");
            connection.setRequestProperty("Charset", "UTF-8");
            connection.setRequestProperty("Accept-Encoding", "gzip,deflate");
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
            // Caller headers are applied after the defaults, so a header with the same name
            // replaces the default value.
            setHeaders(connection, headers);
            // Obtaining the output stream starts the request, so every header must be set before
            // this point.
            DataOutputStream output = new DataOutputStream(connection.getOutputStream());

            //结尾的结束分隔行
            final String END = "--" + BOUNDARY + "--\r\n";
            byte[] endData = END.getBytes();
            //先写入文件数据
            if (files != null && !files.isEmpty()) {
                //判断参数是否为空
                for (Map.Entry<String, File> entry : files.entrySet()) {
                    // Each file part is the boundary line, then a Content-Disposition line with
                    // the map key as field name and the file's own name as filename, then
                    // Content-Type image/jpg and a blank line, then the raw bytes and a CRLF.
                    File value = entry.getValue();
                    String contentDesc = "Content-Disposition: form-data;name=\"" + entry.getKey() + "\";" + "filename=\"" + value.getName() + "\"\r\n";
                    String typeDesc = "Content-Type: image/jpg\r\n\r\n";
                    String str = "--" + BOUNDARY + "\r\n" + contentDesc + typeDesc;
                    output.write(str.getBytes());
                    //正常关闭FileInputStream，出错时也关闭
                    try (DataInputStream input = new DataInputStream(new FileInputStream(value))) {
                        byte[] rawData = new byte[1024];//缓冲区
                        int len = 0;
                        // Bytes are copied in 1024-byte chunks. A missing file throws when it is
                        // opened, which abandons the whole upload and yields null.
                        while ((len = input.read(rawData)) != -1) {
                            output.write(rawData, 0, len);
                        }
                    }
                    String end = "\r\n";
                    output.write(end.getBytes());

                }
            }

            if (params != null && !params.isEmpty()) {
                //判断参数是否为空
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    // Param parts carry only a name. The value becomes text through concatenation,
                    // so 3 is sent as "3" and a null value as the text null.
                    String contentDesc = "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"";
                    String str = "--" + BOUNDARY + "\r\n" + contentDesc
                            + "\r\n\r\n" + entry.getValue() + "\r\n";
                    output.write(str.getBytes());
                }
            }

            //最后写最后的结束数据 并刷新 输出流
            output.write(endData);
            // Closing the stream completes the body; readResponse then waits for the status and
            // reads the reply.
            output.flush();
            output.close();
            /*
             * 读取返回流结果
             */
            result = readResponse(connection);

        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    /**
     * Each value is sent as its toString(). A null value throws NullPointerException, which
     * request, openConnection and upload turn into a null result.
     */
    private static void setHeaders(HttpURLConnection connection, Map<String, Object> headers) {
        if (headers != null) {
            for (String key : headers.keySet()) {
                connection.setRequestProperty(key, headers.get(key).toString());
            }
        }
    }

    /**
     * Collects header fields by index until the first null key. Starting at 1 skips entry 0, the
     * status line, whose key is null and would end the loop at once. A repeated header name keeps
     * only its last value.
     */
    private static Map<String, Object> readHeaders(HttpURLConnection connection) {
        Map<String, Object> values = new HashMap<>();
        int index = 1;
        String key;
        while ((key = connection.getHeaderFieldKey(index)) != null) {
            values.put(key, connection.getHeaderField(index));
            index++;
        }
        return values;
    }

    /**
     * Opens the connection without connecting it and logs the full URL. The switch maps each enum
     * constant to its method name, so PUT gives "PUT"; none of the four constants reaches the
     * default branch.
     */
    public static HttpURLConnection createConnection(String requestUrl, Map<String, Object> headers, HttpMethod method) throws IOException {
        URL url = new URL(requestUrl);
        AnalyticsUtils.logEvent("requestUrl----->", requestUrl);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        String httpMethod = "GET";
        switch (method) {
            case GET:
                httpMethod = "GET";
                break;
            case POST:
                httpMethod = "POST";
                break;
            case PUT:
                httpMethod = "PUT";
                break;
            case DELETE:
                httpMethod = "DELETE";
                break;
            default:
                httpMethod = "GET";
                break;
        }
        connection.setRequestMethod(httpMethod);
        // Connecting and reading each time out after 10000 ms, that is 10 seconds. A timeout
        // surfaces as an exception, so request then returns null.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        setHeaders(connection, headers);
        return connection;
    }

    /**
     * Reads the whole stream into memory and closes it. A 2500-byte body needs at least three
     * reads (1024, 1024, 452) before read returns -1.
     */
    public static byte[] readStream(InputStream input) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] rawData = new byte[1024];
        int size = -1;
        while ((size = input.read(rawData)) != -1) {
            buffer.write(rawData, 0, size);
        }
        input.close();
        byte[] data = buffer.toByteArray();
        buffer.close();
        return data;
    }

    private static String identity(String data) {
        return data;
    }

    /**
     * getResponseCode sends the request if it has not been sent and blocks until the status
     * arrives. Only HTTP 200 yields the server's own body; every other status yields
     * {"error":code,"message":text} built here.
     */
    private static String readResponse(HttpURLConnection connection) throws IOException, JSONException {
        JSONObject json = new JSONObject();
        switch (connection.getResponseCode()) {
            case HttpURLConnection.HTTP_OK:
                responseHeaders = readHeaders(connection);
                InputStream input = connection.getInputStream();
                // An upload asks for gzip or deflate itself, so such a body arrives still compressed.
                if ("gzip".equalsIgnoreCase(connection.getContentEncoding())) {
                    input = new GZIPInputStream(input);
                } else if ("deflate".equalsIgnoreCase(connection.getContentEncoding())) {
                    input = new InflaterInputStream(input);
                }
                byte[] data = readStream(input);
                // The bytes are decoded with the platform's default charset.
                String value = new String(data);
                connection.disconnect();
                return identity(value);
            case HttpURLConnection.HTTP_BAD_REQUEST:
                json.put("error", HttpURLConnection.HTTP_BAD_REQUEST);
                json.put("message", "非法请求...");
                break;
            case HttpURLConnection.HTTP_NOT_FOUND:
                json.put("error", HttpURLConnection.HTTP_NOT_FOUND);
                json.put("message", "请求资源未找到...");
                break;
            case HttpURLConnection.HTTP_CLIENT_TIMEOUT:
                json.put("error", HttpURLConnection.HTTP_CLIENT_TIMEOUT);
                json.put("message", "请求超时...");
                break;
            case HttpURLConnection.HTTP_INTERNAL_ERROR:
                json.put("error", HttpURLConnection.HTTP_INTERNAL_ERROR);
                json.put("message", "服务器内部错误...");
                break;
            case HttpURLConnection.HTTP_ENTITY_TOO_LARGE:
                json.put("error", HttpURLConnection.HTTP_ENTITY_TOO_LARGE);
                json.put("message", "请求内容过大...");
                break;
            case HttpURLConnection.HTTP_BAD_METHOD:
                json.put("error", HttpURLConnection.HTTP_BAD_METHOD);
                json.put("message", "请求方式不正确...");
                break;
            // Any unlisted status, such as 201, becomes error -1 with the status line's reason
            // text.
            default:
                json.put("error", -1);
                json.put("message", connection.getResponseMessage());
                break;
        }
        connection.disconnect();
        return json.toString();
    }
}
