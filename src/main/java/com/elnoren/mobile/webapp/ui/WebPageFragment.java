package com.elnoren.mobile.webapp.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.core.BaseFragment;
import com.elnoren.mobile.R;
import com.elnoren.mobile.webapp.WebViewerParams;

/**
 * Shows the page of the "webViewerParams" argument under its title.
 */
public class WebPageFragment extends BaseFragment {

    public static WebPageFragment newInstance(String title, String url) {
        WebViewerParams params = new WebViewerParams();
        params.setTitle(title);
        params.setUrl(url);
        Bundle args = new Bundle();
        args.putSerializable("webViewerParams", params);
        WebPageFragment fragment = new WebPageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebViewerParams params = (WebViewerParams) getArguments().getSerializable("webViewerParams");
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(getActivity());
        titleView.setText(params.getTitle());
        titleView.setTextSize(18);
        titleView.setTextColor(getResources().getColor(R.color.title_text));
        titleView.setBackgroundResource(R.color.title_bar);
        titleView.setPadding(24, 24, 24, 24);
        layout.addView(titleView);
        WebView webView = new WebView(getActivity());
        webView.setWebViewClient(new WebViewClient());
        layout.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        if (params.getMethodType() == WebViewerParams.METHOD_TYPES.POST.ordinal()) {
            webView.postUrl(params.getUrl(), params.getPostParas().getBytes(java.nio.charset.StandardCharsets.UTF_8));
        } else {
            webView.loadUrl(params.getUrl());
        }
        return layout;
    }
}
