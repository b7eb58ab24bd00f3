/*
 * Holds the app's dialogs and popup windows in one process-wide set. The set has weak keys, so it
 * keeps no popup alive on its own.
 */
package com.elnoren.core.util;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Keeps the dialogs and popup windows the screens show, for as long as they are in use.
 */
public class PopupManager {

    private static final PopupManager INSTANCE = new PopupManager();

    /**
     * Membership follows equals/hashCode, and an entry drops out once the popup is garbage
     * collected.
     */
    private final Set<Object> popups = Collections.newSetFromMap(new WeakHashMap<Object, Boolean>());

    public static PopupManager getInstance() {
        return INSTANCE;
    }

    /** Keeps a Dialog or a PopupWindow. */
    public void add(Object popup) {
        // Adding the same popup twice leaves a single entry.
        popups.add(popup);
    }
}
