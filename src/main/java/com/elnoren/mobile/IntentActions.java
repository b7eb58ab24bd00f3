package com.elnoren.mobile;

/**
 * The app's own intent actions.
 */
public class IntentActions {

    /** Creates something new for a user who has not made anything yet: a course folder. */
    public static final String ACTION_CREATE = "com.elnoren.mobile.action.CREATE";

    /** Whether topics can be rewarded. */
    public static boolean isReward = true;
}
