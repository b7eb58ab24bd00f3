/*
 * Shows a title bar over a WebView that fills the rest of the screen, both driven by the
 * WebViewerParams in the fragment's arguments. newInstance builds those arguments for a plain GET
 * page; hosts such as WebAppCommonViewer pass their own extras. The page loads by GET, or by POST
 * with the UTF-8 bytes of postParas when methodType equals POST's ordinal.
 */
package com.elnoren.mobile.webapp.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.elnoren.core.BaseFragment;
import com.elnoren.mobile.util.ScreenTitle;
import com.elnoren.mobile.webapp.WebViewerParams;

/**
 * Shows the page of the "webViewerParams" argument under its title.
 */
public class WebPageFragment extends BaseFragment {

    /**
     * Leaves methodType at 0, so the page loads with GET.
     */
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
        layout.addView(ScreenTitle.create(getActivity(), params.getTitle()));
        WebView webView = new WebView(getActivity());
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        // Height 0 with weight 1 gives the WebView all the space below the title.
        layout.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        if (params.getMethodType() == WebViewerParams.METHOD_TYPES.POST.ordinal()) {
            // Needs postParas set for POST; its UTF-8 bytes are sent as the raw request body.
            webView.postUrl(params.getUrl(), params.getPostParas().getBytes(java.nio.charset.StandardCharsets.UTF_8));
        } else {
            webView.loadUrl(params.getUrl());
        }
        return layout;
    }
}
