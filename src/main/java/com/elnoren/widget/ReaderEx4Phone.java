/*
 * Reads the whole file named by the intent's data path as UTF-8 text and shows it in a scrolling
 * text view, with the file name as the title. A read failure leaves the view empty and shows a
 * toast rather than closing the screen.
 */
package com.elnoren.widget;

import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elnoren.core.BaseActivity;
import com.fanzhou.util.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The document reader: shows the text of the file in the intent's data.
 */
public class ReaderEx4Phone extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        textView.setPadding(32, 32, 32, 32);
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(textView);
        setContentView(scrollView);
        // Only the path of the data URI is used, so it must point to a local file.
        File file = new File(getIntent().getData().getPath());
        setTitle(file.getName());
        try {
            // Reads the whole file into memory at once and decodes it as UTF-8.
            textView.setText(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        } catch (IOException e) {
            ToastUtil.show(this, "无法打开文件");
        }
    }
}
