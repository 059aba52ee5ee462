/*
 * A placeholder panel for empty content: it inflates empty_view as its child and exposes setters
 * for an image, a message, a button and two extra text lines. Setting text on the message, the
 * button or either line also makes that view visible, and the colored variants tint one character
 * range. Clicks on the button and the two lines go to optional listeners; with none set, a click
 * does nothing.
 */
package com.renlarel.ilife.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlarel.ilife.R;

public class EmptyView extends LinearLayout {
	private Button btn;
	private ImageView iv_empty;
	private TextView tv_no_message, tv_1, tv_2;

	public EmptyView(Context context) {
		super(context);
		init();
	}

	public EmptyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();

	}

	private void init() {
		// Inflated with no parent, so the root's layout_ attributes are dropped and addView below
		// gives it default LinearLayout parameters.
		View v = LayoutInflater.from(getContext()).inflate(R.layout.empty_view,
				null);
		iv_empty = (ImageView) v.findViewById(R.id.iv_no_message);
		tv_no_message = (TextView) v.findViewById(R.id.tv_no_message);
		btn = (Button) v.findViewById(R.id.btn);
		tv_1 = (TextView) v.findViewById(R.id.tv_1);
		tv_2 = (TextView) v.findViewById(R.id.tv_2);

		addView(v);

		btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onButtonClickListener != null) {
					onButtonClickListener.onClick();
				}

			}
		});
		tv_1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onClickListener1 != null) {
					onClickListener1.onClick();
				}

			}
		});

		tv_2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onClickListener2 != null) {
					onClickListener2.onClick();
				}

			}
		});

	}

	public void setButtonBackground(int resid) {
		btn.setBackgroundResource(resid);
	}

	public void setButtonText(CharSequence text) {
		btn.setText(text);
		btn.setVisibility(View.VISIBLE);
	}

	public void setEmptyImageView(int resid) {
		// Sets the background rather than the image source, so the drawable is stretched to the
		// view's bounds.
		iv_empty.setBackgroundResource(resid);
	}

	public void setNoMessageText(CharSequence text) {
		tv_no_message.setText(text);
		tv_no_message.setVisibility(View.VISIBLE);
	}

	public void setTextView1Text(CharSequence text1) {
		tv_1.setVisibility(View.VISIBLE);
		tv_1.setText(text1);
	}

	public void setTextView2Text(CharSequence text2) {
		tv_2.setVisibility(View.VISIBLE);
		tv_2.setText(text2);
	}

	public void setTextView2Color(String text2, int start, int end) {
		tv_2.setVisibility(View.VISIBLE);
		Spannable span2 = new SpannableString(text2);
		// start and end are character indices into the text, with end exclusive; an out-of-range
		// pair makes setSpan throw IndexOutOfBoundsException. Example: "Go to settings" with 6 and
		// 14 colors "settings".
		span2.setSpan(new ForegroundColorSpan(Color.parseColor("#ffec7766")),
				start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		tv_2.setText(span2);
	}

	public void setTextView1Color(String text1, int start, int end) {
		tv_1.setVisibility(View.VISIBLE);
		SpannableString ss = new SpannableString(text1);
		// Follows the same index rule as setTextView2Color, applied to the first line.
		ss.setSpan(new ForegroundColorSpan(Color.parseColor("#ffec7766")),
				start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		tv_1.setText(ss);
	}

	public void setTextView1ClickListener(OnTextClickListener l) {
		onClickListener1 = l;
	}

	public void setTextView2ClickListener(OnTextClickListener l) {
		onClickListener2 = l;
	}

	/**
	 * Read at click time by the listeners set up in init, so they can be set or replaced at any
	 * time after construction.
	 */
	OnTextClickListener onClickListener1, onClickListener2;

	public void setTextView1visibility(int visibility) {
		tv_1.setVisibility(visibility);
	}

	public void setTextView2visibility(int visibility) {
		tv_2.setVisibility(visibility);
	}

	OnButtonClickListener onButtonClickListener;

	public OnButtonClickListener getOnButtonClickListener() {
		return onButtonClickListener;
	}

	public void setOnButtonClickListener(
			OnButtonClickListener onButtonClickListener) {
		this.onButtonClickListener = onButtonClickListener;
	}

	public static interface OnButtonClickListener {
		public void onClick();
	}

	public static interface OnTextClickListener {
		public void onClick();
	}
}
