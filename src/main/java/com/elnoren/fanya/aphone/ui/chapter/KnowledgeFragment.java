/*
 * Builds, in code, a simple page for the chosen chapter. The page shows the chapter's label and
 * name plus a mode line picked from the "from" argument. The chapter comes from two statics: the
 * currentKnowledgeId field and CourseState.course, both of which must be set before the view is
 * created.
 */
package com.elnoren.fanya.aphone.ui.chapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.core.BaseFragment;
import com.elnoren.fanya.common.CourseState;
import com.elnoren.fanya.common.model.Knowledge;

/**
 * The chapter of currentKnowledgeId in the course of CourseState, as a student studies it
 * ("student"), a visitor watches it ("watch") or its teacher sees it ("teacher").
 */
public class KnowledgeFragment extends BaseFragment {

    /**
     * Static and shared by every instance; it is read only when a view is created.
     */
    public static String currentKnowledgeId;

    public static KnowledgeFragment newInstance(String from) {
        Bundle args = new Bundle();
        args.putString("from", from);
        KnowledgeFragment fragment = new KnowledgeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views are built without a layout resource.
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        // Padding is given in raw pixels, so it looks smaller on denser screens.
        layout.setPadding(32, 32, 32, 32);
        String from = getArguments().getString("from");
        // Needs CourseState.course and its chapterList to be non-null. A title is added for each
        // matching id, so a duplicate id shows twice and no match shows no title.
        for (Knowledge knowledge : CourseState.course.chapterList) {
            if (knowledge.id.equals(currentKnowledgeId)) {
                TextView titleView = new TextView(getActivity());
                titleView.setText(knowledge.label + " " + knowledge.name);
                titleView.setTextSize(18);
                layout.addView(titleView);
            }
        }
        TextView modeView = new TextView(getActivity());
        // Any other "from" value, including null, gets the teacher label.
        modeView.setText("student".equals(from) ? "学习模式" : "watch".equals(from) ? "旁听模式" : "教师模式");
        layout.addView(modeView);
        return layout;
    }
}
