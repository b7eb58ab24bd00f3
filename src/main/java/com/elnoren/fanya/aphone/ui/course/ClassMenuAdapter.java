/*
 * Lists the classes of a course in the class popup menu, showing each class name. The row whose id
 * matches the static CourseDetailFragment2.selectedClassId is drawn with the selected colours.
 */
package com.elnoren.fanya.aphone.ui.course;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elnoren.fanya.aphone.R;
import com.elnoren.fanya.common.model.Clazz;

import java.util.ArrayList;

public class ClassMenuAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<Clazz> classes;

    public ClassMenuAdapter(Context context, ArrayList<Clazz> classes) {
        this.context = context;
        this.classes = classes;
    }

    @Override
    public int getCount() {
        return classes.size();
    }

    public Clazz getClazz(int position) {
        return classes.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getClazz(position);
    }

    @Override
    public long getItemId(int position) {
        // Parses the class id as a decimal number; Long.valueOf throws NumberFormatException when
        // the id is not one.
        return Long.valueOf(classes.get(position).id);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // Recycled rows are reused without a holder, so the text view is looked up on every bind.
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_class_menu, null);
        } else {
            view = convertView;
        }
        TextView tview = (TextView) view.findViewById(R.id.tv_menu_item);
        tview.setText(classes.get(position).name);
        // Both branches set background and text colour, because a recycled row may still carry the
        // colours of a previously selected class.
        if ((classes.get(position).id).equals(CourseDetailFragment2.selectedClassId)) {
            tview.setBackgroundColor(context.getResources().getColor(R.color.bg_select));
            tview.setTextColor(context.getResources().getColor(R.color.bg_select_tv));
        } else {
            tview.setBackgroundColor(context.getResources().getColor(R.color.white));
            tview.setTextColor(context.getResources().getColor(R.color.bg_tv));
        }
        return view;
    }

}
