/*
 * Vertical picker holding a current index and a pixel offset from the centred position. The
 * scroller feeds drag and fling deltas to doScroll, which moves the index each time the offset
 * passes half an item and keeps the remainder. Every measure and draw rebuilds the child views
 * around the index and draws them shifted so that it sits between the two lines. Listeners hear
 * index changes, the start and end of a scroll, and taps on other items.
 */
package com.renlarel.ilife.ahibernate.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.LinkedList;
import java.util.List;

import unnamed.BaseWheelAdapter;
import unnamed.FlingScroller2;
import unnamed.ItemFilter;
import unnamed.OnWheelChangedListener;
import unnamed.OnWheelItemSelectedListener;
import unnamed.OnWheelScrollListener;
import unnamed.WheelViewRecycler;

/**
 * 竖直滚轮选择控件。
 * The item views come from a BaseWheelAdapter and sit in an internal LinearLayout, which is drawn
 * shifted so that the current item is centred; FlingScroller2 turns drags and flings into
 * scroll steps, and WheelViewRecycler reuses the views that scroll out.
 */
public class WheelView extends View {

	private static final int DEF_VISIBLE_ITEMS = 5;
	private static final int LINE_COLOR = 0xFFBBBBBB;

	private int currentItem = 0;
	private int visibleItems = DEF_VISIBLE_ITEMS;
	/**
	 * 0 means unknown; getItemHeight then caches the first child's measured height, and
	 * setViewAdapter clears it again.
	 */
	private int itemHeight = 0;
	private boolean isCyclic = false;

	private BaseWheelAdapter viewAdapter;
	private LinearLayout itemsLayout;
	// adapter position of the first child of itemsLayout
	private int firstItem;
	private WheelViewRecycler recycler = new WheelViewRecycler(this);

	private FlingScroller2 scroller;
	private boolean isScrollingPerformed;
	/**
	 * Pixel shift of the drawn items from centre; at a non-cyclic end doScroll leaves it growing
	 * until onScrolled caps it.
	 */
	private int scrollingOffset;
	private Paint linePaint;

	private List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();
	private List<OnWheelScrollListener> scrollingListeners = new LinkedList<OnWheelScrollListener>();
	private List<OnWheelItemSelectedListener> selectedListeners = new LinkedList<OnWheelItemSelectedListener>();

	public WheelView(Context context) {
		super(context);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		// scrollListener is a field initializer, run before the constructor body calls init, so
		// the scroller receives a non-null listener.
		scroller = new FlingScroller2(getContext(), scrollListener);
		itemsLayout = new LinearLayout(context);
		itemsLayout.setOrientation(LinearLayout.VERTICAL);
		linePaint = new Paint();
		linePaint.setColor(LINE_COLOR);
		linePaint.setStrokeWidth(2);
	}

	FlingScroller2.ScrollListener scrollListener = new FlingScroller2.ScrollListener() {
		@Override
		public void onScrollStarted() {
			isScrollingPerformed = true;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingStarted(WheelView.this);
			}
		}

		@Override
		public void onScrolled(int delta) {
			doScroll(delta);
			int height = getHeight();
			// An offset beyond the view height, e.g. from dragging past a non-cyclic end, is
			// capped at that height and the scroll is stopped.
			if (scrollingOffset > height || scrollingOffset < -height) {
				scrollingOffset = scrollingOffset > 0 ? height : -height;
				scroller.stopScroll();
			}
		}

		@Override
		public void onScrollStopped() {
			if (isScrollingPerformed) {
				for (OnWheelScrollListener listener : scrollingListeners) {
					listener.onScrollingFinished(WheelView.this);
				}
				isScrollingPerformed = false;
			}
			scrollingOffset = 0;
			invalidate();
		}

		@Override
		public void onScrollFinished() {
			// 回到当前项的正中
			if (Math.abs(scrollingOffset) > 1) {
				// Offsets of 1 pixel or less start no further scroll.
				scroller.startScroll(scrollingOffset, 0);
			}
		}
	};

	public void setViewAdapter(BaseWheelAdapter viewAdapter) {
		this.viewAdapter = viewAdapter;
		// Drops the old adapter's views and resets itemHeight so it is read from the new views;
		// currentItem is kept unchanged.
		recycler.clearViews();
		itemsLayout.removeAllViews();
		itemHeight = 0;
		requestLayout();
		invalidate();
	}

	public BaseWheelAdapter getViewAdapter() {
		return viewAdapter;
	}

	public boolean isCyclic() {
		return isCyclic;
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		invalidate();
	}

	public void setVisibleItems(int count) {
		// Must be positive: getItemHeight divides by it before any item has been measured.
		visibleItems = count;
		requestLayout();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		setCurrentItem(index, false);
	}

	/**
	 * 设置当前项；animated为true时滚动过去
	 */
	public void setCurrentItem(int index, boolean animated) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		// Non-cyclic wheels ignore out-of-range indexes; cyclic ones wrap them, e.g. with 10 items
		// -3 becomes 7 and 12 becomes 2.
		if (index < 0 || index >= count) {
			if (!isCyclic) {
				return;
			}
			while (index < 0) {
				index += count;
			}
			index %= count;
		}
		if (index == currentItem) {
			return;
		}
		// Scrolls the pixel distance instead of jumping, e.g. from 2 to 5 with 40-pixel items and
		// offset 10: 3 × 40 − 10 = 110; listeners then hear each step through doScroll.
		if (animated && getItemHeight() > 0) {
			int itemsToScroll = index - currentItem;
			scroller.startScroll(itemsToScroll * getItemHeight() - scrollingOffset, 0);
		} else {
			scrollingOffset = 0;
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, currentItem);
			}
			invalidate();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public void addItemSelectedListener(OnWheelItemSelectedListener listener) {
		selectedListeners.add(listener);
	}

	private int getItemsCount() {
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	private int getItemHeight() {
		if (itemHeight != 0) {
			return itemHeight;
		}
		if (itemsLayout.getChildCount() > 0 && itemsLayout.getChildAt(0).getMeasuredHeight() > 0) {
			itemHeight = itemsLayout.getChildAt(0).getMeasuredHeight();
			return itemHeight;
		}
		// Uncached fallback used before any child is measured, e.g. 200 pixels over 5 items gives
		// 40.
		return getHeight() / visibleItems;
	}

	// 滚动delta像素，越过半项时切换当前项
	private void doScroll(int delta) {
		int count = getItemsCount();
		int height = getItemHeight();
		if (count == 0 || height == 0) {
			return;
		}
		scrollingOffset += delta;
		// With 40-pixel items at index 5, a delta of 50 gives offset 50, passed = round(1.25) = 1,
		// index 4 and remainder 10, so positive deltas move toward lower indexes.
		int passed = Math.round(scrollingOffset / (float) height);
		int pos = currentItem - passed;
		if (isCyclic) {
			while (pos < 0) {
				pos += count;
			}
			pos %= count;
		} else {
			// At an end the offset is kept whole: at index 0 with offset 50, pos −1 clamps to 0
			// and passed becomes 0.
			pos = Math.max(0, Math.min(count - 1, pos));
			passed = currentItem - pos;
		}
		// Computed before setCurrentItem, which zeroes scrollingOffset on its immediate path, and
		// restored after it.
		int offset = scrollingOffset - passed * height;
		if (pos != currentItem) {
			setCurrentItem(pos, false);
		}
		scrollingOffset = offset;
		invalidate();
	}

	// 重新生成当前项上下各(visibleItems/2 + 1)项的视图
	private void rebuildItems() {
		// With 5 visible items, index 10 yields positions 7 to 13.
		final int first = currentItem - (visibleItems / 2 + 1);
		final int last = currentItem + (visibleItems / 2 + 1);
		// firstItem is updated only after the new views are added, so the recycler receives the
		// old first child's position.
		recycler.recycleItems(itemsLayout, firstItem, new ItemFilter() {
			@Override
			public boolean accept(int index) {
				return false;
			}
		});
		// Out-of-range positions get an empty item rather than being skipped, which keeps child k
		// at position firstItem + k.
		for (int i = first; i <= last; i++) {
			View view = getItemView(i);
			if (view != null) {
				itemsLayout.addView(view);
			}
		}
		firstItem = first;
	}

	private View getItemView(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return null;
		}
		if (index < 0 || index >= count) {
			if (!isCyclic) {
				return viewAdapter.getEmptyItem(recycler.getEmptyView(), itemsLayout);
			}
			while (index < 0) {
				index += count;
			}
			index %= count;
		}
		return viewAdapter.getItem(index, recycler.getCachedView(), itemsLayout);
	}

	private void layoutItems(int width) {
		itemsLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		itemsLayout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		itemsLayout.layout(0, 0, width, itemsLayout.getMeasuredHeight());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		rebuildItems();
		layoutItems(width);
		// Desired height is item height times visibleItems, e.g. 40 × 5 = 200, then fitted to the
		// parent's spec.
		int height = getItemHeight() * visibleItems;
		setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec)
				, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (getItemsCount() == 0) {
			return;
		}
		rebuildItems();
		layoutItems(getWidth());
		int height = getItemHeight();

		canvas.save();
		// The current item is child visibleItems/2 + 1; with 5 items, 40-pixel rows and a
		// 200-pixel view, top = 3 × 40 + (40 − 200)/2 = 40, placing that child at 80 to 120.
		int top = (currentItem - firstItem) * height + (height - getHeight()) / 2;
		canvas.translate(0, -top + scrollingOffset);
		itemsLayout.draw(canvas);
		canvas.restore();

		// 选中项上下两条线
		int center = getHeight() / 2;
		canvas.drawLine(0, center - height / 2, getWidth(), center - height / 2, linePaint);
		canvas.drawLine(0, center + height / 2, getWidth(), center + height / 2, linePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getItemsCount() == 0) {
			return true;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			if (getParent() != null) {
				// Stops an enclosing scroll container from taking over the drag.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (!isScrollingPerformed && getItemHeight() > 0) {
				// 点击某一项时选中它
				int distance = (int) event.getY() - getHeight() / 2;
				// E.g. y 170 in a 200-pixel view with 40-pixel items gives 70 pixels and
				// round(1.75) = 2 items below. A tap on the centre item, or past a non-cyclic end,
				// changes nothing.
				int items = Math.round(distance / (float) getItemHeight());
				int pos = currentItem + items;
				if (items != 0 && (isCyclic || (pos >= 0 && pos < getItemsCount()))) {
					setCurrentItem(pos, false);
					for (OnWheelItemSelectedListener listener : selectedListeners) {
						listener.onItemSelected(this, currentItem);
					}
				}
			}
			break;
		}
		// Every event, a handled tap included, still goes to the scroller, which decides the
		// return value.
		return scroller.onTouchEvent(event);
	}
}
