/*
 * Draws a three-row wheel of values from minValue to maxValue on its own canvas and changes the
 * value by drag, fling or tap. Touch moves currentScrollOffset through scrollBy, which steps the
 * value each time the offset passes one gap height. The fling and adjust scrollers feed scrollBy
 * from computeScroll, and the adjust scroller snaps the wheel back onto a row. Scroll, tap and
 * typed changes go through setValueInternal, which clamps or wraps the value, refreshes the input
 * text and selectorIndices, and notifies the listener. The hidden EditText is shown for typing,
 * and handleFocusLost commits what was typed.
 */
package com.renlarel.ilife.activity.shoppingtrolley;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlarel.ilife.R;

import unnamed.FlingScroller;
import unnamed.NumberPickerFocusListener;

/**
 * 滚轮式数字选择器 (系统NumberPicker的移植版，支持低版本)。
 * Three items are drawn: the selected one between the two dividers, its neighbours above and
 * below. Dragging or flinging moves the wheel; a tap above or below the middle steps by one.
 * The input text (np__numberpicker_input) is the first child; it is shown only while typing, and
 * only when the picker is editable.
 */
public class NumberPicker extends LinearLayout {

	private static final int SELECTOR_WHEEL_ITEM_COUNT = 3;
	/**
	 * Index 1, the middle of the three rows, which holds the selected value.
	 */
	private static final int SELECTOR_MIDDLE_ITEM_INDEX = SELECTOR_WHEEL_ITEM_COUNT / 2;
	/**
	 * The system maximum fling velocity is divided by this; with a system maximum of 8000 px/s,
	 * flings are capped at 1000 px/s.
	 */
	private static final int SELECTOR_MAX_FLING_VELOCITY_ADJUSTMENT = 8;
	private static final int SELECTOR_ADJUSTMENT_DURATION_MILLIS = 800;
	private static final int CHANGE_CURRENT_BY_ONE_SCROLL_DURATION = 300;
	private static final int DEFAULT_SELECTION_DIVIDER_HEIGHT = 2;
	private static final int DEFAULT_SELECTION_DIVIDERS_DISTANCE = 48;
	private static final int DEFAULT_MAX_HEIGHT = 180;
	private static final int DEFAULT_MIN_WIDTH = 64;

	private static final int SCROLL_STATE_IDLE = 0;
	private static final int SCROLL_STATE_TOUCH_SCROLL = 1;
	private static final int SCROLL_STATE_FLING = 2;

	private final EditText inputText;
	private final int selectionDividersDistance;
	private final int minHeight;
	private final int maxHeight;
	private final int minWidth;
	private final int maxWidth;
	private final int textSize;
	private final Paint selectorWheelPaint;
	private final Drawable selectionDivider;
	private final int selectionDividerHeight;
	private final FlingScroller flingScroller;
	private final FlingScroller adjustScroller;

	private String[] displayedValues;
	private int minValue;
	private int maxValue;
	private int value;
	private OnValueChangeListener onValueChangeListener;

	/**
	 * Values drawn in the three rows from top to bottom, rebuilt from value by
	 * initializeSelectorWheelIndices; without wrapping, entries past either end are drawn empty by
	 * getItemText.
	 */
	private final int[] selectorIndices = new int[SELECTOR_WHEEL_ITEM_COUNT];
	/**
	 * Vertical space in each row besides the text; scrollBy steps the value once the offset moves
	 * this far from rest.
	 */
	private int selectorTextGapHeight;
	private int selectorElementHeight;
	/**
	 * Baseline y of the top row when the wheel rests on a value; set on layout.
	 */
	private int initialScrollOffset = Integer.MIN_VALUE;
	/**
	 * Baseline y of the top row as currently drawn; scrolling moves it away from
	 * initialScrollOffset, and scrollBy pulls it back by one row height each time the value steps.
	 */
	private int currentScrollOffset;
	/**
	 * Last scroller y used by computeScroll; 0 marks a freshly started scroll, so the scroller's
	 * start y is taken instead.
	 */
	private int previousScrollerY;

	private VelocityTracker velocityTracker;
	private float lastDownEventY;
	private float lastDownOrMoveEventY;
	private final int touchSlop;
	private final int minimumFlingVelocity;
	private final int maximumFlingVelocity;

	private boolean wrapSelectorWheel;
	private boolean editable = true;
	private int scrollState = SCROLL_STATE_IDLE;
	/**
	 * Divider edges are computed in onLayout from the view height and are used only by onDraw.
	 */
	private int topSelectionDividerTop;
	private int bottomSelectionDividerBottom;

	/**
	 * 数值变化监听
	 */
	public interface OnValueChangeListener {
		void onValueChange(NumberPicker picker, int oldVal, int newVal);
	}

	public NumberPicker(Context context) {
		this(context, null);
	}

	public NumberPicker(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.numberPickerStyle);
	}

	public NumberPicker(Context context, AttributeSet attrs, int defStyle) {
		// defStyle is used only for the attribute lookup below and is not passed to the
		// LinearLayout constructor.
		super(context, attrs);
		setOrientation(VERTICAL);
		// 输入框显示在正中
		setGravity(Gravity.CENTER_VERTICAL);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NumberPicker, defStyle, 0);
		int layoutResId = a.getResourceId(R.styleable.NumberPicker_internalLayout,
				R.layout.number_picker_with_selector_wheel);
		Drawable divider = a.getDrawable(R.styleable.NumberPicker_selectionDivider);
		selectionDivider = divider != null ? divider
				: context.getResources().getDrawable(R.drawable.np_numberpicker_selection_divider);
		selectionDividerHeight = a.getDimensionPixelSize(R.styleable.NumberPicker_selectionDividerHeight,
				dp(DEFAULT_SELECTION_DIVIDER_HEIGHT));
		selectionDividersDistance = a.getDimensionPixelSize(
				R.styleable.NumberPicker_selectionDividersDistance, dp(DEFAULT_SELECTION_DIVIDERS_DISTANCE));
		minHeight = a.getDimensionPixelSize(R.styleable.NumberPicker_internalMinHeight, -1);
		maxHeight = a.getDimensionPixelSize(R.styleable.NumberPicker_internalMaxHeight, dp(DEFAULT_MAX_HEIGHT));
		minWidth = a.getDimensionPixelSize(R.styleable.NumberPicker_internalMinWidth, dp(DEFAULT_MIN_WIDTH));
		maxWidth = a.getDimensionPixelSize(R.styleable.NumberPicker_internalMaxWidth, -1);
		a.recycle();

		// The rows are painted in onDraw, which a LinearLayout skips unless this flag is cleared.
		setWillNotDraw(false);
		LayoutInflater.from(context).inflate(layoutResId, this, true);

		inputText = (EditText) findViewById(R.id.np__numberpicker_input);
		inputText.setOnFocusChangeListener(new NumberPickerFocusListener(this));
		inputText.setRawInputType(InputType.TYPE_CLASS_NUMBER);
		// Hidden until the middle row is tapped; INVISIBLE keeps its space in the layout, so it
		// stays centred over the middle row.
		inputText.setVisibility(View.INVISIBLE);

		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		minimumFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		maximumFlingVelocity = configuration.getScaledMaximumFlingVelocity()
				/ SELECTOR_MAX_FLING_VELOCITY_ADJUSTMENT;
		// The wheel paint copies the input's text size and colour, so typed text and drawn rows
		// look alike.
		textSize = (int) inputText.getTextSize();

		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(textSize);
		paint.setColor(inputText.getCurrentTextColor());
		selectorWheelPaint = paint;

		flingScroller = new FlingScroller(getContext(), null, true);
		adjustScroller = new FlingScroller(getContext(), new DecelerateInterpolator(2.5f));

		setVerticalFadingEdgeEnabled(true);
		// Puts the starting value, 0, into the input text.
		updateInputTextView();
	}

	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Each dimension is first capped by the max size, then raised to at least the min size
		// within what the parent allows.
		super.onMeasure(limitMeasureSpec(widthMeasureSpec, maxWidth),
				limitMeasureSpec(heightMeasureSpec, maxHeight));
		setMeasuredDimension(atLeast(minWidth, getMeasuredWidth(), widthMeasureSpec),
				atLeast(minHeight, getMeasuredHeight(), heightMeasureSpec));
	}

	// 限制最大尺寸
	private int limitMeasureSpec(int measureSpec, int maxSize) {
		// -1 means no limit. An EXACTLY spec is kept as is; AT_MOST 500 with a max of 180 becomes
		// EXACTLY 180; UNSPECIFIED becomes EXACTLY the max.
		if (maxSize == -1) {
			return measureSpec;
		}
		int size = MeasureSpec.getSize(measureSpec);
		switch (MeasureSpec.getMode(measureSpec)) {
		case MeasureSpec.EXACTLY:
			return measureSpec;
		case MeasureSpec.AT_MOST:
			return MeasureSpec.makeMeasureSpec(Math.min(size, maxSize), MeasureSpec.EXACTLY);
		default:
			return MeasureSpec.makeMeasureSpec(maxSize, MeasureSpec.EXACTLY);
		}
	}

	// 保证最小尺寸
	private int atLeast(int minSize, int measuredSize, int measureSpec) {
		if (minSize != -1) {
			// resolveSize keeps the result inside the parent's spec: a min of 64 with 40 measured
			// under AT_MOST 50 gives 50.
			return resolveSize(Math.max(minSize, measuredSize), measureSpec);
		}
		return measuredSize;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Row geometry and divider positions are recomputed only when the bounds change.
		if (changed) {
			initializeSelectorWheel();
			// The fading edge covers half of the height left over around one line of text.
			setFadingEdgeLength((bottom - top - textSize) / 2);
			// The dividers are centred around the middle row: height 180, distance 48 and divider
			// height 2 put the top divider at 64..66 and the bottom one at 114..116.
			topSelectionDividerTop = (getHeight() - selectionDividersDistance) / 2 - selectionDividerHeight;
			bottomSelectionDividerBottom = topSelectionDividerTop + 2 * selectionDividerHeight
					+ selectionDividersDistance;
		}
	}

	private void initializeSelectorWheel() {
		initializeSelectorWheelIndices();
		// The height left after three lines of text is shared equally as gaps: height 180 and text
		// 30 leave 90, so the gaps are 30 and each row is 60 high.
		int totalTextGapHeight = getHeight() - SELECTOR_WHEEL_ITEM_COUNT * textSize;
		selectorTextGapHeight = (int) (totalTextGapHeight / (float) SELECTOR_WHEEL_ITEM_COUNT + 0.5f);
		selectorElementHeight = textSize + selectorTextGapHeight;
		// 中间一项文字的基线落在控件正中
		Paint.FontMetrics fm = selectorWheelPaint.getFontMetrics();
		// Subtracting half of ascent plus descent centres the text vertically on the middle of the
		// view.
		int middleBaseline = (int) (getHeight() / 2 - (fm.ascent + fm.descent) / 2);
		// The top row's baseline sits one row above the middle one; a middle baseline of 100 with
		// 60-pixel rows gives an initial offset of 40.
		initialScrollOffset = middleBaseline - selectorElementHeight * SELECTOR_MIDDLE_ITEM_INDEX;
		currentScrollOffset = initialScrollOffset;
	}

	@Override
	protected float getTopFadingEdgeStrength() {
		return 0.9f;
	}

	@Override
	protected float getBottomFadingEdgeStrength() {
		return 0.9f;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Rows are drawn downward from the top baseline, currentScrollOffset, one row height
		// apart; the dividers are drawn afterwards, on top of the text.
		float x = (getRight() - getLeft()) / 2;
		float y = currentScrollOffset;
		for (int i = 0; i < selectorIndices.length; i++) {
			// 正在输入时中间一项由输入框显示
			if (i != SELECTOR_MIDDLE_ITEM_INDEX || inputText.getVisibility() != VISIBLE) {
				canvas.drawText(getItemText(selectorIndices[i]), x, y, selectorWheelPaint);
			}
			y += selectorElementHeight;
		}
		if (selectionDivider != null) {
			selectionDivider.setBounds(0, topSelectionDividerTop, getRight() - getLeft(),
					topSelectionDividerTop + selectionDividerHeight);
			selectionDivider.draw(canvas);
			selectionDivider.setBounds(0, bottomSelectionDividerBottom - selectionDividerHeight,
					getRight() - getLeft(), bottomSelectionDividerBottom);
			selectionDivider.draw(canvas);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Only a down event is intercepted; returning true sends it and the rest of the gesture to
		// onTouchEvent instead of to children such as the input text.
		if (!isEnabled() || event.getActionMasked() != MotionEvent.ACTION_DOWN) {
			return false;
		}
		hideInputText();
		lastDownOrMoveEventY = lastDownEventY = event.getY();
		// Stops parents, such as a scrolling list, from taking the drag over partway through the
		// gesture.
		getParent().requestDisallowInterceptTouchEvent(true);
		// A touch during a fling stops both scrollers and returns to idle; a touch during a
		// snap-back only stops the scrollers, leaving the wheel where they stopped.
		if (!flingScroller.isFinished()) {
			flingScroller.setFinished(true);
			adjustScroller.setFinished(true);
			onScrollStateChange(SCROLL_STATE_IDLE);
		} else if (!adjustScroller.isFinished()) {
			flingScroller.setFinished(true);
			adjustScroller.setFinished(true);
		}
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_MOVE: {
			float currentMoveY = event.getY();
			// Nothing scrolls until the finger has moved more than the touch slop from the down
			// point.
			if (scrollState != SCROLL_STATE_TOUCH_SCROLL) {
				if ((int) Math.abs(currentMoveY - lastDownEventY) > touchSlop) {
					onScrollStateChange(SCROLL_STATE_TOUCH_SCROLL);
				}
			} else {
				// Each move scrolls by the distance since the previous event: down at 100, then
				// moves to 120 and 130 with a slop under 20, switches state at 120 and scrolls 10
				// at 130, so the first 20 pixels are not applied.
				scrollBy(0, (int) (currentMoveY - lastDownOrMoveEventY));
				invalidate();
			}
			lastDownOrMoveEventY = currentMoveY;
			break;
		}
		case MotionEvent.ACTION_UP: {
			// Velocity is in pixels per second and capped at maximumFlingVelocity.
			velocityTracker.computeCurrentVelocity(1000, maximumFlingVelocity);
			int initialVelocity = (int) velocityTracker.getYVelocity();
			if (Math.abs(initialVelocity) > minimumFlingVelocity) {
				fling(initialVelocity);
				onScrollStateChange(SCROLL_STATE_FLING);
			} else {
				int deltaMoveY = (int) Math.abs(event.getY() - lastDownEventY);
				// A short movement counts as a tap; the row is y divided by the row height, minus
				// 1. With 60-pixel rows, y 130 gives 1 (one value up), y 30 gives -1 (one down)
				// and y 90 opens the input. The height check avoids dividing by zero before
				// layout.
				if (deltaMoveY <= touchSlop && selectorElementHeight > 0) {
					// 点击：上方减一，下方加一，中间进入输入
					int selectorIndexOffset = ((int) event.getY() / selectorElementHeight)
							- SELECTOR_MIDDLE_ITEM_INDEX;
					if (selectorIndexOffset > 0) {
						changeValueByOne(true);
					} else if (selectorIndexOffset < 0) {
						changeValueByOne(false);
					} else {
						showInputText();
					}
				} else {
					// A slow drag that ends between rows snaps to the nearest one.
					ensureScrollWheelAdjusted();
				}
				onScrollStateChange(SCROLL_STATE_IDLE);
			}
			// The tracker is released at the end of each gesture and obtained again on the next
			// event.
			velocityTracker.recycle();
			velocityTracker = null;
			break;
		}
		}
		return true;
	}

	@Override
	public void scrollBy(int x, int y) {
		// 尚未布局时没有可滚动的项
		if (selectorElementHeight <= 0) {
			return;
		}
		// Without wrapping, scrolling down at the minimum or up at the maximum is refused and the
		// offset reset, so the wheel cannot move past either end; a positive y shows smaller
		// values.
		if (!wrapSelectorWheel && y > 0 && selectorIndices[SELECTOR_MIDDLE_ITEM_INDEX] <= minValue) {
			currentScrollOffset = initialScrollOffset;
			return;
		}
		if (!wrapSelectorWheel && y < 0 && selectorIndices[SELECTOR_MIDDLE_ITEM_INDEX] >= maxValue) {
			currentScrollOffset = initialScrollOffset;
			return;
		}
		currentScrollOffset += y;
		// Each time the offset passes one gap from rest, it moves back one row and the value
		// steps: with a gap of 30 and rows of 60, an offset 35 below rest becomes 25 above it and
		// the value drops by one.
		while (currentScrollOffset - initialScrollOffset > selectorTextGapHeight) {
			currentScrollOffset -= selectorElementHeight;
			setValueInternal(selectorIndices[SELECTOR_MIDDLE_ITEM_INDEX] - 1, true);
			// Reaching an end without wrapping pins the offset back to rest, which also ends the
			// loop.
			if (!wrapSelectorWheel && selectorIndices[SELECTOR_MIDDLE_ITEM_INDEX] <= minValue) {
				currentScrollOffset = initialScrollOffset;
			}
		}
		while (currentScrollOffset - initialScrollOffset < -selectorTextGapHeight) {
			currentScrollOffset += selectorElementHeight;
			setValueInternal(selectorIndices[SELECTOR_MIDDLE_ITEM_INDEX] + 1, true);
			if (!wrapSelectorWheel && selectorIndices[SELECTOR_MIDDLE_ITEM_INDEX] >= maxValue) {
				currentScrollOffset = initialScrollOffset;
			}
		}
	}

	@Override
	public void computeScroll() {
		FlingScroller scroller = flingScroller;
		// The fling scroller goes first; the adjust scroller is advanced only after the fling has
		// finished.
		if (scroller.isFinished()) {
			scroller = adjustScroller;
			if (scroller.isFinished()) {
				return;
			}
		}
		scroller.computeScrollOffset();
		int currentScrollerY = scroller.getCurrY();
		// Starting from the scroller's start y turns its absolute positions into deltas for
		// scrollBy.
		if (previousScrollerY == 0) {
			previousScrollerY = scroller.getStartY();
		}
		scrollBy(0, currentScrollerY - previousScrollerY);
		previousScrollerY = currentScrollerY;
		// When a fling or a one-step scroll ends, a snap-back starts so the wheel rests on a row;
		// the end of a snap-back needs nothing more.
		if (scroller.isFinished()) {
			if (scroller == flingScroller) {
				ensureScrollWheelAdjusted();
				onScrollStateChange(SCROLL_STATE_IDLE);
			}
		} else {
			invalidate();
		}
	}

	@Override
	public int getSolidColor() {
		return 0;
	}

	private void fling(int velocityY) {
		// Reset so computeScroll measures from the new scroll's start position.
		previousScrollerY = 0;
		if (velocityY > 0) {
			flingScroller.fling(0, 0, 0, velocityY, 0, 0, 0, Integer.MAX_VALUE);
		} else {
			flingScroller.fling(0, Integer.MAX_VALUE, 0, velocityY, 0, 0, 0, Integer.MAX_VALUE);
		}
		invalidate();
	}

	// 滚动停在两项之间时回弹到最近的一项
	private boolean ensureScrollWheelAdjusted() {
		if (selectorElementHeight <= 0) {
			return false;
		}
		int deltaY = initialScrollOffset - currentScrollOffset;
		if (deltaY != 0) {
			previousScrollerY = 0;
			// Snaps to the nearer row: with 60-pixel rows, a deltaY of 40 becomes -20, finishing
			// the move to the next row instead of going back 40.
			if (Math.abs(deltaY) > selectorElementHeight / 2) {
				deltaY += (deltaY > 0) ? -selectorElementHeight : selectorElementHeight;
			}
			adjustScroller.startScroll(0, 0, 0, deltaY, SELECTOR_ADJUSTMENT_DURATION_MILLIS);
			invalidate();
			return true;
		}
		return false;
	}

	private void changeValueByOne(boolean increment) {
		hideInputText();
		// Before layout there are no rows to animate, so the value changes at once and the
		// listener is notified.
		if (selectorElementHeight == 0) {
			setValueInternal(value + (increment ? 1 : -1), true);
			return;
		}
		previousScrollerY = 0;
		// An increment scrolls up by one row over 300 ms; scrollBy steps the value once the offset
		// passes the gap, so the listener fires during the animation.
		flingScroller.startScroll(0, 0, 0, increment ? -selectorElementHeight : selectorElementHeight,
				CHANGE_CURRENT_BY_ONE_SCROLL_DURATION);
		invalidate();
	}

	private void onScrollStateChange(int state) {
		scrollState = state;
	}

	public void setOnValueChangedListener(OnValueChangeListener onValueChangedListener) {
		onValueChangeListener = onValueChangedListener;
	}

	public int getValue() {
		return value;
	}

	/**
	 * 设置当前值，不通知监听
	 */
	public void setValue(int value) {
		setValueInternal(value, false);
	}

	public void setMinValue(int minValue) {
		if (this.minValue == minValue) {
			return;
		}
		this.minValue = minValue;
		// Raises value to the new minimum directly, without notifying the listener.
		if (this.minValue > value) {
			value = this.minValue;
		}
		// Wrapping turns on when max minus min is more than 3: range 0..4 wraps, range 0..3 does
		// not.
		setWrapSelectorWheel(maxValue - this.minValue > selectorIndices.length);
		initializeSelectorWheelIndices();
		updateInputTextView();
		invalidate();
	}

	public void setMaxValue(int maxValue) {
		if (this.maxValue == maxValue) {
			return;
		}
		this.maxValue = maxValue;
		if (this.maxValue < value) {
			value = this.maxValue;
		}
		// As in setMinValue, value is lowered without a notification and wrapping follows the new
		// range.
		setWrapSelectorWheel(this.maxValue - minValue > selectorIndices.length);
		initializeSelectorWheelIndices();
		updateInputTextView();
		invalidate();
	}

	/**
	 * 设置显示的文字，下标对应 minValue 起的各个值
	 */
	public void setDisplayedValues(String[] displayedValues) {
		this.displayedValues = displayedValues;
		// Labels can be typed as free text; getSelectedPos matches them by prefix.
		inputText.setRawInputType(displayedValues != null ? InputType.TYPE_CLASS_TEXT
				: InputType.TYPE_CLASS_NUMBER);
		updateInputTextView();
		initializeSelectorWheelIndices();
		invalidate();
	}

	/**
	 * 是否循环滚动；项数不足以循环时忽略
	 */
	public void setWrapSelectorWheel(boolean wrapSelectorWheel) {
		// Wrapping can be turned off at any time but turned on only when max minus min is at least
		// 3, so a request to wrap range 0..2 is ignored.
		boolean wrappingAllowed = (maxValue - minValue) >= selectorIndices.length;
		if (!wrapSelectorWheel || wrappingAllowed) {
			this.wrapSelectorWheel = wrapSelectorWheel;
			initializeSelectorWheelIndices();
			invalidate();
		}
	}

	/**
	 * 是否允许点击中间一项后手动输入
	 */
	public void setEditable(boolean editable) {
		this.editable = editable;
		if (!editable) {
			hideInputText();
		}
	}

	private void showInputText() {
		if (!editable) {
			return;
		}
		updateInputTextView();
		inputText.setVisibility(VISIBLE);
		inputText.requestFocus();
		invalidate();
	}

	private void hideInputText() {
		if (inputText.getVisibility() == VISIBLE) {
			inputText.setVisibility(INVISIBLE);
			invalidate();
		}
	}

	private void setValueInternal(int current, boolean notifyChange) {
		// The same value returns at once, before clamping, and sends no notification.
		if (value == current) {
			return;
		}
		// Out-of-range values wrap around when wrapping is on and are otherwise clamped: in 0..9
		// without wrapping, 12 becomes 9.
		if (wrapSelectorWheel) {
			current = getWrappedSelectorIndex(current);
		} else {
			current = Math.max(current, minValue);
			current = Math.min(current, maxValue);
		}
		int previous = value;
		value = current;
		updateInputTextView();
		// Rechecked after clamping: a value of 9 with a request of 12 clamps back to 9 and
		// notifies nothing.
		if (notifyChange && onValueChangeListener != null && previous != current) {
			onValueChangeListener.onValueChange(this, previous, value);
		}
		initializeSelectorWheelIndices();
		invalidate();
	}

	private void initializeSelectorWheelIndices() {
		for (int i = 0; i < selectorIndices.length; i++) {
			int selectorIndex = value + (i - SELECTOR_MIDDLE_ITEM_INDEX);
			if (wrapSelectorWheel) {
				selectorIndex = getWrappedSelectorIndex(selectorIndex);
			}
			selectorIndices[i] = selectorIndex;
		}
	}

	private int getWrappedSelectorIndex(int selectorIndex) {
		if (selectorIndex > maxValue) {
			// For 0..9 (10 values), 11 maps to 0 + 11 % 10 = 1, and -1 maps to 9 - (10 % 10) = 9.
			return minValue + (selectorIndex - minValue) % (maxValue - minValue + 1);
		} else if (selectorIndex < minValue) {
			return maxValue - (maxValue - selectorIndex) % (maxValue - minValue + 1);
		}
		return selectorIndex;
	}

	// 超出范围的位置显示为空
	private String getItemText(int index) {
		if (index < minValue || index > maxValue) {
			return "";
		}
		if (displayedValues != null) {
			int i = index - minValue;
			// Labels are indexed from minValue, and a missing label shows empty: min 5 with three
			// labels shows nothing for 8.
			return i < displayedValues.length ? displayedValues[i] : "";
		}
		return String.valueOf(index);
	}

	private void updateInputTextView() {
		String text = getItemText(value);
		// Setting only on a change avoids extra text-change events for the same text.
		if (!text.equals(inputText.getText().toString())) {
			inputText.setText(text);
		}
	}

	// 输入框失去焦点时，按输入内容选中对应的值
	private void validateInputTextView(View v) {
		String str = String.valueOf(((TextView) v).getText());
		// Empty input restores the current value's text; any other input is matched and applied
		// with a notification.
		if (str.length() == 0) {
			updateInputTextView();
		} else {
			setValueInternal(getSelectedPos(str), true);
		}
		hideInputText();
	}

	private int getSelectedPos(String text) {
		if (displayedValues != null) {
			for (int i = 0; i < displayedValues.length; i++) {
				// The first label whose lowercase form starts with the typed text wins, so "ap"
				// picks whichever of "Apple" or "Apricot" comes first.
				if (displayedValues[i].toLowerCase().startsWith(text.toLowerCase())) {
					return minValue + i;
				}
			}
		}
		try {
			return Integer.parseInt(text);
		} catch (NumberFormatException e) {
			// Text that matches no label and is not a number selects minValue; a number outside
			// the range is clamped or wrapped by setValueInternal.
			return minValue;
		}
	}

	/**
	 * These static accessors let code outside this class reach the private input text and its
	 * validation.
	 */
	public static EditText getEditText(NumberPicker picker) {
		return picker.inputText;
	}

	public static void handleFocusLost(NumberPicker picker, View v) {
		picker.validateInputTextView(v);
	}
}
