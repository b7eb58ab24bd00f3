/*
 * Builds every other server address as a path under ServerConfig.baseUrl plus a query made by the
 * private url helper, which URL-encodes each value as UTF-8. Most methods only name the path and
 * pass their arguments as name/value pairs, so a value's position in the call decides the
 * parameter it fills. buildParams makes the matching pairs for POST bodies. getUid is the one
 * method here that reads the signed-in user, through AccountManager.
 */
package com.elnoren.mobile;

import android.content.Context;

import com.elnoren.fanya.common.ServerConfig;
import com.elnoren.mobile.login.AccountManager;
import com.elnoren.mobile.user.UserInfo;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * The server's URLs, all built on ServerConfig.baseUrl. The server knows the signed-in user by
 * the session the sign-in opened.
 */
public class ApiUrls {

    /**
     * namesAndValues alternates names and values, so it must have an even length; an odd one reads
     * past the end and throws ArrayIndexOutOfBoundsException. Names go in as given and values are
     * encoded: url("friends/status", "fid", "a b", "cpi", null) gives baseUrl +
     * "friends/status?fid=a+b&cpi=". Numbers go in through toString, so a page of 2 becomes "2".
     */
    private static String url(String path, Object... namesAndValues) {
        StringBuilder url = new StringBuilder(ServerConfig.baseUrl).append(path);
        for (int i = 0; i < namesAndValues.length; i += 2) {
            url.append(i == 0 ? '?' : '&').append(namesAndValues[i]).append('=').append(encode(namesAndValues[i + 1]));
        }
        return url.toString();
    }

    /**
     * Null becomes an empty value, so the name still appears as "name="; every Java platform must
     * support UTF-8, so the catch only wraps a checked exception.
     */
    private static String encode(Object value) {
        try {
            return value == null ? "" : URLEncoder.encode(value.toString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Names and values are paired by index, so values must be at least as long as names; a null
     * value gives a pair whose value is null rather than empty.
     */
    public static ArrayList<NameValuePair> buildParams(String[] names, Object[] values) {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        for (int i = 0; i < names.length; i++) {
            params.add(new BasicNameValuePair(names[i], values[i] == null ? null : values[i].toString()));
        }
        return params;
    }

    public static String getDepartmentsUrl(Context context) {
        return url("contacts/departments");
    }

    public static String getPrivateDepartmentsUrl(Context context) {
        // The same path as getDepartmentsUrl with private=1 added.
        return url("contacts/departments", "private", 1);
    }

    public static String getContactsUrl(Context context, int page, int pageSize) {
        // page and pageSize go in as decimal text: page 2 with pageSize 20 gives
        // contacts/persons?page=2&pageSize=20.
        return url("contacts/persons", "page", page, "pageSize", pageSize);
    }

    public static String getPrivateContactsUrl(Context context, int page, int pageSize) {
        return url("contacts/persons", "private", 1, "page", page, "pageSize", pageSize);
    }

    /** POST with the parameter uid: the uids joined by commas. */
    public static String getContactsByUidUrl() {
        return url("contacts/byuid");
    }

    /** A pageSize of 0 asks for the whole list; the md5 of the list the app holds may be empty. */
    public static String getFriendListUrl(int page, int pageSize, String md5) {
        // A null md5 goes out as "md5=" with nothing after it.
        return url("friends/list", "page", page, "pageSize", pageSize, "md5", md5);
    }

    public static String getFriendStatusUrl(String fid, String cpi) {
        return url("friends/status", "fid", fid, "cpi", cpi);
    }

    public static String getDeleteFriendUrl(String uid, String fid) {
        return url("friends/delete", "uid", uid, "fid", fid);
    }

    public static String getApplyFriendUrl(Context context, String fid, String cam, String cpi) {
        return url("friends/apply", "fid", fid, "cam", cam, "cpi", cpi);
    }

    public static String getSetFriendNoteUrl(Context context, String fid, String nop, String noe) {
        return url("friends/note", "fid", fid, "nop", nop, "noe", noe);
    }

    public static String getFriendResCountUrl(Context context, String uids) {
        // uids is one string encoded as a whole, so commas joining ids become %2C.
        return url("friends/rescount", "uids", uids);
    }

    public static String getFriendNoteCountUrl(Context context) {
        return url("friends/notecount");
    }

    public static String getFriendInfoUrl(Context context, String fid) {
        return url("friends/info", "fid", fid);
    }

    public static String getFriendGroupsUrl(Context context, int page, int pageSize) {
        return url("friendgroups/list", "page", page, "pageSize", pageSize);
    }

    public static String getGroupMembersUrl(Context context, String groupId, int page, int pageSize) {
        return url("friendgroups/members", "groupId", groupId, "page", page, "pageSize", pageSize);
    }

    public static String getUpdateGroupMembersUrl(Context context, String groupId, String add, String remove) {
        // add and remove are each one encoded string; either may be null and is then sent empty.
        return url("friendgroups/update", "groupId", groupId, "add", add, "remove", remove);
    }

    /** The signed-in user's cloud files; each holds the URL it downloads from. */
    public static String getCloudFilesUrl() {
        return url("clouddisk/list");
    }

    public static String getDeleteCloudFileUrl(String id) {
        return url("clouddisk/delete", "id", id);
    }

    public static String getResourceBoundUrl(String cataid, String key) {
        return url("resource/bound", "cataid", cataid, "key", key);
    }

    /** POST with the parameter resinfo: the resource as JSON, added to the folder cfid at the order. */
    public static String getResourceUrl(String uid, Long cfid, int order) {
        // A null cfid becomes an empty "cfid="; order is always sent.
        return url("resource/add", "uid", uid, "cfid", cfid, "order", order);
    }

    /**
     * The signed-in user's resources of the category (every category when null), after the one
     * with the id lastId ("-1": from the first); a pageSize of 0 asks for all of them.
     */
    public static String getResourcesUrl(String cataid, String lastId, int pageSize) {
        // A null cataid is sent as an empty "cataid=".
        return url("resource/list", "cataid", cataid, "lastId", lastId, "pageSize", pageSize);
    }

    public static String getDeleteResourceUrl(String owner, String key, String cataid) {
        // owner, key and cataid all go in as text, and a null one is sent empty.
        return url("resource/delete", "owner", owner, "key", key, "cataid", cataid);
    }

    /** @return the signed-in user's id, or null */
    public static String getUid(Context context) {
        // The only method here that reads the current user; the other URLs carry a uid only when
        // the caller passes one.
        UserInfo user = AccountManager.getInstance(context).getCurrentUser();
        return user == null ? null : user.getId();
    }

    /** The signed-in user's folders and groups, each folder with its children in list. */
    public static String getGroupTreeUrl() {
        return url("group/tree");
    }

    /**
     * getTopGroupUrl and getCancelTopGroupUrl are getToggleTopUrl with top fixed at 1 and at 0:
     * uid u1 and id 7 give group/top?uid=u1&id=7&top=1.
     */
    public static String getTopGroupUrl(String uid, String id) {
        return url("group/top", "uid", uid, "id", id, "top", 1);
    }

    public static String getCancelTopGroupUrl(String uid, String id) {
        return url("group/top", "uid", uid, "id", id, "top", 0);
    }

    public static String getToggleTopUrl(String uid, String id, int top) {
        return url("group/top", "uid", uid, "id", id, "top", top);
    }

    public static String getQuitGroupUrl(String uid, String gid) {
        return url("group/quit", "uid", uid, "gid", gid);
    }

    public static String getDismissGroupUrl(String uid, String gid) {
        return url("group/dismiss", "uid", uid, "gid", gid);
    }

    /** Joins the group, or applies to join one that needs approval. */
    public static String getJoinGroupUrl(String uid, String gid) {
        return url("group/join", "uid", uid, "gid", gid);
    }

    /** Answers "joined", "open" (may join at once) or "check" (needs approval). */
    public static String getJoinCheckUrl(String gid) {
        return url("group/joincheck", "gid", gid);
    }

    public static String getDeleteFolderUrl(String uid, String id) {
        return url("folder/delete", "uid", uid, "id", id);
    }

    /** Renames the folder of the id, or creates one when the id is null; answers the folder. */
    public static String getSaveFolderUrl(String id, String name) {
        // A null id is sent as an empty "id=" ahead of the name.
        return url("folder/save", "id", id, "name", name);
    }

    public static String getSearchGroupUrl(String uid, String unitId, String keyword, int type, int page, int pageSize) {
        // The keyword goes out under the name kw and is encoded, so its spaces become +.
        return url("group/search", "uid", uid, "unitId", unitId, "kw", keyword, "type", type, "page", page, "pageSize", pageSize);
    }

    public static String getGroupReadTimeUrl(String gid, long time) {
        // time is a long, sent as its decimal text.
        return url("group/readtime", "gid", gid, "time", time);
    }

    /** The topics of the group of the id, or else of the bbsid. */
    public static String getGroupTopicsUrl(String gid, String bbsid) {
        // Both ids are always sent; whichever is null goes out empty.
        return url("group/topics", "gid", gid, "bbsid", bbsid);
    }

    public static String getCreateGroupUrl(String folderId, String name) {
        // The folder id is sent under the name folderid.
        return url("group/create", "folderid", folderId, "name", name);
    }

    public static String getGroupCatesUrl() {
        return url("group/cates");
    }

    /** POST with the part circle_sort: a JSON array of {id, isFolder, sort} for a folder's items. */
    public static String getCircleSortUrl(String uid) {
        // Only uid is in the query; the sort array goes in the POST body.
        return url("group/sort", "uid", uid);
    }

    /** POST with the parts uid, circleId (group ids joined by commas) and folderId ("0": the top). */
    public static String getMoveCircleToFolderUrl() {
        return url("group/move");
    }

    public static String getUserFlowersUrl() {
        return url("resource/userflowers");
    }

    public static String getSubscriptionsUrl() {
        return url("resource/subscriptions");
    }

    /** Users sharing resources: scope "unit" (of the user's unit) or "friends", a page at a time. */
    public static String getSharedDataUrl(String scope, int page, int pageSize) {
        return url("resource/shared", "scope", scope, "page", page, "pageSize", pageSize);
    }

    /** The resources another user shares. */
    public static String getUserSharedResourcesUrl(String uid) {
        // The same resource/list path as getResourcesUrl, but keyed by owner.
        return url("resource/list", "owner", uid);
    }

    /** POST multipart with the resource's file: shares it with the unit. */
    public static String getShareResourceUrl(String unitId, String key, String cataid) {
        // Only unitId, key and cataid go in the query; the file goes in the multipart body.
        return url("resource/share", "unitId", unitId, "key", key, "cataid", cataid);
    }

    public static String getCreateCourseFolderUrl(String courseId, String name) {
        // Used by CourseDataHelper.createFolder; the name is encoded, so non-ASCII names reach the
        // server as percent escapes.
        return url("course/folder/create", "courseid", courseId, "name", name);
    }

    /** The group's topic of the id, with its body, the user's rights, rewards and folder. */
    public static String getTopicUrl(String id) {
        return url("group/topic", "id", id);
    }

    /** An action on a topic: delete, top, untop, edit (with text), move, report or praise. */
    public static String getTopicActionUrl(String id, String action, String text) {
        // text is sent with every action, empty when null.
        return url("group/topic/action", "id", id, "action", action, "text", text);
    }

    /** The names of the people who "reads" or "rewards" the topic. */
    public static String getTopicPeopleUrl(long id, String kind) {
        // id is a long here, unlike the string ids elsewhere.
        return url("group/topic/people", "id", id, "kind", kind);
    }

    /** A topic folder's creator: msg holds {name, uid} as JSON text. */
    public static String getFolderCreatorUrl(String creatorId) {
        // The parameter is named uid, and it carries the creator's id.
        return url("group/folder/creator", "uid", creatorId);
    }

    /** What was written to the user: replies on topics, notes and notices, and topics naming the user. */
    public static String getReplyMeUrl() {
        return url("group/replies");
    }

    /** Result 1 when the topic has replies on the page (from 1). */
    public static String getTopicRepliesUrl(String id, int page) {
        return url("group/topic/replies", "id", id, "page", page);
    }

    /** A group's members. */
    public static String getGroupMembersUrl(String gid) {
        // An overload of the contacts-style getGroupMembersUrl, but it points at group/members
        // with only a gid and no paging.
        return url("group/members", "gid", gid);
    }

    /** An action on a group's member: remove, admin or unadmin. */
    public static String getGroupMemberActionUrl(String gid, String uid, String action) {
        return url("group/member/action", "gid", gid, "uid", uid, "action", action);
    }

    /** The titles of a notebook's notes. */
    public static String getNotebookNotesUrl(String cid) {
        return url("note/list", "cid", cid);
    }

    /** The titles of the notices. */
    public static String getNoticeListUrl() {
        // With no parameters, the URL ends at the path with no '?'.
        return url("notice/list");
    }
}
