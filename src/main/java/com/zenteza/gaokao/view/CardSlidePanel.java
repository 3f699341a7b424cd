/*
 * Shows articles as a stack of four reused cards, whose top card is dragged by ViewDragHelper. On
 * release, onViewReleased either settles the card back or starts a fly-out, and settle steps that
 * motion frame by frame. When a fly-out ends, vanish moves the card to the back, binds it to the
 * article four places ahead and informs the CardSwitchListener. isShowing is the index of the
 * article on the top card. flyType is set only while a card is flying, and it blocks new drags and
 * passes until the card is gone.
 */
package com.zenteza.gaokao.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.zenteza.gaokao.R;
import com.zenteza.gaokao.entity.Article;

import java.util.ArrayList;
import java.util.List;

/**
 * Stack of CardItemViews. The top card is dragged with ViewDragHelper; a card let go far enough
 * (or flung) leaves to that side, goes to the bottom of the stack and takes the next article.
 * Leaving to the right is type 1 (liked), to the left type 0.
 */
public class CardSlidePanel extends ViewGroup {

	private static final int VIEW_COUNT = 4;

	/** viewList.get(0) is the top card, drawn last. */
	private List<CardItemView> viewList = new ArrayList<CardItemView>();
	private List<Article> dataList = new ArrayList<Article>();
	/**
	 * Index in dataList of the top card's article; it grows by one each time a card vanishes.
	 */
	private int isShowing = 0;
	/**
	 * -1 when no card is flying, otherwise the side the flying card leaves to (1 right, 0 left).
	 */
	private int flyType = -1;
	/**
	 * From the card styleable: bottomMarginTop is room kept below the stack, and yOffsetStep is
	 * how much lower each deeper card sits.
	 */
	private int bottomMarginTop, yOffsetStep;
	private ViewDragHelper mDragHelper;
	private CardSwitchListener cardSwitchListener;

	public CardSlidePanel(Context context) {
		this(context, null);
	}

	public CardSlidePanel(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CardSlidePanel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.card);
		bottomMarginTop = a.getDimensionPixelSize(R.styleable.card_bottomMarginTop, 0);
		yOffsetStep = a.getDimensionPixelSize(R.styleable.card_yOffsetStep, 0);
		a.recycle();
		mDragHelper = ViewDragHelper.create(this, 1f, new DragCallback());
		for (int i = 0; i < VIEW_COUNT; i++) {
			final CardItemView card = new CardItemView(context);
			card.setClick(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onCardClick(card, v);
				}
			});
			// Until data arrives only the top card shows (with the login prompt when logged out).
			card.setVisibility(i == 0 ? VISIBLE : INVISIBLE);
			viewList.add(card);
			// Inserting at child index 0 puts each later card beneath the earlier ones, so child
			// order is the reverse of viewList.
			addView(card, 0);
		}
	}

	public void setCardSwitchListener(CardSwitchListener cardSwitchListener) {
		this.cardSwitchListener = cardSwitchListener;
	}

	public void fillData(List<Article> list) {
		// The caller's list is kept by reference, and binding restarts from its first article.
		dataList = list;
		isShowing = 0;
		for (int i = 0; i < viewList.size(); i++) {
			bindCard(viewList.get(i), i);
		}
		requestLayout();
		// onShow(0) is sent only when there is at least one article.
		if (dataList.size() > 0 && cardSwitchListener != null) {
			cardSwitchListener.onShow(0);
		}
	}

	private void bindCard(CardItemView card, int index) {
		// A card whose index is past the end of the data is hidden rather than removed.
		if (index < dataList.size()) {
			card.fillData(dataList.get(index));
			card.setVisibility(VISIBLE);
		} else {
			card.setVisibility(INVISIBLE);
		}
	}

	private void onCardClick(CardItemView card, View v) {
		if (cardSwitchListener == null) {
			return;
		}
		// A card's position in viewList plus isShowing gives its article index, e.g. isShowing 5
		// and the second card gives 6.
		int index = isShowing + viewList.indexOf(card);
		switch (v.getId()) {
		case R.id.image_like:
			card.clickLike();
			cardSwitchListener.onItemClick(v, index);
			cardSwitchListener.ClickLike(index);
			break;
		case R.id.image_pass:
			// A pass acts only on the top card while nothing is flying. smoothSlideViewTo returns
			// true when the card has distance to travel, and startFly(0) then runs it like a left
			// swipe.
			if (card == viewList.get(0) && flyType < 0
					&& mDragHelper.smoothSlideViewTo(card, -card.getWidth(), card.getTop())) {
				startFly(0);
			}
			break;
		case R.id.login_now_tv:
			cardSwitchListener.loginClick();
			break;
		}
	}

	private void startFly(int type) {
		flyType = type;
		if (cardSwitchListener != null) {
			cardSwitchListener.beforeCardVanish();
		}
		settle();
	}

	/** Steps the settle animation on each frame; when it ends a flown card leaves the stack. */
	private void settle() {
		// continueSettling(false) advances one step; while the card still moves, settle reposts
		// itself for the next animation frame.
		if (mDragHelper.continueSettling(false)) {
			ViewCompat.postOnAnimation(this, new Runnable() {
				@Override
				public void run() {
					settle();
				}
			});
		} else if (flyType >= 0) {
			vanish();
		}
	}

	private void vanish() {
		int type = flyType;
		flyType = -1;
		// The flown card goes to the end of viewList and to child index 0, so it becomes the
		// bottom, first-drawn card.
		CardItemView card = viewList.remove(0);
		viewList.add(card);
		removeView(card);
		addView(card, 0);
		// index keeps the vanished article's position, and isShowing moves to the next one.
		int index = isShowing++;
		// E.g. once isShowing becomes 1, the card is bound to article 4 (1 + 4 - 1), the one after
		// the three still showing; past the end it is hidden.
		bindCard(card, isShowing + VIEW_COUNT - 1);
		// The new layout puts the flown card, still off to the side, back into its slot in the
		// stack.
		requestLayout();
		if (cardSwitchListener != null) {
			cardSwitchListener.onCardVanish(index, type);
			cardSwitchListener.showWindow(index);
			// onShow is skipped once the last article has left.
			if (isShowing < dataList.size()) {
				cardSwitchListener.onShow(isShowing);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		int cardWidth = width - getPaddingLeft() - getPaddingRight();
		// Leaves room for bottomMarginTop and three offset steps so the deepest card still fits:
		// height 1000 with no padding, bottomMarginTop 50 and step 20 gives 890. A negative result
		// is measured as 0.
		int cardHeight = height - getPaddingTop() - getPaddingBottom() - bottomMarginTop
				- yOffsetStep * (VIEW_COUNT - 1);
		for (CardItemView card : viewList) {
			card.measure(MeasureSpec.makeMeasureSpec(cardWidth, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(Math.max(cardHeight, 0), MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// STATE_DRAGGING and STATE_SETTLING both count, so a layout pass during a drag or
		// animation leaves the top card where the helper put it.
		boolean dragging = mDragHelper.getViewDragState() != ViewDragHelper.STATE_IDLE;
		for (int i = 0; i < viewList.size(); i++) {
			CardItemView card = viewList.get(i);
			if (i == 0 && dragging) {
				continue;
			}
			// Each deeper card sits yOffsetStep lower and 4% narrower: scales 1, 0.96, 0.92 and
			// 0.88.
			int top = getPaddingTop() + yOffsetStep * i;
			card.layout(getPaddingLeft(), top, getPaddingLeft() + card.getMeasuredWidth(),
					top + card.getMeasuredHeight());
			card.setScaleX(1f - 0.04f * i);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return mDragHelper.shouldInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mDragHelper.processTouchEvent(event);
		// Returning true keeps the rest of the gesture coming to the panel and its drag helper.
		return true;
	}

	private class DragCallback extends ViewDragHelper.Callback {

		@Override
		public boolean tryCaptureView(View child, int pointerId) {
			// Only the top card can be grabbed, only while nothing flies, and only while it shows
			// an article.
			return child == viewList.get(0) && flyType < 0 && isShowing < dataList.size();
		}

		@Override
		public int clampViewPositionHorizontal(View child, int left, int dx) {
			// No clamping, so the card follows the finger in every direction.
			return left;
		}

		@Override
		public int clampViewPositionVertical(View child, int top, int dy) {
			return top;
		}

		@Override
		public int getViewHorizontalDragRange(View child) {
			// A non-zero range lets the helper start a horizontal drag even when a card's children
			// take clicks.
			return getWidth();
		}

		@Override
		public void onViewReleased(View child, float xvel, float yvel) {
			int dx = child.getLeft() - getPaddingLeft();
			int type = -1;
			// Release past a quarter of the width, or a fling over 1500 px/s, chooses a side; with
			// width 800, dx over 200 goes right (liked).
			if (dx > getWidth() / 4 || xvel > 1500) {
				type = 1;
			} else if (dx < -getWidth() / 4 || xvel < -1500) {
				type = 0;
			}
			if (type < 0) {
				// Settles back to the top card's slot; flyType stays -1, so no vanish follows.
				mDragHelper.settleCapturedViewAt(getPaddingLeft(), getPaddingTop());
				settle();
			} else {
				// Going right, the card's left edge goes to the panel's width; going left, its
				// right edge goes to 0; its top stays put.
				mDragHelper.settleCapturedViewAt(type == 1 ? getWidth() : -child.getWidth(),
						child.getTop());
				startFly(type);
			}
		}
	}

	public interface CardSwitchListener {
		void onShow(int index);

		/** type 1: swiped right (liked); type 0: swiped left or passed. */
		void onCardVanish(int index, int type);

		void onItemClick(View cardView, int index);

		void loginClick();

		/** Called after the card at index has left. */
		void showWindow(int index);

		void ClickLike(int index);

		void beforeCardVanish();
	}
}
