/*
 * Binds setting rows, each showing the item's name on one line and a toggle image whose selected
 * state starts from the item's isClose value. A tap on row 0's toggle flips it and asks the
 * listener to hide the last two items when it becomes selected, or show them when it is cleared. A
 * tap on any other row flips that toggle, and for rows 1 and 2 stores the new state in flags and
 * reports it through changeItemShareStatus. After such a tap, if flags shows rows 1 and 2 both
 * selected, the listener is asked to hide the last two items.
 */
package com.zenteza.gaokao.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenteza.gaokao.R;
import com.zenteza.gaokao.base.CommonAdapter;
import com.zenteza.gaokao.entity.SettingItem;

public class SettingAdapter extends CommonAdapter<SettingItem>{
	/*用于存储前两个setItem是否开启或关闭*/
	private boolean[] flags=new boolean[2];
	private SettingItemClickListener mListener;
	
	public SettingAdapter(Context context) {
		super(context);
	}

	@Override
	public int getItemResourse() {
		return R.layout.setting_item;
	}

	@Override
	public View getItemView(final int position, View convertView, ViewHolder holder) {
		final SettingItem bean = getItem(position);
		final TextView detailName = holder.getView(R.id.detail_name_tv);
		final ImageView toggleImage = holder.getView(R.id.image_toggle_view);
		detailName.setMaxLines(1);
		detailName.setText(bean.getItemName());
		// Recording the bound state here lets the both-selected check further down see the other
		// row's value even if that row was never tapped.
		if(position==1){
			flags[0]=bean.isClose();
		}else if(position==2){
			flags[1]=bean.isClose();
		}
		boolean isClose=bean.isClose();
		toggleImage.setSelected(isClose);
		toggleImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This is the state before the tap; each branch below sets the opposite value.
				final boolean flag=toggleImage.isSelected();//当前是否被选中 加载默认图片时就默认为没有选中
				if (position == 0) {
					toggleImage.setSelected(!flag ? true : false);//设置选中
					if (toggleImage.isSelected()) {
						if (mListener != null) {
							/*当第一个按钮被选中则隐藏后两个item*/
							mListener.hideLastTwoItem();
						}
					} else {
						if (mListener != null) {
							mListener.showLastTwoItem();
						}
					}
				} else {
					if(position==1){
						toggleImage.setSelected(!flag ? true : false);//设置选中
						flags[0]=toggleImage.isSelected();
						if (mListener != null) {
							mListener.changeItemShareStatus(position,flags[0]);
						}
					}
					if(position==2){
						toggleImage.setSelected(!flag ? true : false);//设置选中
						flags[1]=toggleImage.isSelected();
						if (mListener != null) {
							mListener.changeItemShareStatus(position,flags[1]);
						}
					}
					/*当前面两个按钮都为打开状态时隐藏后两个选项*/
					if(flags[0]&&flags[1]){
						if (mListener != null) {
							mListener.hideLastTwoItem();
						}
					}
					
				} 
			}
		});
		return convertView;
	}
	
	public void setOnSettingItemClickListener(SettingItemClickListener listener) {
		this.mListener = listener;
	}
	
	public interface SettingItemClickListener{
		void hideLastTwoItem();
		void showLastTwoItem();
		void changeItemShareStatus(int position, boolean flag);
	}

}
