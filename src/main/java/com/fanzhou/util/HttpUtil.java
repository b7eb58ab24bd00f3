package com.fanzhou.util;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.util.EntityUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * Plain HTTP: GET, or POST with name-value pairs as a form.
 */
public class HttpUtil {

    /** Gets the HTTP answer: code 1 for a 2xx status, 0 otherwise, with the body as an entity. */
    public interface ResponseHandler {
        Object handle(int code, HttpEntity httpEntity);
    }

    private static final int TIMEOUT = 20000;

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
     * Requests the URL (by POST, with no parameters, when post is true) and hands the answer to
     * the handler, whose return value is returned.
     */
    public static Object request(String url, boolean post, ResponseHandler handler) throws IOException {
        return exchange(url, post ? new byte[0] : null, handler);
    }

    private static String text(String url, List<NameValuePair> params) {
        try {
            return (String) exchange(url, params == null ? null : form(params), new ResponseHandler() {
                @Override
                public Object handle(int code, HttpEntity httpEntity) {
                    try {
                        return code == 1 ? EntityUtils.toString(httpEntity, "UTF-8") : null;
                    } catch (IOException e) {
                        return null;
                    }
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static byte[] form(List<NameValuePair> params) throws IOException {
        StringBuilder form = new StringBuilder();
        for (NameValuePair pair : params) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
        }
        return form.toString().getBytes("UTF-8");
    }

    private static Object exchange(String url, byte[] form, ResponseHandler handler) throws IOException {
        HttpURLConnection connection = open(url, form);
        try {
            int status = connection.getResponseCode();
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            byte[] body = new byte[0];
            if (in != null) {
                try (InputStream stream = in) {
                    body = stream.readAllBytes();
                }
            }
            String type = connection.getContentType();
            HttpEntity entity = new ByteArrayEntity(body, type == null ? null : ContentType.parse(type));
            return handler.handle(status / 100 == 2 ? 1 : 0, entity);
        } finally {
            connection.disconnect();
        }
    }

    private static HttpURLConnection open(String url, byte[] form) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        if (form != null) {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form);
            }
        }
        return connection;
    }
}
