/*
 * Lists cached URL entries and shows each entry's URL as the row title. Tapping the title opens
 * UrlDetailActivity and passes the whole UrlCache object under the extra key "url".
 */
package com.zenteza.gaokao.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zenteza.gaokao.R;
import com.zenteza.gaokao.UrlDetailActivity;
import com.zenteza.gaokao.base.CommonAdapter;
import com.zenteza.gaokao.entity.UrlCache;

public class UrlCacheAdapter extends CommonAdapter<UrlCache> {
	public UrlCacheAdapter(Context context) {
		super(context);
	}

	@Override
	public int getItemResourse() {
		return R.layout.url_cache_item;
	}

	@Override
	public View getItemView(int position, View convertView, ViewHolder holder) {
		final UrlCache cache = getItem(position);
		TextView mTitle = holder.getView(R.id.text_title);
		mTitle.setText(cache.getUrl());
		mTitle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// The object itself is attached, so UrlCache must fit one of the Serializable or
				// Parcelable putExtra overloads.
				intent.putExtra("url",cache);
				intent.setClass(mContext,UrlDetailActivity.class);
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}
}
