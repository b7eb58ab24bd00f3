/*
 * Reads the URL list and the start index from the "args" bundle, then shows one image at a time
 * under a "position/count URL" line. Each tap on the image moves to the next one and wraps at the
 * end.
 */
package com.elnoren.mobile.group.ui;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.core.BaseActivity;
import com.elnoren.mobile.R;
import com.fanzhou.util.ImageUtil;

import java.util.ArrayList;

/**
 * A topic's images, from the one at "offset" of "imageUrlList" in the "args" bundle; a tap shows
 * the next.
 */
public class TopicImageViewerActivity extends BaseActivity implements android.view.View.OnClickListener {

    private ArrayList<String> urls;
    private int position;
    private ImageView imageView;
    private TextView positionView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getIntent().getBundleExtra("args");
        urls = args.getStringArrayList("imageUrlList");
        position = args.getInt("offset");
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(0xFF000000);
        positionView = new TextView(this);
        positionView.setTextColor(0xFFFFFFFF);
        layout.addView(positionView);
        imageView = new ImageView(this);
        imageView.setOnClickListener(this);
        // Height 0 with weight 1 lets the image take all the height the position line leaves.
        layout.addView(imageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(layout);
        show();
    }

    private void show() {
        // The line counts from 1: index 0 of 3 reads "1/3" followed by that URL.
        positionView.setText((position + 1) + "/" + urls.size() + "  " + urls.get(position));
        ImageUtil.display(this, imageView, urls.get(position), R.drawable.ic_default_image);
    }

    @Override
    public void onClick(android.view.View v) {
        // Wraps at the end: with 3 URLs, position 2 becomes (2 + 1) % 3 = 0.
        position = (position + 1) % urls.size();
        show();
    }
}
