/*
 * A vertical list of pinned posts. initList clears the layout and inflates one row per Answer,
 * showing its short content with smileys. Tapping a row starts AnswerDetailActivity with that
 * Answer under the "answer_single" extra.
 */
package com.zenteza.gaokao.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenteza.gaokao.AnswerDetailActivity;
import com.zenteza.gaokao.R;
import com.zenteza.gaokao.entity.Answer;
import com.zenteza.gaokao.utils.EaseSmileUtils;

import java.util.List;

/**
 * Feed header with the pinned posts (Result.getTopData()), one top_answer_layout row each; a tap
 * opens the post.
 */
public class TopAnswerLayout extends LinearLayout {

	public TopAnswerLayout(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	/**
	 * topData must be a List of Answer: the cast checks only for a List, and an element of another
	 * type fails when the loop reads it.
	 */
	@SuppressWarnings("unchecked")
	public void initList(Object topData) {
		// Clearing first means a repeated call replaces the rows instead of adding more.
		removeAllViews();
		for (final Answer answer : (List<Answer>) topData) {
			View row = LayoutInflater.from(getContext()).inflate(R.layout.top_answer_layout, this, false);
			((TextView) row.findViewById(R.id.tvTitle)).setText(EaseSmileUtils.getSmiledText(getContext(), answer.getShortContent()));
			row.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getContext(), AnswerDetailActivity.class);
					intent.putExtra("answer_single", answer);
					getContext().startActivity(intent);
				}
			});
			addView(row);
		}
	}

	/**
	 * Equivalent to removeAllViews, kept for callers that clear the header.
	 */
	public void removeAllData() {
		removeAllViews();
	}
}
