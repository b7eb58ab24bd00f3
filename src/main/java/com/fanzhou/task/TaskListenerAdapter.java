package com.fanzhou.task;

/**
 * A TaskListener that ignores every event; subclasses override what they need.
 */
public class TaskListenerAdapter extends TaskCallbackAdapter implements TaskListener {
}
