/*
 * STAND-IN for the app's API server, which can't be had here. A small HTTP server on this
 * machine that answers the URLs the app builds on ServerConfig.baseUrl. It keeps its data in
 * memory, seeded from a JSON data file (stubs/data.json unless another is given), and computes
 * every answer from that data and the request.
 */
package com.elnoren.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ApiServer {

    /**
     * Answers one path; what it returns is sent as JSON, a String or bytes as they are (a String
     * that starts with "<" as HTML), null as 404.
     */
    public interface Endpoint {
        Object answer(Request request);
    }

    /** A request's path and its parameters, from the query string and a form body. */
    public static class Request {
        public final String path;
        public final Map<String, String> params = new HashMap<>();
        /** The signed-in user of the session the request carries, or null. */
        public JsonObject user;
        String session;

        Request(String path) {
            this.path = path;
        }

        public String get(String name) {
            return params.get(name);
        }

        public int getInt(String name, int fallback) {
            try {
                return Integer.parseInt(params.get(name));
            } catch (NumberFormatException e) {
                return fallback;
            }
        }
    }

    public static final File DEFAULT_DATA = new File("stubs/data.json");

    private final HttpServer server;
    private final JsonObject data;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Map<String, JsonObject> sessions = new HashMap<>();

    public ApiServer(File dataFile) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8))
                .getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        endpoints.put("login", this::login);
        new ContactsEndpoints(this);
        new CloudDiskEndpoints(this);
        new GroupEndpoints(this);
        new CourseEndpoints(this);
        new ReplyEndpoints(this);
    }

    public void register(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    public static ApiServer start(File dataFile) throws IOException {
        ApiServer apiServer = new ApiServer(dataFile);
        apiServer.server.start();
        return apiServer;
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public JsonArray table(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    /** The field's text, "" when the row has no such field. */
    public static String text(JsonObject row, String field) {
        return row.has(field) ? row.get(field).getAsString() : "";
    }

    /** The first row of the table whose field has the value, and field2 value2 when field2 is given. */
    public JsonObject row(String table, String field, String value, String field2, String value2) {
        for (JsonElement element : table(table)) {
            JsonObject row = element.getAsJsonObject();
            if (text(row, field).equals(value) && (field2 == null || text(row, field2).equals(value2))) {
                return row;
            }
        }
        return null;
    }

    /** The name of the person of the uid, or the uid when there is none. */
    public String personName(String uid) {
        JsonObject person = row("persons", "uid", uid, null, null);
        return person == null ? uid : text(person, "name");
    }

    /** Copies of the images in the row's field, their imgUrl and litimg made URLs on this server. */
    public JsonArray imageUrls(JsonObject row, String field) {
        JsonArray images = row.has(field) ? row.getAsJsonArray(field).deepCopy() : new JsonArray();
        for (JsonElement image : images) {
            for (String part : new String[]{"imgUrl", "litimg"}) {
                image.getAsJsonObject().addProperty(part, getBaseUrl() + text(image.getAsJsonObject(), part));
            }
        }
        return images;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Request request = new Request(exchange.getRequestURI().getPath().substring(1));
        parseForm(exchange.getRequestURI().getRawQuery(), request.params);
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = exchange.getRequestBody().readAllBytes();
        if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), request.params);
        } else if (contentType != null && contentType.startsWith("multipart/form-data")) {
            parseMultipart(new String(body, StandardCharsets.UTF_8), contentType.replaceAll(".*boundary=([^;]*).*", "$1"), request.params);
        }
        String cookie = exchange.getRequestHeaders().getFirst("Cookie");
        if (cookie != null && cookie.contains("session=")) {
            request.user = sessions.get(cookie.replaceAll(".*session=([^;]*).*", "$1"));
        }
        Endpoint endpoint = endpoints.get(request.path);
        int status = 200;
        Object result = null;
        if (endpoint != null) {
            synchronized (data) {
                result = endpoint.answer(request);
            }
        }
        if (result == null) {
            status = 404;
            result = "{\"result\":0,\"errorMsg\":\"no such path\"}";
        }
        byte[] bytes = result instanceof byte[] ? (byte[]) result
                : (result instanceof String ? (String) result : new Gson().toJson(result)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", result instanceof byte[] ? "application/octet-stream"
                : result instanceof String && ((String) result).startsWith("<") ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
        if (request.session != null) {
            exchange.getResponseHeaders().add("Set-Cookie", "session=" + request.session + "; Path=/");
        }
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parseForm(String form, Map<String, String> params) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** Text parts of a multipart form: each part's name and its body. */
    private static void parseMultipart(String body, String boundary, Map<String, String> params) {
        for (String part : body.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int headersEnd = part.indexOf("\r\n\r\n");
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (headersEnd >= 0 && name.find() && name.start() < headersEnd) {
                params.put(name.group(1), part.substring(headersEnd + 4, Math.max(headersEnd + 4, part.length() - 2)));
            }
        }
    }

    /** An answer in the shape the app's parsers read: result 1 with data, or result 0 with errorMsg. */
    public static JsonObject result(int result, JsonElement dataElement, String errorMsg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("result", result);
        if (dataElement != null) {
            answer.add("data", dataElement);
        }
        if (errorMsg != null) {
            answer.addProperty("errorMsg", errorMsg);
        }
        return answer;
    }

    /** Checks a user name and password against the "users" table; answers the user without the password. */
    private Object login(Request request) {
        for (JsonElement element : table("users")) {
            JsonObject user = element.getAsJsonObject();
            if (user.get("uname").getAsString().equals(request.get("uname"))
                    && user.get("password").getAsString().equals(request.get("password"))) {
                JsonObject answer = user.deepCopy();
                answer.remove("password");
                request.session = UUID.randomUUID().toString();
                sessions.put(request.session, user);
                return result(1, answer, null);
            }
        }
        return result(0, null, "wrong user name or password");
    }

}
