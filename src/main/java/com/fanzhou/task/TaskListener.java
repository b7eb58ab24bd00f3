package com.fanzhou.task;

/**
 * The same callback as TaskCallback under the name the tasks' setTaskListener uses.
 */
public interface TaskListener extends TaskCallback {
}
