/*
 * Shows a list of year strings, one per row, each bound as plain text into the
 * modify_study_year_item layout; it adds no click handling of its own.
 */
package com.zenteza.gaokao.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zenteza.gaokao.R;
import com.zenteza.gaokao.base.CommonAdapter;

public class ModifyStudyYearAdapter extends CommonAdapter<String> {
    public ModifyStudyYearAdapter(Context ctx) {
        super(ctx);
    }

    @Override
    public int getItemResourse() {
        return R.layout.modify_study_year_item;
    }

    @Override
    public View getItemView(final int position, View convertView, ViewHolder holder) {
        String year = getItem(position);
        TextView textView = holder.getView(R.id.tv_year);
        textView.setText(year);
        return convertView;
    }
}
