/*
 * Looping loading indicator that draws one of four decoded frames on each redraw and then moves to
 * the next, wrapping after the fourth. The view's size is fixed to the first frame's dimensions,
 * and callers animate it by calling changeBitmap repeatedly.
 */
package com.zenteza.gaokao.view.loading;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.zenteza.gaokao.R;

public class BitmapLoadingView extends View {
  
  /**
   * These are decoded as field initializers, which run after the View super constructor, so
   * getResources is already available here.
   */
  private Bitmap mLoadingBitmap_01 = BitmapFactory.decodeResource(getResources(), R.drawable.loading_01);
  private Bitmap mLoadingBitmap_02 = BitmapFactory.decodeResource(getResources(), R.drawable.loading_02);
  private Bitmap mLoadingBitmap_03 = BitmapFactory.decodeResource(getResources(), R.drawable.loading_03);
  private Bitmap mLoadingBitmap_04 = BitmapFactory.decodeResource(getResources(), R.drawable.loading_04);
  private LoadType mLoadType = LoadType.LOADING_01;
  private Paint mPaint;
  private int bitmapWidth;
  private int bitmapHeight;
  
  public BitmapLoadingView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init();
  }

  public BitmapLoadingView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public BitmapLoadingView(Context context) {
    this(context, null);
  }
  
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // Overrides whatever the parent allowed: the view always measures to the first frame's width
    // and height.
    setMeasuredDimension(bitmapWidth, bitmapHeight);
  }
  
  private void init(){
    mPaint = new Paint();
    mPaint.setAntiAlias(true);
    mPaint.setDither(true);
    mPaint.setStyle(Paint.Style.FILL);
    bitmapWidth = mLoadingBitmap_01.getWidth();
    bitmapHeight = mLoadingBitmap_01.getHeight();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (getVisibility() == View.GONE) return;
    // Every onDraw advances the frame, not only those triggered by changeBitmap: starting at
    // LOADING_01, four draws show 01, 02, 03 and 04 and leave the state back at 01.
    switch (mLoadType) {
      case LOADING_01:
        canvas.drawBitmap(mLoadingBitmap_01, 0, 0, mPaint);
        mLoadType = LoadType.LOADING_02;
        break;
      case LOADING_02:
        canvas.drawBitmap(mLoadingBitmap_02, 0, 0, mPaint);
        mLoadType = LoadType.LOADING_03;
        break;
      case LOADING_03:
        canvas.drawBitmap(mLoadingBitmap_03, 0, 0, mPaint);
        mLoadType = LoadType.LOADING_04;
        break;
      case LOADING_04:
        canvas.drawBitmap(mLoadingBitmap_04, 0, 0, mPaint);
        mLoadType = LoadType.LOADING_01;
        break;
    }
  }
  
  /**
   * Only requests a redraw; the frame itself changes in onDraw.
   */
  public void changeBitmap(){
    invalidate();
  }
  
  public static enum LoadType{
    LOADING_01, LOADING_02, LOADING_03, LOADING_04
  }
  
}
