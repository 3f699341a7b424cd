/*
 * GridView for a list of pictures that measures to its full content height and sets its column
 * count from the number of pictures. Every constructor calls init, which attaches a
 * GridPicAdapter; initList then picks the column count and hands the list to that adapter. An
 * optional OnTouchInvalidPositionListener is told about touches that land outside any item.
 */
package com.zenteza.gaokao.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.GridView;

import com.zenteza.gaokao.adapter.GridPicAdapter;
import com.zenteza.gaokao.entity.Picture;

import java.util.List;

public class ScrollGridView extends GridView {
    
    private OnTouchInvalidPositionListener mTouchInvalidPosListener;
	private GridPicAdapter mAdapter;

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public ScrollGridView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context);
	}

	public ScrollGridView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	public ScrollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ScrollGridView(Context context) {
		super(context);
		init(context);
	}


	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 is the largest size a measure spec can hold, so with AT_MOST the
		// grid takes the height of all its rows instead of scrolling inside a scrolling parent.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
	public void init(Context context){
		mAdapter=new GridPicAdapter(context);
		setAdapter(mAdapter);
	}
	
	public void initList(List<Picture> list){
		// One picture uses one column, four use a 2×2 grid, and any other count, including zero,
		// uses three columns.
		if(list.size()==1){
			setNumColumns(1);
		}else if(list.size()==4){
			setNumColumns(2);
		}else{
			setNumColumns(3);
		}
		mAdapter.addOnceData(list);
	}
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;
        if (mTouchInvalidPosListener == null) {
            result = super.onTouchEvent(event);
        } else {
            if (!isEnabled()) {
                // While the view is disabled, the event is consumed when the view is clickable,
                // without passing it to the grid, as a disabled view does.
                result = isClickable() || isLongClickable();
            } else {
                final int motionPosition = pointToPosition((int) event.getX(), (int) event.getY());
                if (motionPosition == AdapterView.INVALID_POSITION) {
                    // The grid still sees the event so its touch state stays consistent, but the
                    // listener's return value decides whether the event is consumed.
                    super.onTouchEvent(event);
                    result = mTouchInvalidPosListener.onTouchInvalidPosition(event.getActionMasked());
                } else {
                    result = super.onTouchEvent(event);
                }
            }
        }
        return result;
    }
    
    
    public void setOnTouchInvalidPositionListener(OnTouchInvalidPositionListener listener) {
        mTouchInvalidPosListener = listener;
    }
    
    public interface OnTouchInvalidPositionListener {
        boolean onTouchInvalidPosition(int action);
    }

}
