/*
 * Turns byte counts into short size labels and paths into MIME types, then sorts a MIME type into
 * text, video or audio by its prefix. getMimeType can give null, and the type checks need a
 * non-null argument, so callers check its result first.
 */
package com.elnoren.mobile.clouddisk;

import android.webkit.MimeTypeMap;

import java.text.DecimalFormat;
import java.util.Locale;

/**
 * Sizes and MIME types of cloud files. Each type check hands back the MIME type it was given when
 * the type is of its kind, and null otherwise.
 */
public class CloudFileUtil {

    private static final String[] UNITS = {"B", "KB", "MB", "GB"};

    public static String formatSize(long bytes) {
        double size = bytes;
        int unit = 0;
        // Divides by 1024 until the value is below 1024 or the unit is GB: 1536 gives 1.5 and
        // "1.5KB". Sizes past GB stay in GB, and a negative count skips the loop, so -5 gives
        // "-5B".
        while (size >= 1024 && unit < UNITS.length - 1) {
            size /= 1024;
            unit++;
        }
        // DecimalFormat follows the default locale, so the decimal separator may be a comma.
        return new DecimalFormat("0.##").format(size) + UNITS[unit];
    }

    /**
     * @return the MIME type of the path's extension, or null when it has none or it is unknown
     */
    public static String getMimeType(String path) {
        int dot = path.lastIndexOf('.');
        // A dot before the last slash belongs to a folder name, as in "a.b/file", so that path has
        // no extension.
        if (dot < 0 || dot < path.lastIndexOf('/')) {
            return null;
        }
        // The root locale makes "PDF" lowercase to "pdf" the same way in every locale.
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(path.substring(dot + 1).toLowerCase(Locale.ROOT));
    }

    public static String getDocumentType(String mimeType) {
        return mimeType.startsWith("text/") ? mimeType : null;
    }

    public static String getVideoType(String mimeType) {
        return mimeType.startsWith("video/") ? mimeType : null;
    }

    public static String getAudioType(String mimeType) {
        return mimeType.startsWith("audio/") ? mimeType : null;
    }
}
