/*
 * Builds one emoji grid from every group's emojis, in group order, and appends a delete cell at
 * the end. The adapter shows only each cell's icon. A tap goes to the inherited listener, either
 * as the tapped emoji or as a delete.
 */
package com.zenteza.gaokao.view.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.zenteza.gaokao.R;
import com.zenteza.gaokao.entity.EaseEmojicon;
import com.zenteza.gaokao.entity.EaseEmojiconGroupEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * One grid with the emojis of all groups, followed by a delete key.
 */
public class EaseEmojiconMenu extends EaseEmojiconMenuBase {

	public EaseEmojiconMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Needs a descendant view with id gridview to exist before this call; otherwise grid is null
	 * and setAdapter throws.
	 */
	public void init(List<EaseEmojiconGroupEntity> groups) {
		// Final because both anonymous classes capture it. The ArrayAdapter shows this same list,
		// so grid positions and list indices line up.
		final List<EaseEmojicon> emojis = new ArrayList<EaseEmojicon>();
		for (EaseEmojiconGroupEntity group : groups) {
			emojis.addAll(group.getEmojiconList());
		}
		// The last cell is the delete key; it has no text.
		emojis.add(new EaseEmojicon(R.drawable.ease_delete_expression, null));
		GridView grid = (GridView) findViewById(R.id.gridview);
		// Resource 0 is never inflated, because getView is overridden and inflates its own row
		// layout.
		grid.setAdapter(new ArrayAdapter<EaseEmojicon>(getContext(), 0, emojis) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Reuses a recycled row when the grid offers one and inflates only when there is
				// none.
				if (convertView == null) {
					convertView = LayoutInflater.from(getContext()).inflate(R.layout.ease_row_expression, parent, false);
				}
				((ImageView) convertView.findViewById(R.id.iv_expression)).setImageResource(getItem(position).getIcon());
				return convertView;
			}
		});
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Taps made before a listener is set are dropped.
				if (listener == null) {
					return;
				}
				// Example: groups of 3 and 2 emojis give 6 cells, so position 5 is delete and
				// positions 0 to 4 are emojis.
				if (position == emojis.size() - 1) {
					listener.onDeleteImageClicked();
				} else {
					listener.onExpressionClicked(emojis.get(position));
				}
			}
		});
	}
}
