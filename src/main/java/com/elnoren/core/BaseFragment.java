package com.elnoren.core;

import android.support.v4.app.Fragment;

/**
 * The app's base fragment.
 */
public class BaseFragment extends Fragment {

    /** @return whether the fragment is leaving: detached, removed, or its activity finishing */
    public boolean isFinishing() {
        return getActivity() == null || getActivity().isFinishing() || isRemoving();
    }

    /** @return whether back stays in this fragment, as goBack then does */
    public boolean canGoBack() {
        return false;
    }

    public void goBack() {
        getActivity().onBackPressed();
    }
}
