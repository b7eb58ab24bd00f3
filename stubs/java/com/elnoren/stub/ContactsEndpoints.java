/*
 * STAND-IN server part: the address book, friends and friend groups of the API stand-in server.
 * Every answer is computed from the data tables and the request.
 */
package com.elnoren.stub;

import com.elnoren.stub.ApiServer.Request;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.List;

class ContactsEndpoints {

    private static final String[] PERSON_FIELDS = {"uid", "puid", "name", "fullpinyin", "simplepinyin", "phone", "email", "type"};

    private final ApiServer server;

    ContactsEndpoints(ApiServer server) {
        this.server = server;
        server.register("contacts/departments", this::departments);
        server.register("contacts/persons", this::persons);
        server.register("contacts/byuid", this::personsByUid);
        server.register("friends/list", this::friendList);
        server.register("friends/status", this::friendStatus);
        server.register("friends/delete", this::deleteFriend);
        server.register("friends/apply", this::applyFriend);
        server.register("friends/note", this::setNote);
        server.register("friends/rescount", this::resCounts);
        server.register("friends/notecount", this::noteCounts);
        server.register("friends/info", this::friendInfo);
        server.register("friendgroups/list", this::friendGroups);
        server.register("friendgroups/members", this::groupMembers);
        server.register("friendgroups/update", this::updateGroupMembers);
    }

    private static JsonObject msg(int result, Object msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("result", result);
        if (msg instanceof JsonElement) {
            answer.add(result == 0 ? "errorMsg" : "msg", (JsonElement) msg);
        } else {
            answer.addProperty(result == 0 ? "errorMsg" : "msg", (String) msg);
        }
        return answer;
    }

    private static JsonObject dataList(JsonArray list) {
        JsonObject data = new JsonObject();
        data.add("list", list);
        return ApiServer.result(1, data, null);
    }

    private static final JsonObject NOT_SIGNED_IN = msg(0, "请先登录");

    private static String text(JsonObject object, String name) {
        return object.has(name) ? object.get(name).getAsString() : null;
    }

    /** Rows of a table whose field equals the value (null: the field is absent). */
    private JsonArray where(String table, String field, String value) {
        JsonArray rows = new JsonArray();
        for (JsonElement row : server.table(table)) {
            String own = text(row.getAsJsonObject(), field);
            if (value == null ? own == null : value.equals(own)) {
                rows.add(row);
            }
        }
        return rows;
    }

    private JsonObject person(String uid) {
        JsonArray rows = where("persons", "uid", uid);
        return rows.size() == 0 ? null : rows.get(0).getAsJsonObject();
    }

    private static JsonObject personFields(JsonObject row) {
        JsonObject person = new JsonObject();
        for (String field : PERSON_FIELDS) {
            if (row.has(field)) {
                person.add(field, row.get(field));
            }
        }
        return person;
    }

    /** Page numbers start at 1; a page size of 0 or less gives everything. */
    private static JsonArray page(JsonArray rows, Request request) {
        int pageSize = request.getInt("pageSize", 0);
        if (pageSize <= 0) {
            return rows;
        }
        int from = (request.getInt("page", 1) - 1) * pageSize;
        JsonArray page = new JsonArray();
        for (int i = Math.max(0, from); i < Math.min(rows.size(), from + pageSize); i++) {
            page.add(rows.get(i));
        }
        return page;
    }

    private static List<String> uids(String joined) {
        return joined == null ? Arrays.<String>asList() : Arrays.asList(joined.split(","));
    }

    /** The unit's rows (cata 1), or with private=1 the user's own (cata 4). */
    private JsonArray ownRows(String table, Request request) {
        boolean own = "1".equals(request.get("private"));
        JsonArray rows = new JsonArray();
        for (JsonElement element : server.table(table)) {
            JsonObject row = element.getAsJsonObject();
            if (own ? text(request.user, "id").equals(text(row, "owner"))
                    : text(row, "owner") == null && text(request.user, "unitId").equals(text(row, "unitId"))) {
                rows.add(row);
            }
        }
        return rows;
    }

    private Object departments(Request request) {
        if (request.user == null) {
            return NOT_SIGNED_IN;
        }
        JsonArray departments = new JsonArray();
        for (JsonElement element : ownRows("departments", request)) {
            JsonObject row = element.getAsJsonObject();
            JsonObject department = new JsonObject();
            department.add("id", row.get("id"));
            department.add("name", row.get("name"));
            department.add("pid", row.get("pid"));
            department.addProperty("cata", "1".equals(request.get("private")) ? 4 : 1);
            departments.add(department);
        }
        return msg(1, departments);
    }

    private Object persons(Request request) {
        if (request.user == null) {
            return NOT_SIGNED_IN;
        }
        JsonArray persons = new JsonArray();
        for (JsonElement row : page(ownRows("persons", request), request)) {
            persons.add(personFields(row.getAsJsonObject()));
        }
        return msg(1, persons);
    }

    private Object personsByUid(Request request) {
        JsonArray persons = new JsonArray();
        for (String uid : uids(request.get("uid"))) {
            JsonObject person = person(uid);
            if (person != null) {
                persons.add(personFields(person));
            }
        }
        return msg(1, persons);
    }

    private JsonObject friendship(Request request, String fid) {
        for (JsonElement element : where("friends", "uid", text(request.user, "id"))) {
            if (fid != null && fid.equals(text(element.getAsJsonObject(), "fid"))) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private Object friendList(Request request) {
        if (request.user == null) {
            return NOT_SIGNED_IN;
        }
        JsonArray friends = new JsonArray();
        for (JsonElement element : where("friends", "uid", text(request.user, "id"))) {
            JsonObject relation = element.getAsJsonObject();
            JsonObject person = person(text(relation, "fid"));
            JsonObject friend = person == null ? new JsonObject() : personFields(person);
            friend.addProperty("uid", text(relation, "fid"));
            for (String field : new String[]{"topsign", "insertTime", "attentionTime"}) {
                if (relation.has(field)) {
                    friend.add(field, relation.get(field));
                }
            }
            friends.add(friend);
        }
        friends = page(friends, request);
        String md5 = md5(friends.toString());
        JsonObject answer = md5.equals(request.get("md5")) ? ApiServer.result(2, null, null) : dataList(friends);
        answer.addProperty("mcode", md5);
        return answer;
    }

    private Object friendStatus(Request request) {
        if (request.user == null) {
            return NOT_SIGNED_IN;
        }
        JsonObject relation = friendship(request, request.get("fid"));
        JsonObject status = new JsonObject();
        status.addProperty("isFriend", relation != null);
        status.addProperty("isCare", relation != null && relation.has("topsign") && relation.get("topsign").getAsInt() == 1);
        return ApiServer.result(1, status, null);
    }

    private Object deleteFriend(Request request) {
        if (request.user == null || !text(request.user, "id").equals(request.get("uid"))) {
            return NOT_SIGNED_IN;
        }
        JsonObject relation = friendship(request, request.get("fid"));
        if (relation == null) {
            return msg(0, "对方不是你的好友");
        }
        server.table("friends").remove(relation);
        return msg(1, "已删除好友");
    }

    private Object applyFriend(Request request) {
        if (request.user == null) {
            return NOT_SIGNED_IN;
        }
        String fid = request.get("fid");
        if (person(fid) == null) {
            return msg(0, "用户不存在");
        }
        if (friendship(request, fid) != null) {
            JsonObject data = new JsonObject();
            data.addProperty("friendid", fid);
            return ApiServer.result(2, data, null);
        }
        JsonObject relation = new JsonObject();
        relation.addProperty("uid", text(request.user, "id"));
        relation.addProperty("fid", fid);
        relation.addProperty("topsign", 0);
        relation.addProperty("insertTime", System.currentTimeMillis());
        relation.addProperty("cam", request.get("cam"));
        server.table("friends").add(relation);
        return msg(1, "已添加好友");
    }

    private Object setNote(Request request) {
        if (request.user == null) {
            return NOT_SIGNED_IN;
        }
        JsonObject relation = friendship(request, request.get("fid"));
        if (relation == null) {
            return msg(0, "对方不是你的好友");
        }
        relation.addProperty("nop", request.get("nop"));
        relation.addProperty("noe", request.get("noe"));
        return msg(1, "备注已保存");
    }

    private Object resCounts(Request request) {
        JsonObject counts = new JsonObject();
        for (String uid : uids(request.get("uids"))) {
            counts.addProperty(uid, where("resources", "owner", uid).size());
        }
        return msg(1, counts);
    }

    private Object noteCounts(Request request) {
        if (request.user == null) {
            return NOT_SIGNED_IN;
        }
        JsonArray counts = new JsonArray();
        for (JsonElement element : where("friends", "uid", text(request.user, "id"))) {
            String fid = text(element.getAsJsonObject(), "fid");
            JsonObject count = new JsonObject();
            count.addProperty("uid", fid);
            count.addProperty("noteCount", where("notes", "owner", fid).size());
            counts.add(count);
        }
        return msg(1, counts);
    }

    private Object friendInfo(Request request) {
        JsonObject person = person(request.get("fid"));
        return person == null ? msg(0, "用户不存在") : msg(1, personFields(person));
    }

    private JsonObject group(Request request) {
        for (JsonElement element : where("friendGroups", "owner", text(request.user, "id"))) {
            if (element.getAsJsonObject().get("id").getAsString().equals(request.get("groupId"))) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private Object friendGroups(Request request) {
        if (request.user == null) {
            return NOT_SIGNED_IN;
        }
        JsonArray groups = new JsonArray();
        for (JsonElement element : where("friendGroups", "owner", text(request.user, "id"))) {
            JsonObject row = element.getAsJsonObject();
            JsonObject group = new JsonObject();
            group.add("id", row.get("id"));
            group.add("name", row.get("name"));
            group.addProperty("count", row.getAsJsonArray("members").size());
            groups.add(group);
        }
        return dataList(page(groups, request));
    }

    private Object groupMembers(Request request) {
        JsonObject group = request.user == null ? null : group(request);
        if (group == null) {
            return msg(0, "分组不存在");
        }
        JsonArray members = new JsonArray();
        for (JsonElement uid : group.getAsJsonArray("members")) {
            JsonObject person = person(uid.getAsString());
            if (person != null) {
                members.add(personFields(person));
            }
        }
        return dataList(page(members, request));
    }

    private Object updateGroupMembers(Request request) {
        JsonObject group = request.user == null ? null : group(request);
        if (group == null) {
            return msg(0, "分组不存在");
        }
        JsonArray members = group.getAsJsonArray("members");
        for (String uid : uids(request.get("remove"))) {
            members.remove(new JsonPrimitive(uid));
        }
        for (String uid : uids(request.get("add"))) {
            if (!uid.isEmpty() && !members.contains(new JsonPrimitive(uid))) {
                members.add(uid);
            }
        }
        return msg(1, "保存成功");
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
