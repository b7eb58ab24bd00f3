/*
 * Every request goes through exchange. open sets the timeouts and, when a body is given, POSTs it
 * with a content type. exchange reads the response body, wraps it as an entity and passes a 1 or 0
 * success code to a ResponseHandler. The get and post helpers use a handler that returns the body
 * as UTF-8 text only for 2xx answers, and they turn IOExceptions into null. request passes
 * IOExceptions on to its caller instead. A null body means GET; any array, even an empty one,
 * means POST.
 */
package com.fanzhou.util;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.util.EntityUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * Plain HTTP: GET, or POST with name-value pairs as a form or with an entity.
 */
public class HttpUtil {

    /** Gets the HTTP answer: code 1 for a 2xx status, 0 otherwise, with the body as an entity. */
    public interface ResponseHandler {
        Object handle(int code, HttpEntity httpEntity);
    }

    /**
     * The connect and read timeouts in milliseconds, 20 seconds each.
     */
    private static final int TIMEOUT = 20000;
    /**
     * The content type for form posts, also sent with the empty POST made by request.
     */
    private static final String FORM_TYPE = "application/x-www-form-urlencoded; charset=UTF-8";

    /**
     * @return the body, or null when the request failed
     */
    public static String get(String url) {
        return text(url, null);
    }

    /**
     * @return the body, or null when the request failed
     */
    public static String post(String url, List<NameValuePair> params) {
        return text(url, params);
    }

    /**
     * @return the body, or null when the request failed
     */
    public static String post(String url, HttpEntity entity) {
        try {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            entity.writeTo(body);
            // The entity's own Content-Type header value is sent as the request type, alongside
            // its bytes.
            return text(url, body.toByteArray(), entity.getContentType().getValue());
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Requests the URL (by POST, with no parameters, when post is true) and hands the answer to
     * the handler, whose return value is returned.
     */
    public static Object request(String url, boolean post, ResponseHandler handler) throws IOException {
        // An empty array forces a POST with no body, because open switches to POST whenever the
        // array is non-null.
        return exchange(url, post ? new byte[0] : null, FORM_TYPE, handler);
    }

    private static String text(String url, List<NameValuePair> params) {
        try {
            // Null params keep the body null, which makes the request a GET.
            return text(url, params == null ? null : form(params), FORM_TYPE);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String text(String url, byte[] body, String type) throws IOException {
        return (String) exchange(url, body, type, new ResponseHandler() {
            @Override
            public Object handle(int code, HttpEntity httpEntity) {
                try {
                    // A non-2xx answer gives null even though its body was read, the same null a
                    // network failure gives.
                    return code == 1 ? EntityUtils.toString(httpEntity, "UTF-8") : null;
                } catch (IOException e) {
                    return null;
                }
            }
        });
    }

    private static byte[] form(List<NameValuePair> params) throws IOException {
        StringBuilder form = new StringBuilder();
        for (NameValuePair pair : params) {
            // The separator goes before every pair but the first; e.g. the pairs a=1 and b="x y"
            // give a=1&b=x+y.
            if (form.length() > 0) {
                form.append('&');
            }
            // A null value is sent as an empty one, e.g. name=.
            form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
        }
        return form.toString().getBytes("UTF-8");
    }

    private static Object exchange(String url, byte[] form, String type, ResponseHandler handler) throws IOException {
        HttpURLConnection connection = open(url, form, type);
        try {
            int status = connection.getResponseCode();
            // A status of 400 or above carries its body on the error stream, where getInputStream
            // would throw.
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            byte[] body = new byte[0];
            // The error stream can be null when there is no body, which leaves the entity empty.
            if (in != null) {
                try (InputStream stream = in) {
                    body = stream.readAllBytes();
                }
            }
            String answerType = connection.getContentType();
            // A missing content type gives an entity with no type.
            HttpEntity entity = new ByteArrayEntity(body, answerType == null ? null : ContentType.parse(answerType));
            // Only 2xx maps to code 1; e.g. 204 gives 1, while 304 and 404 give 0.
            return handler.handle(status / 100 == 2 ? 1 : 0, entity);
        } finally {
            // Runs even when reading fails, so the connection is released on every path.
            connection.disconnect();
        }
    }

    private static HttpURLConnection open(String url, byte[] form, String type) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        // The body is written here, before exchange asks for the response code that sends the
        // request.
        if (form != null) {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", type);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form);
            }
        }
        return connection;
    }
}
