/*
 * A GridView of the pictures picked for a post, backed by an AnswerPictureSelectAdapter created in
 * the constructor; initList and setOnPublishClickListener only forward to that adapter.
 */
package com.zenteza.gaokao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import com.zenteza.gaokao.adapter.AnswerPictureSelectAdapter;
import com.zenteza.gaokao.listener.OnPublishClickListener;

import java.util.List;

/**
 * Grid of the pictures picked for a post, measured to its full height like ScrollGridView.
 */
public class AnswerGridView extends GridView {

	private AnswerPictureSelectAdapter mAdapter;

	public AnswerGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mAdapter = new AnswerPictureSelectAdapter(context);
		setAdapter(mAdapter);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// An AT_MOST spec with a huge size lets the grid grow as tall as all its rows, so it never
		// scrolls inside a scrolling parent; shifting right by 2 keeps the value within
		// MeasureSpec's size bits.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}

	public void initList(List<String> list) {
		mAdapter.addOnceData(list);
	}

	public void setOnPublishClickListener(OnPublishClickListener listener) {
		mAdapter.setOnPublishClickListener(listener);
	}
}
