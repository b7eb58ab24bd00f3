/*
 * Process-wide singleton that fans a change signal out to its registered listeners, synchronously
 * on the caller's thread; ResourceDataLoader calls it after refilling its target list.
 */
package com.elnoren.mobile.resource;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells its listeners that the shown resources changed.
 */
public class ResourceChangeNotifier {

    public interface ResourceChangeListener {
        void onDataChanged();
    }

    private static final ResourceChangeNotifier INSTANCE = new ResourceChangeNotifier();

    private final List<ResourceChangeListener> listeners = new ArrayList<ResourceChangeListener>();

    public static ResourceChangeNotifier getInstance() {
        return INSTANCE;
    }

    public void addListener(ResourceChangeListener listener) {
        listeners.add(listener);
    }

    public void removeListener(ResourceChangeListener listener) {
        listeners.remove(listener);
    }

    public void notifyChanged() {
        // Iterates a copy, so a listener that removes itself or adds another during onDataChanged
        // does not break the loop; such changes take effect from the next notify.
        for (ResourceChangeListener listener : new ArrayList<ResourceChangeListener>(listeners)) {
            listener.onDataChanged();
        }
    }
}
