/*
 * STAND-IN for the app's sign-in, which can't be had here: it asks the API stand-in server's
 * "login" path to check a user name and password, keeps the session cookie it sets for the app's
 * later requests, and hands the user it answers and the session's token to AccountManager.
 */
package com.elnoren.stub;

import android.content.Context;

import com.elnoren.fanya.common.ServerConfig;
import com.elnoren.mobile.login.AccountManager;
import com.elnoren.mobile.user.UserInfo;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class SignIn {

    /**
     * @return the signed-in user, or null when the server refused the name or password
     */
    public static UserInfo signIn(Context context, String uname, String password) throws IOException {
        if (CookieHandler.getDefault() == null) {
            CookieHandler.setDefault(new CookieManager(null, CookiePolicy.ACCEPT_ALL));
        }
        URL url = new URL(ServerConfig.baseUrl + "login?uname=" + URLEncoder.encode(uname, "UTF-8")
                + "&password=" + URLEncoder.encode(password, "UTF-8"));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        JsonObject answer;
        String cookie;
        try (InputStream in = connection.getInputStream()) {
            answer = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            cookie = connection.getHeaderField("Set-Cookie");
        } finally {
            connection.disconnect();
        }
        if (answer.get("result").getAsInt() != 1) {
            return null;
        }
        UserInfo user = new Gson().fromJson(answer.get("data"), UserInfo.class);
        AccountManager.getInstance(context).setCurrentUser(user);
        AccountManager.getInstance(context).setLoginToken(cookie.replaceAll("session=([^;]*).*", "$1"));
        return user;
    }

}
