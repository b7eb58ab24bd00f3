/*
 * A serializable bundle of what a web viewer page needs, passed under the "webViewerParams" key.
 * WebPageFragment reads url, title, methodType and postParas; methodType holds an ordinal of
 * METHOD_TYPES, so 0 means GET and 1 means POST, and postParas is the body sent with POST.
 */
package com.elnoren.mobile.webapp;

import java.io.Serializable;

/**
 * What a web viewer shows: the page's URL and title, how its client tools and progress appear,
 * and whether it is asked for by POST with the given body.
 */
public class WebViewerParams implements Serializable {

    /**
     * Only ordinals are stored in methodType, so reordering these constants changes what stored
     * values mean.
     */
    public enum METHOD_TYPES {
        GET, POST
    }

    private int useClientTool;
    private int showProgress;
    /**
     * Defaults to 0, the GET ordinal.
     */
    private int methodType;
    private String postParas;

    public void setShowProgress(int showProgress) {
        this.showProgress = showProgress;
    }

    public int getMethodType() {
        return methodType;
    }

    public void setMethodType(int methodType) {
        this.methodType = methodType;
    }

    public String getPostParas() {
        return postParas;
    }

    public void setPostParas(String postParas) {
        this.postParas = postParas;
    }

    private String url;
    private String title;

    public void setUseClientTool(int useClientTool) {
        this.useClientTool = useClientTool;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
