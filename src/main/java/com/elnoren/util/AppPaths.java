/*
 * Holds the app's root folder path in a public static field that other code assigns and reads.
 */
package com.elnoren.util;

/**
 * The app's folders; ROOT_DIR is the app's files folder, set when the application starts.
 */
public class AppPaths {

    public static String ROOT_DIR;
}
