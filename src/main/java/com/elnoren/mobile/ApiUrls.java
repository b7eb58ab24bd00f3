package com.elnoren.mobile;

import android.content.Context;

import com.elnoren.fanya.common.ServerConfig;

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

    private static String url(String path, Object... namesAndValues) {
        StringBuilder url = new StringBuilder(ServerConfig.baseUrl).append(path);
        for (int i = 0; i < namesAndValues.length; i += 2) {
            url.append(i == 0 ? '?' : '&').append(namesAndValues[i]).append('=').append(encode(namesAndValues[i + 1]));
        }
        return url.toString();
    }

    private static String encode(Object value) {
        try {
            return value == null ? "" : URLEncoder.encode(value.toString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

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
        return url("contacts/departments", "private", 1);
    }

    public static String getContactsUrl(Context context, int page, int pageSize) {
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
        return url("resource/add", "uid", uid, "cfid", cfid, "order", order);
    }

    /**
     * The signed-in user's resources of the category (every category when null), after the one
     * with the id lastId ("-1": from the first); a pageSize of 0 asks for all of them.
     */
    public static String getResourcesUrl(String cataid, String lastId, int pageSize) {
        return url("resource/list", "cataid", cataid, "lastId", lastId, "pageSize", pageSize);
    }

    public static String getDeleteResourceUrl(String owner, String key, String cataid) {
        return url("resource/delete", "owner", owner, "key", key, "cataid", cataid);
    }
}
