/*
 * Shows name/value rows from DetailItem entries and reports row taps by position through an
 * ItemClickListener the owner sets. addData keeps the caller's list object itself as the backing
 * list rather than copying it.
 */
package com.zenteza.gaokao.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zenteza.gaokao.R;
import com.zenteza.gaokao.base.CommonAdapter;
import com.zenteza.gaokao.entity.DetailItem;

import java.util.List;

public class DetailAdapter extends CommonAdapter<DetailItem> {

    private ItemClickListener listener;

    @Override
    public void addData(List<DetailItem> list) {
        // The list is assigned by reference. Later changes the caller makes to it appear here once
        // the view is refreshed.
        this.list = list;
    }

    public interface ItemClickListener {
        void itemClick(int position);
    }

    public DetailAdapter(Context ctx) {
        super(ctx);
    }

    @Override
    public int getItemResourse() {
        return R.layout.detail_personal_item;
    }

    @Override
    public View getItemView(final int position, View convertView, ViewHolder holder) {
        DetailItem bean = getItem(position);
        TextView detailName = holder.getView(R.id.detail_name_tv);
        TextView detailInfo = holder.getView(R.id.detail_info_tv);
        // The value text is limited to one line, however long it is.
        detailInfo.setMaxLines(1);
        detailName.setText(bean.getDetailName());
        detailInfo.setText(bean.getDetailinfo());

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // The position captured at bind time is what the listener receives.
                    listener.itemClick(position);
                }
            }
        });


        return convertView;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }
}
