/*
 * STAND-IN server part: the cloud disk (each user's files, their bytes, deleting them) and the
 * bookshelf (the "resources" table: a user's resources by category and page, whether it holds an
 * item, adding, deleting, sharing with the unit; who shares resources in the unit and among the
 * friends; the user's subscriptions and flowers; the page where a teacher creates a course). Every
 * answer is computed from the data tables and the request.
 */
package com.elnoren.stub;

import com.elnoren.stub.ApiServer.Request;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
class CloudDiskEndpoints {

    private final ApiServer server;

    CloudDiskEndpoints(ApiServer server) {
        this.server = server;
        server.register("clouddisk/list", this::list);
        server.register("clouddisk/download", this::download);
        server.register("clouddisk/delete", this::delete);
        server.register("resource/bound", this::bound);
        server.register("resource/add", this::add);
        server.register("resource/list", this::resources);
        server.register("resource/delete", this::deleteResource);
        server.register("course/create", this::createCourse);
        server.register("resource/shared", this::shared);
        server.register("resource/share", this::share);
        server.register("resource/subscriptions", request -> userRows(request, "subscriptions", false));
        server.register("resource/userflowers", request -> userRows(request, "userFlowers", true));
    }

    private static final JsonObject NOT_SIGNED_IN = ApiServer.result(0, null, "请先登录");

    private static boolean is(JsonObject row, String field, String value) {
        return row.has(field) && row.get(field).getAsString().equals(value);
    }

    /** The file with the id; of the user only, when a user is given. */
    private JsonObject file(String id, JsonObject user) {
        for (JsonElement element : server.table("cloudFiles")) {
            JsonObject row = element.getAsJsonObject();
            if (is(row, "id", id) && (user == null || is(row, "owner", user.get("id").getAsString()))) {
                return row;
            }
        }
        return null;
    }

    /** A file as the app reads it: its size and download path come from its content, if it has any. */
    private Object list(Request request) {
        if (request.user == null) {
            return NOT_SIGNED_IN;
        }
        JsonArray files = new JsonArray();
        for (JsonElement element : server.table("cloudFiles")) {
            JsonObject row = element.getAsJsonObject();
            if (is(row, "owner", request.user.get("id").getAsString())) {
                JsonObject file = row.deepCopy();
                file.remove("owner");
                file.remove("content");
                String name = row.get("name").getAsString();
                file.addProperty("suffix", name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "");
                if (row.has("content")) {
                    file.addProperty("size", String.valueOf(row.get("content").getAsString().getBytes(StandardCharsets.UTF_8).length));
                    file.addProperty("downPath", downPath(row));
                }
                files.add(file);
            }
        }
        JsonObject data = new JsonObject();
        data.add("list", files);
        return ApiServer.result(1, data, null);
    }

    private String downPath(JsonObject file) {
        return server.getBaseUrl() + "clouddisk/download?id=" + file.get("id").getAsString();
    }

    private Object download(Request request) {
        JsonObject file = file(request.get("id"), null);
        return file == null || !file.has("content") ? null : file.get("content").getAsString().getBytes(StandardCharsets.UTF_8);
    }

    private static JsonObject status(int status, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        answer.addProperty("message", message);
        return answer;
    }

    private Object delete(Request request) {
        if (request.user == null) {
            return status(0, "请先登录");
        }
        JsonObject file = file(request.get("id"), request.user);
        if (file == null) {
            return status(0, "文件不存在");
        }
        server.table("cloudFiles").remove(file);
        return status(1, "删除成功");
    }

    private JsonObject resource(JsonObject user, String cataid, String key) {
        for (JsonElement element : server.table("resources")) {
            JsonObject row = element.getAsJsonObject();
            if (is(row, "owner", user.get("id").getAsString()) && is(row, "cataid", cataid) && is(row, "key", key)) {
                return row;
            }
        }
        return null;
    }

    private Object bound(Request request) {
        if (request.user == null) {
            return NOT_SIGNED_IN;
        }
        JsonObject answer = ApiServer.result(1, null, null);
        answer.addProperty("msg", resource(request.user, request.get("cataid"), request.get("key")) != null);
        return answer;
    }

    /** Adds the resource in resinfo to the user's bookshelf, in the folder cfid at the order. */
    private Object add(Request request) {
        if (request.user == null) {
            return NOT_SIGNED_IN;
        }
        JsonObject resource = JsonParser.parseString(request.get("resinfo")).getAsJsonObject();
        String cataid = resource.get("cataid").getAsString();
        if (resource(request.user, cataid, resource.get("key").getAsString()) != null) {
            return ApiServer.result(0, null, "已在书房中");
        }
        resource.add("owner", request.user.get("id"));
        resource.addProperty("cfid", request.get("cfid"));
        resource.addProperty("order", request.getInt("order", 0));
        JsonObject content = JsonParser.parseString(resource.get("content").getAsString()).getAsJsonObject();
        resource.add("name", content.get("name"));
        server.table("resources").add(resource);
        JsonObject answer = ApiServer.result(1, null, null);
        answer.addProperty("msg", "已添加到书房");
        return answer;
    }

    /**
     * The user's resources of cataid (all when empty) after the one with the id lastId; pageSize 0: all.
     * A cloud file's row gets the download path of the file its key names, as the cloud disk's listing.
     */
    private Object resources(Request request) {
        if (request.user == null) {
            return NOT_SIGNED_IN;
        }
        String cataid = request.get("cataid");
        String owner = request.get("owner") == null || request.get("owner").isEmpty()
                ? request.user.get("id").getAsString() : request.get("owner");
        String lastId = request.get("lastId");
        int pageSize = request.getInt("pageSize", 0);
        boolean after = lastId == null || lastId.isEmpty() || lastId.equals("-1");
        JsonArray list = new JsonArray();
        for (JsonElement element : server.table("resources")) {
            JsonObject row = element.getAsJsonObject();
            if (after && is(row, "owner", owner)
                    && (cataid == null || cataid.isEmpty() || is(row, "cataid", cataid)) && (pageSize <= 0 || list.size() < pageSize)) {
                JsonObject resource = row.deepCopy();
                if (row.has("content") && row.get("content").isJsonObject()) {
                    resource.addProperty("content", row.get("content").toString());
                }
                JsonObject file = is(row, "cataid", "100000019") && row.has("content") ? file(row.get("key").getAsString(), null) : null;
                if (file != null && file.has("content")) {
                    JsonObject content = JsonParser.parseString(resource.get("content").getAsString()).getAsJsonObject();
                    content.addProperty("downPath", downPath(file));
                    resource.addProperty("content", content.toString());
                }
                list.add(resource);
            }
            after = after || is(row, "id", lastId);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return ApiServer.result(1, data, null);
    }

    private Object deleteResource(Request request) {
        if (request.user == null || !request.user.get("id").getAsString().equals(request.get("owner"))) {
            return ApiServer.result(0, null, "无权删除");
        }
        JsonObject resource = resource(request.user, request.get("cataid"), request.get("key"));
        if (resource == null) {
            return ApiServer.result(0, null, "资源不存在");
        }
        server.table("resources").remove(resource);
        JsonObject answer = ApiServer.result(1, null, null);
        answer.addProperty("msg", "删除成功");
        return answer;
    }

    /** The page's form; sent with a name, it creates a course the user teaches. */
    private Object createCourse(Request request) {
        String name = request.get("name");
        if (request.user == null || name == null || name.trim().isEmpty()) {
            return "<!DOCTYPE html><html><body><h3>新建课程</h3><form method=\"post\">"
                    + "<input name=\"name\" placeholder=\"课程名称\"><button>创建</button></form></body></html>";
        }
        String id = String.valueOf(server.table("resources").size() + 1000);
        JsonObject content = new JsonObject();
        content.addProperty("id", id);
        content.addProperty("name", name);
        content.add("clazzList", new JsonArray());
        JsonObject resource = new JsonObject();
        resource.addProperty("id", "r" + id);
        resource.add("owner", request.user.get("id"));
        resource.add("unitId", request.user.get("unitId"));
        resource.addProperty("cataid", "100000002");
        resource.addProperty("key", "tea_" + id);
        resource.addProperty("name", name);
        resource.add("content", content);
        server.table("resources").add(resource);
        return "<!DOCTYPE html><html><body><h3>课程“" + name + "”已创建</h3></body></html>";
    }

    /** The user's rows of a table: as a data list, or as the msg. */
    private Object userRows(Request request, String table, boolean dataList) {
        if (request.user == null) {
            return NOT_SIGNED_IN;
        }
        JsonArray rows = new JsonArray();
        for (JsonElement element : server.table(table)) {
            if (is(element.getAsJsonObject(), "uid", request.user.get("id").getAsString())) {
                rows.add(element);
            }
        }
        if (dataList) {
            JsonObject data = new JsonObject();
            data.add("list", rows);
            return ApiServer.result(1, data, null);
        }
        JsonObject answer = ApiServer.result(1, null, null);
        answer.add("msg", rows);
        return answer;
    }

    /** The users of the unit ("unit") or the friends ("friends") who have resources, with how many, by page. */
    private Object shared(Request request) {
        if (request.user == null) {
            return NOT_SIGNED_IN;
        }
        String uid = request.user.get("id").getAsString();
        JsonArray all = new JsonArray();
        for (JsonElement element : server.table("persons")) {
            JsonObject person = element.getAsJsonObject();
            String other = person.get("uid").getAsString();
            boolean candidate = "friends".equals(request.get("scope"))
                    ? server.table("friends").toString().contains("\"uid\":\"" + uid + "\",\"fid\":\"" + other + "\"")
                    : is(person, "unitId", request.user.get("unitId").getAsString());
            int count = 0;
            for (JsonElement resource : server.table("resources")) {
                count += is(resource.getAsJsonObject(), "owner", other) ? 1 : 0;
            }
            if (candidate && !other.equals(uid) && count > 0) {
                JsonObject data = new JsonObject();
                data.addProperty("uid", Long.parseLong(other));
                data.add("uname", person.get("name"));
                data.addProperty("count", count);
                all.add(data);
            }
        }
        int pageSize = Math.max(1, request.getInt("pageSize", 20));
        int from = (Math.max(1, request.getInt("page", 1)) - 1) * pageSize;
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(all.size(), from + pageSize); i++) {
            page.add(all.get(i));
        }
        JsonObject data = new JsonObject();
        data.add("list", page);
        data.addProperty("allCount", all.size());
        return ApiServer.result(1, data, null);
    }

    /** Shares the user's resource of the key with the unit; the upload's "file" is its description. */
    private Object share(Request request) {
        JsonObject resource = request.user == null ? null : resource(request.user, request.get("cataid"), request.get("key"));
        if (resource == null || request.get("file") == null) {
            return ApiServer.result(0, null, "资料不存在");
        }
        resource.addProperty("shared", request.get("unitId"));
        JsonObject answer = ApiServer.result(1, null, null);
        answer.addProperty("msg", "已共享");
        return answer;
    }
}
