/*
 * Both ApiUrls classes read this static each time they build a URL.
 */
package com.elnoren.fanya.common;

/**
 * The one setting that points every URL of the app at its server; it ends with "/".
 */
public class ServerConfig {

    public static String baseUrl = "http://localhost:8080/";

}
