/*
 * STAND-IN server part: what is written to a user, a group's members, and the lists these lead to.
 * The tables: "replies" (a reply's author, receiver, type, text and what it answers; the topic, its
 * group and the author's name are looked up), "groupMembers" (members with status 1, and an admin
 * flag), "notes" (by notebook) and "notices". Every answer is computed from the tables and the
 * request.
 */
package com.elnoren.stub;

import static com.elnoren.stub.ApiServer.text;

import com.elnoren.stub.ApiServer.Request;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class ReplyEndpoints {

    /** Replies per page of a topic's replies. */
    private static final int PAGE_SIZE = 20;

    private final ApiServer server;

    ReplyEndpoints(ApiServer server) {
        this.server = server;
        server.register("group/replies", this::replies);
        server.register("group/topic/replies", this::topicReplies);
        server.register("group/members", this::members);
        server.register("group/member/action", this::memberAction);
        server.register("note/list", request -> names("notes", "notebookCid", request.get("cid"), "title"));
        server.register("notice/list", request -> names("notices", null, null, "title"));
    }

    private static JsonObject answer(int result, String errorMsg, JsonElement msg) {
        JsonObject answer = ApiServer.result(result, null, errorMsg);
        answer.add("msg", msg);
        return answer;
    }

    /** What was written to the user, newest first, with its author, topic and group filled in. */
    private Object replies(Request request) {
        if (request.user == null) {
            return ApiServer.result(0, null, "请先登录");
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : server.table("replies")) {
            JsonObject row = element.getAsJsonObject();
            if (!text(row, "toUid").equals(request.user.get("id").getAsString())) {
                continue;
            }
            JsonObject reply = row.deepCopy();
            int type = row.get("replyType").getAsInt();
            String from = text(row, "fromUid");
            if (type == 2 || type == 3) {
                reply.addProperty("creater_id", Integer.parseInt(from));
                reply.addProperty("creater_name", server.personName(from));
            } else {
                reply.addProperty("replyUid", Integer.parseInt(from));
                reply.addProperty("replyName", server.personName(from));
            }
            reply.addProperty("create_time", row.get("time").getAsLong());
            reply.add("img_data", server.imageUrls(row, "img_data"));
            JsonObject topic = server.row("topics", "id", text(row, "topicId"), null, null);
            if (topic != null) {
                JsonObject quoted = new JsonObject();
                quoted.addProperty("creater_id", Integer.parseInt(text(topic, "authorUid")));
                quoted.addProperty("name", server.personName(text(topic, "authorUid")));
                quoted.addProperty("tTitle", text(topic, "title"));
                quoted.addProperty("content", text(topic, "content"));
                quoted.addProperty("create_time", topic.get("time").getAsLong());
                quoted.add("img_data", server.imageUrls(topic, "images"));
                quoted.add("content_imgs", server.imageUrls(topic, "images"));
                reply.add("topic", quoted);
                JsonObject circle = new JsonObject();
                circle.addProperty("cId", Integer.parseInt(text(topic, "gid")));
                circle.addProperty("cName", text(server.row("groups", "id", text(topic, "gid"), null, null), "name"));
                reply.add("circle", circle);
            }
            list.add(reply);
        }
        list.sort(Comparator.comparingLong(reply -> -reply.get("time").getAsLong()));
        JsonArray newestFirst = new JsonArray();
        list.forEach(newestFirst::add);
        JsonObject data = new JsonObject();
        data.add("list", newestFirst);
        return ApiServer.result(1, data, null);
    }

    /** Result 1 with the number of the topic's replies on the page (from 1), or 0 when the page has none. */
    private Object topicReplies(Request request) {
        int count = 0;
        for (JsonElement element : server.table("replies")) {
            JsonObject row = element.getAsJsonObject();
            int type = row.get("replyType").getAsInt();
            count += (type == 0 || type == 1) && text(row, "topicId").equals(request.get("id")) ? 1 : 0;
        }
        int onPage = Math.min(PAGE_SIZE, count - (request.getInt("page", 1) - 1) * PAGE_SIZE);
        return onPage > 0 ? answer(1, null, new JsonPrimitive(onPage)) : answer(0, "没有回复", null);
    }

    /** The group's joined members with their names and admin flags. */
    private Object members(Request request) {
        JsonArray list = new JsonArray();
        for (JsonElement element : server.table("groupMembers")) {
            JsonObject row = element.getAsJsonObject();
            if (text(row, "gid").equals(request.get("gid")) && text(row, "status").equals("1")) {
                JsonObject member = new JsonObject();
                member.addProperty("uid", text(row, "uid"));
                member.addProperty("name", server.personName(text(row, "uid")));
                member.addProperty("admin", row.has("admin") ? row.get("admin").getAsInt() : 0);
                list.add(member);
            }
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return ApiServer.result(1, data, null);
    }

    /** remove, admin or unadmin a member; only the group's creator may. */
    private Object memberAction(Request request) {
        JsonObject group = server.row("groups", "id", request.get("gid"), null, null);
        JsonObject member = server.row("groupMembers", "gid", request.get("gid"), "uid", request.get("uid"));
        if (request.user == null || group == null || member == null) {
            return answer(0, request.user == null ? "请先登录" : "不是小组成员", null);
        }
        if (!text(group, "creator").equals(request.user.get("id").getAsString())) {
            return answer(0, "没有权限", null);
        }
        String name = server.personName(request.get("uid"));
        switch (request.get("action")) {
            case "remove":
                if (text(group, "creator").equals(request.get("uid"))) {
                    return answer(0, "不能移出创建者", null);
                }
                server.table("groupMembers").remove(member);
                return answer(1, null, new JsonPrimitive("已移出" + name));
            case "admin":
            case "unadmin":
                member.addProperty("admin", request.get("action").equals("admin") ? 1 : 0);
                return answer(1, null, new JsonPrimitive(
                        (request.get("action").equals("admin") ? "已设为管理员：" : "已取消管理员：") + name));
            default:
                return answer(0, "不支持的操作", null);
        }
    }

    /** The field of the table's rows, of those whose filter field has the value (all without a filter). */
    private Object names(String table, String field, String value, String nameField) {
        JsonArray names = new JsonArray();
        for (JsonElement element : server.table(table)) {
            if (field == null || text(element.getAsJsonObject(), field).equals(value)) {
                names.add(text(element.getAsJsonObject(), nameField));
            }
        }
        return answer(1, null, names);
    }
}
