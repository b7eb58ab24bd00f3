/*
 * STAND-IN server part: groups. The tables: "groups" (with their creator and whether joining needs
 * approval), "groupMembers" (a user's membership: status 1 joined or 0 applied, the user's folder,
 * pin, order and read time), "groupFolders" (a user's folders, with their parent), "topics" (with
 * their images, attachments, praises, readers, rewards and where they were forwarded from),
 * "topicFolders" and "groupCates". Every answer is computed from the tables and the request.
 */
package com.elnoren.stub;

import static com.elnoren.stub.ApiServer.text;

import com.elnoren.stub.ApiServer.Request;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class GroupEndpoints {

    private final ApiServer server;

    GroupEndpoints(ApiServer server) {
        this.server = server;
        server.register("group/tree", this::tree);
        server.register("group/top", this::top);
        server.register("group/quit", this::quit);
        server.register("group/dismiss", this::dismiss);
        server.register("group/joincheck", this::joinCheck);
        server.register("group/join", this::join);
        server.register("group/search", this::search);
        server.register("group/create", this::create);
        server.register("group/topics", this::topics);
        server.register("group/cates", request -> list(server.table("groupCates"), -1));
        server.register("group/readtime", this::readTime);
        server.register("group/sort", this::sort);
        server.register("group/move", this::move);
        server.register("folder/delete", this::deleteFolder);
        server.register("folder/save", this::saveFolder);
        server.register("group/topic", this::topic);
        server.register("group/topic/action", this::topicAction);
        server.register("group/topic/people", this::topicPeople);
        server.register("group/folder/creator", this::folderCreator);
    }

    private static JsonObject msg(int result, String text) {
        JsonObject answer = ApiServer.result(result, null, result == 1 ? null : text);
        if (result == 1) {
            answer.addProperty("msg", text);
        }
        return answer;
    }

    private static JsonObject list(JsonArray rows, int allCount) {
        JsonObject data = new JsonObject();
        data.add("list", rows);
        if (allCount >= 0) {
            data.addProperty("allCount", allCount);
        }
        return ApiServer.result(1, data, null);
    }

    private static final JsonObject NOT_SIGNED_IN = msg(0, "请先登录");

    private static String uid(Request request) {
        return request.user.get("id").getAsString();
    }

    private JsonObject member(String gid, String uid) {
        return server.row("groupMembers", "gid", gid, "uid", uid);
    }

    private List<JsonObject> topicsOf(String gid) {
        List<JsonObject> topics = new ArrayList<>();
        for (JsonElement element : server.table("topics")) {
            if (text(element.getAsJsonObject(), "gid").equals(gid) && !element.getAsJsonObject().has("hidden")) {
                topics.add(element.getAsJsonObject());
            }
        }
        return topics;
    }

    /** A group as the app reads it, for the user. */
    private JsonObject group(JsonObject row, String uid) {
        String gid = text(row, "id");
        JsonObject group = new JsonObject();
        for (String field : new String[]{"id", "bbsid", "name", "createRealName"}) {
            group.addProperty(field, text(row, field));
        }
        group.addProperty("isCheck", row.has("isCheck") ? row.get("isCheck").getAsInt() : 0);
        group.addProperty("showActivity", row.has("showActivity") ? row.get("showActivity").getAsInt() : 0);
        int members = 0;
        for (JsonElement element : server.table("groupMembers")) {
            JsonObject member = element.getAsJsonObject();
            members += text(member, "gid").equals(gid) && text(member, "status").equals("1") ? 1 : 0;
        }
        group.addProperty("mem_count", members);
        List<JsonObject> topics = topicsOf(gid);
        group.addProperty("topic_Count", topics.size());
        JsonObject member = member(gid, uid);
        boolean joined = member != null && text(member, "status").equals("1");
        long readTime = member != null && member.has("readTime") ? member.get("readTime").getAsLong() : 0;
        long last = 0;
        int unread = 0;
        for (JsonObject topic : topics) {
            last = Math.max(last, topic.get("time").getAsLong());
            unread += topic.get("time").getAsLong() > readTime ? 1 : 0;
        }
        group.addProperty("lastUpdateTime", last);
        group.addProperty("unreadCount", joined ? unread : 0);
        group.addProperty("status_join", joined ? 1 : 0);
        group.addProperty("top", joined && member.has("top") ? member.get("top").getAsInt() : 0);
        JsonObject auth = new JsonObject();
        auth.addProperty("quit", joined ? 1 : 0);
        auth.addProperty("dismiss", text(row, "creator").equals(uid) ? 1 : 0);
        group.add("groupAuth", auth);
        return group;
    }

    /** The folder's subfolders and joined groups, pinned first, then by the user's order. */
    private JsonArray children(String folderId, String uid) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement element : server.table("groupFolders")) {
            JsonObject row = element.getAsJsonObject();
            if (text(row, "owner").equals(uid) && text(row, "pid").equals(folderId)) {
                JsonObject folder = folder(row);
                folder.add("list", children(text(row, "id"), uid));
                items.add(folder);
            }
        }
        for (JsonElement element : server.table("groupMembers")) {
            JsonObject member = element.getAsJsonObject();
            JsonObject row = server.row("groups", "id", text(member, "gid"), null, null);
            if (row != null && text(member, "uid").equals(uid) && text(member, "status").equals("1")
                    && (member.has("folderId") ? text(member, "folderId") : "0").equals(folderId)) {
                JsonObject group = group(row, uid);
                group.addProperty("folderId", Long.parseLong(folderId));
                group.addProperty("sort", member.has("sort") ? member.get("sort").getAsInt() : 0);
                items.add(group);
            }
        }
        items.sort(Comparator.comparingInt((JsonObject item) -> -item.get("top").getAsInt())
                .thenComparingInt(item -> item.has("sort") ? item.get("sort").getAsInt() : 0));
        JsonArray list = new JsonArray();
        items.forEach(list::add);
        return list;
    }

    private static JsonObject folder(JsonObject row) {
        JsonObject folder = new JsonObject();
        folder.addProperty("id", text(row, "id"));
        folder.addProperty("name", text(row, "name"));
        folder.addProperty("isFolder", 1);
        folder.addProperty("folderId", Long.parseLong(text(row, "id")));
        folder.addProperty("top", row.has("top") ? row.get("top").getAsInt() : 0);
        folder.addProperty("sort", row.has("sort") ? row.get("sort").getAsInt() : 0);
        folder.add("list", new JsonArray());
        return folder;
    }

    private Object tree(Request request) {
        return request.user == null ? NOT_SIGNED_IN : list(children("0", uid(request)), -1);
    }

    /** Pins (top 1) or unpins a folder of the user's or a group the user joined. */
    private Object top(Request request) {
        if (request.user == null) {
            return NOT_SIGNED_IN;
        }
        JsonObject row = server.row("groupFolders", "id", request.get("id"), "owner", uid(request));
        if (row == null) {
            row = member(request.get("id"), uid(request));
        }
        if (row == null) {
            return msg(0, "小组不存在");
        }
        int top = request.getInt("top", 0);
        row.addProperty("top", top);
        return msg(1, top == 1 ? "已置顶" : "已取消置顶");
    }

    private Object quit(Request request) {
        if (request.user == null) {
            return NOT_SIGNED_IN;
        }
        JsonObject member = member(request.get("gid"), uid(request));
        if (member == null) {
            return msg(0, "你不在这个小组中");
        }
        server.table("groupMembers").remove(member);
        return msg(1, "已退出小组");
    }

    private Object dismiss(Request request) {
        if (request.user == null) {
            return NOT_SIGNED_IN;
        }
        String gid = request.get("gid");
        JsonObject group = server.row("groups", "id", gid, "creator", uid(request));
        if (group == null) {
            return msg(0, "只有创建者可以解散小组");
        }
        server.table("groups").remove(group);
        for (JsonObject member; (member = server.row("groupMembers", "gid", gid, null, null)) != null; ) {
            server.table("groupMembers").remove(member);
        }
        return msg(1, "小组已解散");
    }

    private Object joinCheck(Request request) {
        if (request.user == null) {
            return NOT_SIGNED_IN;
        }
        JsonObject group = server.row("groups", "id", request.get("gid"), null, null);
        if (group == null) {
            return msg(0, "小组不存在");
        }
        JsonObject member = member(request.get("gid"), uid(request));
        if (member != null && text(member, "status").equals("1")) {
            return msg(1, "joined");
        }
        return msg(1, text(group, "isCheck").equals("1") ? "check" : "open");
    }

    /** Joins a group, or for one that needs approval records the application. */
    private Object join(Request request) {
        if (request.user == null) {
            return NOT_SIGNED_IN;
        }
        String gid = request.get("gid");
        JsonObject group = server.row("groups", "id", gid, null, null);
        if (group == null) {
            return msg(0, "小组不存在");
        }
        if (member(gid, uid(request)) != null) {
            return msg(1, text(member(gid, uid(request)), "status").equals("1") ? "你已在小组中" : "已申请过，请等待审核");
        }
        boolean check = text(group, "isCheck").equals("1");
        JsonObject member = new JsonObject();
        member.addProperty("gid", gid);
        member.addProperty("uid", uid(request));
        member.addProperty("folderId", "0");
        member.addProperty("status", check ? 0 : 1);
        server.table("groupMembers").add(member);
        return msg(1, check ? "已提交申请，等待审核" : "加入成功");
    }

    /** The unit's groups whose name holds kw, a page at a time, with how many there are in all. */
    private Object search(Request request) {
        if (request.user == null) {
            return NOT_SIGNED_IN;
        }
        String keyword = request.get("kw") == null ? "" : request.get("kw");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonElement element : server.table("groups")) {
            JsonObject row = element.getAsJsonObject();
            if (text(row, "unitId").equals(text(request.user, "unitId")) && !keyword.isEmpty() && text(row, "name").contains(keyword)) {
                hits.add(group(row, uid(request)));
            }
        }
        int pageSize = Math.max(1, request.getInt("pageSize", 20));
        int from = (Math.max(1, request.getInt("page", 1)) - 1) * pageSize;
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(hits.size(), from + pageSize); i++) {
            page.add(hits.get(i));
        }
        return list(page, hits.size());
    }

    private Object create(Request request) {
        String name = request.get("name");
        if (request.user == null) {
            return NOT_SIGNED_IN;
        }
        if (name == null || name.trim().isEmpty()) {
            return msg(0, "请输入小组名称");
        }
        String gid = String.valueOf(nextId("groups", 100));
        JsonObject group = new JsonObject();
        group.addProperty("id", gid);
        group.addProperty("bbsid", "b" + gid);
        group.addProperty("name", name.trim());
        group.add("unitId", request.user.get("unitId"));
        group.addProperty("creator", uid(request));
        group.add("createRealName", request.user.get("name"));
        group.addProperty("isCheck", 0);
        server.table("groups").add(group);
        JsonObject member = new JsonObject();
        member.addProperty("gid", gid);
        member.addProperty("uid", uid(request));
        member.addProperty("folderId", request.get("folderid") == null ? "0" : request.get("folderid"));
        member.addProperty("status", 1);
        server.table("groupMembers").add(member);
        return msg(1, "小组已创建");
    }

    private int nextId(String table, int from) {
        int next = from;
        for (JsonElement element : server.table(table)) {
            next = Math.max(next, Integer.parseInt(text(element.getAsJsonObject(), "id")) + 1);
        }
        return next;
    }

    private Object topics(Request request) {
        JsonObject group = server.row("groups", "bbsid", request.get("bbsid"), null, null);
        String gid = request.get("gid");
        if ((gid == null || gid.isEmpty()) && group != null) {
            gid = text(group, "id");
        }
        JsonArray list = new JsonArray();
        topicsOf(gid).forEach(list::add);
        return list(list, -1);
    }

    private Object readTime(Request request) {
        JsonObject member = request.user == null ? null : member(request.get("gid"), uid(request));
        if (member == null) {
            return msg(0, "你不在这个小组中");
        }
        member.addProperty("readTime", Long.parseLong(request.get("time")));
        return msg(1, "ok");
    }

    /** circle_sort: [{id, isFolder, sort}] gives the user's folders and groups their order. */
    private Object sort(Request request) {
        if (request.user == null) {
            return NOT_SIGNED_IN;
        }
        for (JsonElement element : JsonParser.parseString(request.get("circle_sort")).getAsJsonArray()) {
            JsonObject item = element.getAsJsonObject();
            String id = text(item, "id");
            JsonObject row = item.get("isFolder").getAsInt() == 1
                    ? server.row("groupFolders", "id", id, "owner", uid(request)) : member(id, uid(request));
            if (row != null) {
                row.add("sort", item.get("sort"));
            }
        }
        return msg(1, "排序已保存");
    }

    /** Puts the user's groups of circleId (joined by commas) in the folder folderId ("0": the top). */
    private Object move(Request request) {
        if (request.user == null) {
            return NOT_SIGNED_IN;
        }
        String folderId = request.get("folderId");
        if (!folderId.equals("0") && server.row("groupFolders", "id", folderId, "owner", uid(request)) == null) {
            return msg(0, "文件夹不存在");
        }
        for (String gid : request.get("circleId").split(",")) {
            JsonObject member = member(gid, uid(request));
            if (member != null) {
                member.addProperty("folderId", folderId);
            }
        }
        return msg(1, "已移动");
    }

    /** Deletes a folder of the user's; what it held goes to its parent. */
    private Object deleteFolder(Request request) {
        if (request.user == null) {
            return NOT_SIGNED_IN;
        }
        String id = request.get("id");
        JsonObject folder = server.row("groupFolders", "id", id, "owner", uid(request));
        if (folder == null) {
            return msg(0, "文件夹不存在");
        }
        String parent = text(folder, "pid");
        for (JsonElement element : server.table("groupFolders")) {
            if (text(element.getAsJsonObject(), "pid").equals(id)) {
                element.getAsJsonObject().addProperty("pid", parent);
            }
        }
        for (JsonElement element : server.table("groupMembers")) {
            JsonObject member = element.getAsJsonObject();
            if (text(member, "uid").equals(uid(request)) && text(member, "folderId").equals(id)) {
                member.addProperty("folderId", parent);
            }
        }
        server.table("groupFolders").remove(folder);
        return msg(1, "文件夹已删除");
    }

    /** Renames the user's folder of the id, or creates one at the top without an id; answers the folder. */
    private Object saveFolder(Request request) {
        String name = request.get("name");
        if (request.user == null) {
            return NOT_SIGNED_IN;
        }
        if (name == null || name.trim().isEmpty()) {
            return msg(0, "请输入文件夹名称");
        }
        String id = request.get("id");
        JsonObject row;
        if (id == null || id.isEmpty()) {
            row = new JsonObject();
            row.addProperty("id", String.valueOf(nextId("groupFolders", 10)));
            row.add("owner", request.user.get("id"));
            row.addProperty("pid", "0");
            server.table("groupFolders").add(row);
        } else if ((row = server.row("groupFolders", "id", id, "owner", uid(request))) == null) {
            return msg(0, "文件夹不存在");
        }
        row.addProperty("name", name.trim());
        JsonObject answer = ApiServer.result(1, null, null);
        answer.add("msg", folder(row));
        return answer;
    }

    private static JsonArray strings(JsonObject row, String field) {
        if (!row.has(field)) {
            row.add(field, new JsonArray());
        }
        return row.getAsJsonArray(field);
    }

    /** A topic as the app reads it, for the user; viewing it counts the user as a reader. */
    private Object topic(Request request) {
        JsonObject row = server.row("topics", "id", request.get("id"), null, null);
        if (request.user == null || row == null || row.has("hidden")) {
            return msg(0, request.user == null ? "请先登录" : "话题不存在");
        }
        String uid = uid(request);
        if (!strings(row, "reads").contains(request.user.get("id"))) {
            strings(row, "reads").add(uid);
        }
        JsonObject body = new JsonObject();
        body.addProperty("id", Long.parseLong(text(row, "id")));
        body.addProperty("title", text(row, "title"));
        body.addProperty("text_content", text(row, "content"));
        body.addProperty("createrId", Long.parseLong(text(row, "authorUid")));
        body.addProperty("createrName", server.personName(text(row, "authorUid")));
        body.addProperty("create_time", row.get("time").getAsLong());
        body.addProperty("updateText", text(row, "updateText"));
        body.addProperty("top", row.has("top") ? row.get("top").getAsInt() : 0);
        body.addProperty("type", row.has("type") ? row.get("type").getAsInt() : 0);
        body.add("img_data", server.imageUrls(row, "images"));
        body.add("attachment", row.has("attachments") ? row.get("attachments") : new JsonArray());
        if (row.has("source")) {
            for (String field : row.getAsJsonObject("source").keySet()) {
                body.add("source_" + field, row.getAsJsonObject("source").get(field));
            }
        }
        JsonArray praiseUsers = new JsonArray();
        for (JsonElement praiser : strings(row, "praise")) {
            JsonObject user = new JsonObject();
            user.addProperty("uname", server.personName(praiser.getAsString()));
            praiseUsers.add(user);
        }
        body.add("praise_users", praiseUsers);
        body.addProperty("praise_count", praiseUsers.size());
        body.addProperty("isPraise", strings(row, "praise").contains(request.user.get("id")) ? 1 : 0);
        body.addProperty("readPersonCount", strings(row, "reads").size());
        JsonObject group = server.row("groups", "id", text(row, "gid"), null, null);
        boolean owner = group != null && text(group, "creator").equals(uid);
        boolean author = text(row, "authorUid").equals(uid);
        JsonObject auth = new JsonObject();
        auth.addProperty("delete", owner || author ? 1 : 0);
        auth.addProperty("update", author ? 1 : 0);
        auth.addProperty("topSet", owner ? 1 : 0);
        auth.addProperty("addTopicToFolder", owner ? 1 : 0);
        JsonObject userAuth = new JsonObject();
        userAuth.add("operationAuth", auth);
        JsonObject topic = new JsonObject();
        topic.add("topicBody", body);
        topic.add("userAuth", userAuth);
        topic.add("id", body.get("id"));
        topic.add("createrId", body.get("createrId"));
        topic.add("title", body.get("title"));
        topic.add("content", body.get("text_content"));
        topic.add("top", body.get("top"));
        JsonObject reward = new JsonObject();
        JsonArray rewarders = new JsonArray();
        for (JsonElement name : strings(row, "rewards")) {
            JsonObject rewarder = new JsonObject();
            rewarder.add("name", name);
            rewarders.add(rewarder);
        }
        reward.addProperty("rewardCount", rewarders.size());
        reward.add("rewardLists", rewarders);
        JsonObject answer = ApiServer.result(1, null, null);
        JsonObject result = new JsonObject();
        result.add("topic", topic);
        result.add("reward", reward);
        result.add("folder", row.has("folderId") ? server.row("topicFolders", "id", text(row, "folderId"), null, null) : null);
        answer.add("msg", result);
        return answer;
    }

    /** delete and hide (its author or the group's creator), top, untop, move (the creator), edit (the author), report, praise. */
    private Object topicAction(Request request) {
        JsonObject row = server.row("topics", "id", request.get("id"), null, null);
        if (request.user == null || row == null) {
            return msg(0, request.user == null ? "请先登录" : "话题不存在");
        }
        String uid = uid(request);
        JsonObject group = server.row("groups", "id", text(row, "gid"), null, null);
        boolean owner = group != null && text(group, "creator").equals(uid);
        boolean author = text(row, "authorUid").equals(uid);
        switch (request.get("action")) {
            case "delete":
            case "hide":
                if (!owner && !author) {
                    return msg(0, "没有权限");
                }
                if (request.get("action").equals("delete")) {
                    server.table("topics").remove(row);
                } else {
                    row.addProperty("hidden", true);
                }
                return msg(1, request.get("action").equals("delete") ? "已删除" : "已隐藏");
            case "top":
            case "untop":
            case "move":
                if (!owner) {
                    return msg(0, "没有权限");
                }
                if (request.get("action").equals("move")) {
                    JsonObject folder = server.row("topicFolders", "gid", text(row, "gid"), null, null);
                    if (folder == null) {
                        return msg(0, "小组还没有话题文件夹");
                    }
                    row.add("folderId", folder.get("id"));
                    return msg(1, "已移到" + text(folder, "name"));
                }
                row.addProperty("top", request.get("action").equals("top") ? 1 : 0);
                return msg(1, request.get("action").equals("top") ? "已置顶" : "已取消置顶");
            case "edit":
                if (!author) {
                    return msg(0, "没有权限");
                }
                row.addProperty("content", request.get("text"));
                row.addProperty("updateText", "已编辑");
                return msg(1, "已保存");
            case "report":
                strings(row, "reports").add(uid);
                return msg(1, "已举报");
            case "praise":
                JsonArray praise = strings(row, "praise");
                boolean praised = praise.remove(request.user.get("id"));
                if (!praised) {
                    praise.add(uid);
                }
                return msg(1, praised ? "已取消赞" : "已赞");
            default:
                return msg(0, "不支持的操作");
        }
    }

    private Object topicPeople(Request request) {
        JsonObject row = server.row("topics", "id", request.get("id"), null, null);
        JsonArray names = new JsonArray();
        for (JsonElement person : row == null ? new JsonArray() : strings(row, request.get("kind"))) {
            names.add("reads".equals(request.get("kind")) ? server.personName(person.getAsString()) : person.getAsString());
        }
        JsonObject answer = ApiServer.result(1, null, null);
        answer.add("msg", names);
        return answer;
    }

    /** The name and uid of a folder's creator, as JSON text in msg. */
    private Object folderCreator(Request request) {
        JsonObject creator = new JsonObject();
        creator.addProperty("name", server.personName(request.get("uid")));
        creator.addProperty("uid", request.get("uid"));
        JsonObject answer = ApiServer.result(1, null, null);
        answer.addProperty("msg", creator.toString());
        return answer;
    }
}
