/*
 * Backs the chapter list with a flat list of Knowledge items, drawing layer-1 items as part
 * headers and deeper items as chapter rows with an index, title, job progress, status icon and
 * publish button. Each bound row gets fresh click listeners that hold its item and call the
 * ChapterActionListener given to setListener. The adapter also tracks one selected position.
 * setSelectedKnowledge picks it from an id or, failing that, from the first chapter that isn't
 * locked. It also keeps a map of download entries that callers fill and release clears.
 */
package com.elnoren.fanya.aphone.ui.course;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.core.util.DimenUtil;
import com.elnoren.download.entity.DownloadFileInfo;
import com.elnoren.fanya.aphone.R;
import com.elnoren.fanya.common.CourseState;
import com.elnoren.fanya.common.model.Knowledge;
import com.elnoren.fanya.common.model.KnowledgeShowStatus;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ChapterAdapter extends BaseAdapter {

    /**
     * Receives taps on a chapter row's status icon and publish button; in this package
     * CourseDetailFragment2 implements it, and both methods open the publish page.
     */
    public interface ChapterActionListener {
        void onStatusClick(Knowledge knowledge);

        void onPublishClick(Knowledge knowledge);
    }

    /** The student page: asks for the verify code of a chapter. */
    public interface VerifyCallback {
        void showVerifyPopup(Knowledge knowledge);
    }

    private VerifyCallback callback;
    private View waitView;
    /** The chapter downloads running, by chapter id. */
    private final Map<String, DownloadFileInfo> downloadTasks = new HashMap<String, DownloadFileInfo>();

    /**
     * -1 means no row is selected; otherwise it is an index into knowledges that
     * setSelectedKnowledge only ever sets to an item of layer above 1.
     */
    private int selectedPosition = -1;

    private Context context;
    private ArrayList<Knowledge> knowledges;
    /**
     * Package-private so StatusClickListener and PublishClickListener read it at tap time, which
     * means a listener set after rows are bound still gets the taps.
     */
    ChapterActionListener listener;

    public ChapterAdapter(Context context, ArrayList<Knowledge> knowledges) {
        this.context = context;
        this.knowledges = knowledges;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        int size = 0;
        if (knowledges != null) {
            size = knowledges.size();
        }
        return size;
    }

    @Override
    public Object getItem(int position) {
        if (knowledges != null) {
            return knowledges.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChapterViewHolder holder;
        // Rows are recycled through the holder stored as the view's tag, so every branch below
        // must reset each field it touches or a recycled row keeps the previous item's state.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_detail_chapter, null);
            holder = new ChapterViewHolder();
            holder.subNodeContainer = (ViewGroup) convertView.findViewById(R.id.sub_node);
            holder.indexView = (TextView) convertView.findViewById(R.id.tv_index);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            holder.partNodeContainer = (ViewGroup) convertView.findViewById(R.id.part_node);
            holder.partIndexView = (TextView) convertView.findViewById(R.id.tv_part_index);
            holder.partTitleView = (TextView) convertView.findViewById(R.id.tv_part_title);
            holder.jobProgressLayout = (RelativeLayout) convertView.findViewById(R.id.job_progress);
            holder.jobProgressView = (TextView) convertView.findViewById(R.id.tv_job_progress);
            holder.statusIcon = (ImageView) convertView.findViewById(R.id.iv_status);
            holder.publishView = (TextView) convertView.findViewById(R.id.tv_publish);
            holder.itemContainer = (LinearLayout) convertView.findViewById(R.id.itemContainer);
            convertView.setTag(holder);

        } else {
            holder = (ChapterViewHolder) convertView.getTag();
        }

        Knowledge knowledge = knowledges.get(position);
        // Layer-1 items are part headers: the chapter views and the publish button are hidden and
        // only the part index and title are shown.
        if (knowledge.layer == 1) {
            holder.subNodeContainer.setVisibility(View.GONE);
            holder.partNodeContainer.setVisibility(View.VISIBLE);
            holder.partTitleView.setText(knowledge.name);
            holder.partIndexView.setText(knowledge.label);
            holder.publishView.setVisibility(View.GONE);

            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.itemContainer.getLayoutParams();
            // Reset to 0 because a recycled chapter row arrives with the negative margin set in
            // the other branch.
            layoutParams.rightMargin = 0;
            holder.itemContainer.setLayoutParams(layoutParams);

        } else {
            holder.partNodeContainer.setVisibility(View.GONE);
            holder.subNodeContainer.setVisibility(View.VISIBLE);
            // Right padding of 100dp keeps a long title clear of the views on the row's right
            // side.
            holder.titleView.setPadding(0, 0, DimenUtil.dipToPx(context, 100.0F), 0);

            holder.titleView.setText(knowledge.name);

            int finishCount = knowledge.jobfinishcount;
            // Total jobs are students times jobs per student; for example, 30 × 4 = 120. This
            // needs CourseState.clazz to be set.
            int sumCount = CourseState.clazz.studentcount * knowledge.jobcount;
            // The percent format multiplies by 100 and shows no fraction digits, so 0.06 is shown
            // as 6%.
            NumberFormat numberFormat = NumberFormat.getPercentInstance();
            numberFormat.setMinimumFractionDigits(0);
            // Either count being zero shows "0%"; this also avoids dividing by zero when the class
            // has no students or the chapter no jobs.
            if ((finishCount == 0) || (sumCount == 0)) {
                holder.jobProgressView.setText(numberFormat.format(0l));
            } else {
                // Rounds up to a whole percent before formatting: 7 done of 120 gives 5.83, ceil
                // gives 6, divided by 100 gives 0.06, shown as 6%. Any progress above zero
                // therefore shows at least 1%.
                double percent = (finishCount * 100.0d) / sumCount;
                percent  = Math.ceil(percent) / 100;
                holder.jobProgressView.setText(numberFormat.format(percent));
            }
            // The progress text is filled in, but its layout is hidden, so it does not appear on
            // the row.
            holder.jobProgressLayout.setVisibility(View.GONE);

            holder.indexView.setText(knowledge.label);
            // Any status other than open, task or time, including null, gets the closed icon.
            if ("open".equals(knowledge.status)) {
                holder.statusIcon.setImageResource(R.drawable.knowledge_open);
            } else if ("task".equals(knowledge.status)) {
                holder.statusIcon.setImageResource(R.drawable.knowledge_task);
            } else if ("time".equals(knowledge.status)) {
                holder.statusIcon.setImageResource(R.drawable.knowledge_time);
            } else {
                holder.statusIcon.setImageResource(R.drawable.knowledge_close);
            }
            // A new listener is made on every bind so a recycled row reports the item it now
            // shows, not the one it was created for.
            holder.statusIcon.setOnClickListener(new StatusClickListener(this, knowledge));
            // The status icon is hidden, so on this page chapter rows reach the listener only
            // through the publish view.
            holder.statusIcon.setVisibility(View.GONE);

            holder.publishView.setOnClickListener(new PublishClickListener(this, knowledge));
            holder.publishView.setVisibility(View.VISIBLE);

            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.itemContainer.getLayoutParams();
            // A negative right margin of 71dp extends the row's content past its right edge;
            // layer-1 rows set it back to 0.
            layoutParams.rightMargin = -DimenUtil.dipToPx(context, 71.0F);
            holder.itemContainer.setLayoutParams(layoutParams);
        }
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * Looks up the chapter with the given id. A match that is a layer-1 part header stops the
     * search without selecting it, so the fallback below runs. An empty or null id skips straight
     * to the fallback.
     */
    public void setSelectedKnowledge(String knowledgeId) {
        selectedPosition = -1;
        if (!TextUtils.isEmpty(knowledgeId)) {
            for (int i = 0; i < knowledges.size(); i++) {
                Knowledge k = knowledges.get(i);
                if (knowledgeId.equals(k.id)) {
                    if (k.layer > 1) {
                        selectedPosition = i;
                    }
                    break;
                }
            }
        }

        // Fallback: the first item of layer above 1 whose show status is not LOCK; if there is
        // none, or the list is empty, the position stays -1.
        if (selectedPosition == -1) {
            for (int i = 0; i < knowledges.size(); i++) {
                Knowledge k = knowledges.get(i);
                if (k.layer > 1 && k.getShowStatus() != KnowledgeShowStatus.LOCK) {
                    selectedPosition = i;
                    break;
                }
            }
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /** @return the selected chapter's position; without one, the first chapter not locked is selected */
    public int getCurrentPosition() {
        if (selectedPosition == -1) {
            setSelectedKnowledge(null);
        }
        return getSelectedPosition();
    }

    public void setCallback(VerifyCallback callback) {
        this.callback = callback;
    }

    public void setWaitView(View waitView) {
        this.waitView = waitView;
    }

    /**
     * Returns the adapter's own map, not a copy, so changes made by callers are seen by release.
     */
    public Map<String, DownloadFileInfo> getDownloadTasks() {
        return downloadTasks;
    }

    public void release() {
        downloadTasks.clear();
    }

    public void setListener(ChapterActionListener listener) {
        this.listener = listener;
    }

    class ChapterViewHolder {
        ViewGroup subNodeContainer;
        TextView indexView;
        TextView titleView;
        ViewGroup partNodeContainer;
        TextView partIndexView;
        TextView partTitleView;
        RelativeLayout jobProgressLayout;
        TextView jobProgressView;
        ImageView statusIcon;
        TextView publishView;
        LinearLayout itemContainer;
    }

}
