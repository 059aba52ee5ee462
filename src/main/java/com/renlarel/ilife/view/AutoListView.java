/*
 * Pull-to-refresh and load-more list. The header sits hidden above the first row through a
 * negative top padding equal to its height; a drag that starts with the header position visible
 * lowers it and moves the state from NONE to PULL to RELEASE. Lifting the finger in RELEASE enters
 * REFRESHING and calls onRefresh, which lasts until the caller invokes onRefreshComplete.
 * Load-more fires onLoad when scrolling stops with the footer visible, then waits for
 * onLoadComplete, and setResultSize decides whether another page may be requested.
 */
package com.renlarel.ilife.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renlarel.ilife.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 下拉刷新、滑到底部自动加载更多的ListView。
 * Header pull_to_refresh_header (arrow, tip, lastUpdate, refreshing) is the first list position,
 * footer listview_footer (loadFull, noData, more, loading) the last.
 */
public class AutoListView extends ListView implements AbsListView.OnScrollListener {

	// 下拉刷新的状态
	private static final int NONE = 0;
	private static final int PULL = 1;
	private static final int RELEASE = 2;
	private static final int REFRESHING = 3;

	// 实际滑动距离与头部移动距离的比例
	private static final int RATIO = 2;

	/**
	 * 每页条数，与OrderListFragment的pageSize一致：返回条数少于它时表示已全部加载
	 */
	private static final int PAGE_SIZE = 100;

	private View header;
	private ImageView arrow;
	private TextView tip;
	private TextView lastUpdate;
	private ProgressBar refreshing;

	private View footer;
	private TextView loadFull;
	private TextView noData;
	private TextView more;
	private ProgressBar loading;

	private RotateAnimation animation;
	private RotateAnimation reverseAnimation;

	private int headerContentHeight;
	private int startY;
	/**
	 * Set only when a touch begins with position 0, the header, first on screen; startY holds that
	 * touch's y.
	 */
	private boolean isRecorded;
	private int state = NONE;

	private int firstVisibleItem;
	private boolean isLoading;
	private boolean isLoadFull;

	private OnRefreshListener onRefreshListener;
	private OnLoadListener onLoadListener;

	public AutoListView(Context context) {
		super(context);
		initView(context);
	}

	public AutoListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public AutoListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		// Turns the arrow 180 degrees about its centre in 100 ms and, with fill-after, holds the
		// end pose.
		animation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		animation.setInterpolator(new LinearInterpolator());
		animation.setDuration(100);
		animation.setFillAfter(true);

		reverseAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		reverseAnimation.setInterpolator(new LinearInterpolator());
		reverseAnimation.setDuration(100);
		reverseAnimation.setFillAfter(true);

		LayoutInflater inflater = LayoutInflater.from(context);
		header = inflater.inflate(R.layout.pull_to_refresh_header, null);
		arrow = (ImageView) header.findViewById(R.id.arrow);
		tip = (TextView) header.findViewById(R.id.tip);
		lastUpdate = (TextView) header.findViewById(R.id.lastUpdate);
		refreshing = (ProgressBar) header.findViewById(R.id.refreshing);

		footer = inflater.inflate(R.layout.listview_footer, null);
		loadFull = (TextView) footer.findViewById(R.id.loadFull);
		noData = (TextView) footer.findViewById(R.id.noData);
		more = (TextView) footer.findViewById(R.id.more);
		loading = (ProgressBar) footer.findViewById(R.id.loading);

		// 头部先收起在列表上方
		measureView(header);
		// The header is not attached yet, so measureView measures it by hand; its height sets both
		// the hiding padding and the RELEASE threshold.
		headerContentHeight = header.getMeasuredHeight();
		topPadding(-headerContentHeight);
		addHeaderView(header);
		addFooterView(footer);
		refreshHeaderViewByState();
		// This class does not override setOnScrollListener, so a later call replaces this listener
		// and firstVisibleItem and load-more stop updating.
		super.setOnScrollListener(this);
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}

	public void setOnLoadListener(OnLoadListener onLoadListener) {
		this.onLoadListener = onLoadListener;
	}

	/**
	 * 刷新结束：收起头部，记录更新时间
	 */
	public void onRefreshComplete() {
		// Formatted to the minute with the default locale and time zone.
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
		lastUpdate.setText(getContext().getString(R.string.lastUpdateTime, time));
		// Returning to NONE hides the header again.
		state = NONE;
		refreshHeaderViewByState();
	}

	/**
	 * 加载更多结束
	 */
	public void onLoadComplete() {
		// Only clears the flag; the footer changes only in setResultSize.
		isLoading = false;
	}

	/**
	 * 根据本次返回的条数设置底部：0条为无数据，不满一页为已全部加载，否则可继续加载
	 */
	public void setResultSize(int resultSize) {
		// With PAGE_SIZE 100: 0 rows shows the no-data text, 40 rows the all-loaded text, and 100
		// rows the loading views; only the last leaves isLoadFull false, so more pages may be
		// requested.
		if (resultSize == 0) {
			isLoadFull = true;
			loadFull.setVisibility(View.GONE);
			loading.setVisibility(View.GONE);
			more.setVisibility(View.GONE);
			noData.setVisibility(View.VISIBLE);
		} else if (resultSize < PAGE_SIZE) {
			isLoadFull = true;
			loadFull.setVisibility(View.VISIBLE);
			loading.setVisibility(View.GONE);
			more.setVisibility(View.GONE);
			noData.setVisibility(View.GONE);
		} else {
			isLoadFull = false;
			loadFull.setVisibility(View.GONE);
			loading.setVisibility(View.VISIBLE);
			more.setVisibility(View.VISIBLE);
			noData.setVisibility(View.GONE);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 停在最后一项(底部)时加载更多
		if (scrollState == SCROLL_STATE_IDLE && !isLoading && !isLoadFull && onLoadListener != null
				&& view.getLastVisiblePosition() == view.getCount() - 1) {
			// getCount includes header and footer, so the last position checked is the footer; a
			// load starts only when scrolling stops with it visible, and this flag blocks repeats
			// until onLoadComplete.
			isLoading = true;
			onLoadListener.onLoad();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (firstVisibleItem == 0) {
				isRecorded = true;
				startY = (int) ev.getY();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			whenMove(ev);
			break;
		// CANCEL is handled like UP: a drag ending in PULL snaps back, one ending in RELEASE
		// starts refreshing and calls the listener.
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			if (state == PULL) {
				state = NONE;
				refreshHeaderViewByState();
			} else if (state == RELEASE) {
				state = REFRESHING;
				refreshHeaderViewByState();
				if (onRefreshListener != null) {
					onRefreshListener.onRefresh();
				}
			}
			isRecorded = false;
			break;
		}
		// Always passed on, so the list still scrolls normally.
		return super.onTouchEvent(ev);
	}

	// 手指移动时根据距离切换下拉/松开状态
	private void whenMove(MotionEvent ev) {
		if (!isRecorded || state == REFRESHING) {
			return;
		}
		// Finger travel is halved: with a 60-pixel header, 100 pixels down gives space 50, PULL
		// and padding −10; 140 pixels gives 70, which exceeds 60, so RELEASE and padding 10.
		int space = ((int) ev.getY() - startY) / RATIO;
		int topPadding = space - headerContentHeight;
		// Dragging back to or above the start point returns to NONE, hiding the header.
		if (space <= 0) {
			if (state != NONE) {
				state = NONE;
				refreshHeaderViewByState();
			}
			return;
		}
		if (state == NONE || state == PULL || state == RELEASE) {
			int oldState = state;
			state = space > headerContentHeight ? RELEASE : PULL;
			if (oldState != state) {
				refreshHeaderViewByState();
				// RELEASE to PULL plays the reverse turn here; the forward turn for PULL to
				// RELEASE starts inside refreshHeaderViewByState.
				if (oldState == RELEASE && state == PULL) {
					arrow.clearAnimation();
					arrow.startAnimation(reverseAnimation);
				}
			}
			// Runs on every move, also without a state change, so the header follows the finger.
			topPadding(topPadding);
		}
	}

	// 根据当前状态调整头部显示
	private void refreshHeaderViewByState() {
		switch (state) {
		case NONE:
			topPadding(-headerContentHeight);
			tip.setText(R.string.pull_to_refresh);
			refreshing.setVisibility(View.GONE);
			arrow.clearAnimation();
			arrow.setImageResource(R.drawable.pull_to_refresh_arrow);
			arrow.setVisibility(View.VISIBLE);
			break;
		case PULL:
			arrow.setVisibility(View.VISIBLE);
			tip.setVisibility(View.VISIBLE);
			lastUpdate.setVisibility(View.VISIBLE);
			refreshing.setVisibility(View.GONE);
			tip.setText(R.string.pull_to_refresh);
			break;
		case RELEASE:
			arrow.setVisibility(View.VISIBLE);
			tip.setVisibility(View.VISIBLE);
			lastUpdate.setVisibility(View.VISIBLE);
			refreshing.setVisibility(View.GONE);
			tip.setText(R.string.release_to_refresh);
			arrow.clearAnimation();
			arrow.startAnimation(animation);
			break;
		case REFRESHING:
			// Shows the header at full height while the refresh runs.
			topPadding(0);
			refreshing.setVisibility(View.VISIBLE);
			arrow.clearAnimation();
			arrow.setVisibility(View.GONE);
			tip.setVisibility(View.VISIBLE);
			tip.setText(R.string.pull_to_refresh_refreshing_label);
			break;
		}
	}

	private void topPadding(int topPadding) {
		header.setPadding(header.getPaddingLeft(), topPadding, header.getPaddingRight(),
				header.getPaddingBottom());
		header.invalidate();
	}

	// 测量头部高度
	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// A parent spec of 0 is unspecified mode, so the width is unconstrained; the height is
		// exact only for a positive fixed layout height, otherwise the natural height is measured.
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int childHeightSpec;
		if (p.height > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(p.height, MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	/**
	 * 下拉刷新监听
	 */
	public interface OnRefreshListener {
		/**
		 * Called when a drag is released in RELEASE.
		 */
		public void onRefresh();
	}

	/**
	 * 加载更多监听
	 */
	public interface OnLoadListener {
		/**
		 * Called when scrolling stops with the footer visible, unless a load is running or
		 * setResultSize marked the list full.
		 */
		public void onLoad();
	}
}
