package com.elnoren.mobile.webapp.ui;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.core.BaseActivity;
import com.elnoren.mobile.R;
import com.elnoren.mobile.webapp.WebViewerParams;

/**
 * Shows the page of the "webViewerParams" extra under its title.
 */
public class WebAppCommonViewer extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebViewerParams params = (WebViewerParams) getIntent().getSerializableExtra("webViewerParams");
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(this);
        titleView.setText(params.getTitle());
        titleView.setTextSize(18);
        titleView.setTextColor(getResources().getColor(R.color.title_text));
        titleView.setBackgroundResource(R.color.title_bar);
        titleView.setPadding(24, 24, 24, 24);
        layout.addView(titleView);
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        layout.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(layout);
        webView.loadUrl(params.getUrl());
    }
}
