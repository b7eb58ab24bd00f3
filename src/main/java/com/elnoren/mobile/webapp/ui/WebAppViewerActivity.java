package com.elnoren.mobile.webapp.ui;

/**
 * The same web viewer as WebAppCommonViewer, under the name the course and topic pages use.
 */
public class WebAppViewerActivity extends WebAppCommonViewer {
}
