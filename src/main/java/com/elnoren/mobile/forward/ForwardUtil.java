/*
 * Builds a plain-text share from a source's cloud file, with the file's name as the subject and
 * the stored content as the text, and shows the system chooser.
 */
package com.elnoren.mobile.forward;

import android.content.Context;
import android.content.Intent;

/**
 * Forwards a source through Android's share: its item's name as the subject and its content as
 * the text.
 */
public class ForwardUtil {

    public static void forward(Context context, SourceData source) {
        // Both the ForwardCloudFile and its inner cloud file must be non-null, since both are
        // dereferenced before the chooser is built.
        ForwardCloudFile cloud = source.getForwardCloudFile();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, cloud.getCloudFile().getName());
        intent.putExtra(Intent.EXTRA_TEXT, cloud.getContent());
        context.startActivity(Intent.createChooser(intent, "转发"));
    }
}
