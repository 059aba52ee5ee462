/*
 * Vertical letter index. onDraw divides the height into equal rows, one per entry in LETTERS, and
 * paints each label centred, with the chosen row in red. dispatchTouchEvent turns the finger's y
 * into a row index. On a new valid row it records the row, calls the listener and shows the letter
 * in the optional TextView. On lift or cancel it clears the choice and hides that TextView. Every
 * touch event is consumed.
 */
package com.renlarel.ilife.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Letter index bar beside an A–Z list ("*" = 常用, "#" = others). Touching a letter tells the
 * listener and shows the letter in the given TextView until the finger is lifted.
 */
public class MySideBar extends View {

	private static final String[] LETTERS = { "*", "A", "B", "C", "D", "E", "F", "G", "H", "I",
			"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	private OnTouchingLetterChangedListener listener;
	private TextView textView;
	/**
	 * Index into LETTERS of the highlighted row, or -1 for none. It is reset on ACTION_UP and
	 * ACTION_CANCEL.
	 */
	private int choose = -1;// 当前选中的字母
	private final Paint paint = new Paint();

	public MySideBar(Context context) {
		super(context);
	}

	public MySideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MySideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setTextView(TextView textView) {
		this.textView = textView;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		int width = getWidth();
		// Uses integer division. A 560-pixel view gives 560 / 28 = 20 pixels per row, and any
		// remainder is left unused at the bottom.
		int singleHeight = height / LETTERS.length;
		paint.setAntiAlias(true);
		// Text is 70% of a row, with a floor of 1 so that a zero-height view still gets a valid
		// text size.
		paint.setTextSize(Math.max(singleHeight * 0.7f, 1f));
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == choose ? Color.RED : Color.DKGRAY);
			float x = width / 2f - paint.measureText(LETTERS[i]) / 2f;
			// The text baseline sits at the bottom of row i. With 20-pixel rows, row 1 ("A") is
			// drawn at y = 40.
			float y = singleHeight * (i + 1);
			canvas.drawText(LETTERS[i], x, y, paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		int height = getHeight();
		// Proportional mapping: with height 560, y = 45 gives 45 / 560 * 28 = 2.25, which
		// truncates to index 2 ("B"). A y above the top or past the bottom falls outside 0..27 and
		// is ignored below.
		int index = height > 0 ? (int) (event.getY() / height * LETTERS.length) : -1;
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			choose = -1;
			if (textView != null) {
				textView.setVisibility(View.INVISIBLE);
			}
			invalidate();
			return true;
		}
		// Only a change of row notifies the listener, so sliding within one letter fires it once.
		if (index != choose && index >= 0 && index < LETTERS.length) {
			choose = index;
			if (listener != null) {
				listener.onTouchingLetterChanged(LETTERS[index]);
			}
			if (textView != null) {
				textView.setText(LETTERS[index]);
				textView.setVisibility(View.VISIBLE);
			}
			invalidate();
		}
		return true;
	}

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}
}
