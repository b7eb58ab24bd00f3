/*
 * Base fragment that remembers its host activity on attach and runs back presses through an
 * overridable canGoBack/goBack pair. It falls back to the fragment manager's back stack and then
 * to finishing the activity. launch checks whether an intent's target class is a Fragment. If so,
 * it wraps the target in ContainerFragmentActivity with "class" and "data" extras.
 */
package com.elnoren.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.elnoren.mobile.group.ui.ContainerFragmentActivity;

/**
 * The app's base fragment. A host that shows fragments in place hands itself in as fragmentHost
 * or pageSwitcher; without one, pages open as activities.
 */
public class BaseFragment extends Fragment {

    /** A host that adds a fragment in place of this one. */
    public interface FragmentHost {
        void addFragment(Fragment fragment);
    }

    /** A host that switches to another page. */
    public interface PageSwitcher {
        void show(Fragment fragment);
    }

    protected FragmentHost fragmentHost;
    protected PageSwitcher pageSwitcher;
    protected Activity hostActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept from onAttach and never cleared, so subclasses still hold the activity after
        // getActivity() starts returning null.
        hostActivity = activity;
    }

    /** @return whether the fragment is leaving: detached, removed, or its activity finishing */
    public boolean isFinishing() {
        // The null check comes first, so a detached fragment reports true without touching an
        // activity.
        return getActivity() == null || getActivity().isFinishing() || isRemoving();
    }

    /** @return whether back stays in this fragment, as goBack then does */
    public boolean canGoBack() {
        // Subclasses return true while they have inner pages to step back through; the default
        // sends back straight to the back stack.
        return false;
    }

    public void goBack() {
        getActivity().onBackPressed();
    }

    /** Back, from the host: goes back in the fragment when it can, else pops the host's back stack, else closes the host. */
    public void onBackPressed() {
        if (canGoBack()) {
            goBack();
        } else if (!getFragmentManager().popBackStackImmediate()) {
            getActivity().finish();
        }
    }

    /**
     * Empty hook for subclasses.
     */
    public void onRefresh() {
    }

    /**
     * Empty hook for subclasses.
     */
    public void refresh() {
    }

    /** Starts the intent; one naming a fragment opens it in ContainerFragmentActivity with the extras as its arguments. */
    public void launch(Intent intent) {
        // Needs an explicit component; an implicit intent has no component, and this line throws
        // NullPointerException.
        String className = intent.getComponent().getClassName();
        try {
            if (Fragment.class.isAssignableFrom(Class.forName(className))) {
                // The container always receives a bundle, empty when the intent carried no extras.
                Bundle data = intent.getExtras() == null ? new Bundle() : intent.getExtras();
                intent = new Intent(getActivity(), ContainerFragmentActivity.class).putExtra("class", className).putExtra("data", data);
            }
        } catch (ClassNotFoundException e) {
            // An unknown class name becomes an IllegalArgumentException whose message is that
            // name.
            throw new IllegalArgumentException(className, e);
        }
        startActivity(intent);
    }
}
