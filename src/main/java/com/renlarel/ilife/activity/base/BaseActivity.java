/*
 * Gives activities a shared title bar. onCreate inflates the title layout with the superclass
 * setContentView, and the overridden setContentView then puts a subclass's layout inside the
 * content area below the bar. The setters change the title text, colour and arrow and the left and
 * right buttons, and clicks on the left button finish the activity through onClick and goBack. A
 * subclass must call super.onCreate before its own setContentView, because the content area is
 * looked up there.
 */
package com.renlarel.ilife.activity.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renlarel.ilife.R;

/**
 * Activity基础类：标题栏（fragment_base_title）在onCreate中建好，setContentView把内容放进llContent。
 */
public class BaseActivity extends FragmentActivity implements View.OnClickListener {

	public Context context = this;

	protected Button leftButton;
	private Button rightButton;
	private RelativeLayout headLayout;
	private TextView titleView;
	private ImageView titleArrow;
	private LinearLayout titleLayout;
	private LinearLayout contentLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The superclass method is needed here because this class's setContentView writes into
		// contentLayout, which does not exist until this layout is inflated.
		super.setContentView(R.layout.fragment_base_title);
		headLayout = (RelativeLayout) findViewById(R.id.head_layout);
		titleView = (TextView) findViewById(R.id.head_title);
		titleArrow = (ImageView) findViewById(R.id.head_title_arrow);
		titleLayout = (LinearLayout) findViewById(R.id.ll_title);
		leftButton = (Button) findViewById(R.id.head_left);
		rightButton = (Button) findViewById(R.id.head_right);
		contentLayout = (LinearLayout) findViewById(R.id.llContent);
		// The left button starts visible, so screens get a back control unless they hide it with
		// setLeftVisibility.
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(this);
		// Right-button clicks reach onClick, which ignores them, so a subclass must override
		// onClick to act on that button.
		rightButton.setOnClickListener(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		// Clearing first makes a second call replace the earlier content instead of stacking both
		// layouts.
		contentLayout.removeAllViews();
		getLayoutInflater().inflate(layoutResID, contentLayout);
	}

	public void setHeadTitle(String title) {
		titleView.setText(title);
	}

	@Override
	public void setTitleColor(int color) {
		titleView.setTextColor(color);
	}

	public void showTitleArrow() {
		titleArrow.setVisibility(View.VISIBLE);
		titleLayout.setOnClickListener(this);
	}

	public void setLeftText(String leftText) {
		leftButton.setText(leftText);
		// Resource 0 removes the background drawable, so the button shows plain text instead of an
		// icon.
		leftButton.setBackgroundResource(0);
		leftButton.setVisibility(View.VISIBLE);
	}

	public void setLeftVisibility(int visibility) {
		leftButton.setVisibility(visibility);
	}

	public void setRightText(String rightText) {
		rightButton.setText(rightText);
		rightButton.setBackgroundResource(0);
		rightButton.setVisibility(View.VISIBLE);
	}

	public void setRightTextSize(int size) {
		rightButton.setTextSize(size);
	}

	public void setRightTextColorAndShow(int color) {
		rightButton.setTextColor(color);
		rightButton.setVisibility(View.VISIBLE);
	}

	public void setRightIcon(int rid) {
		// The text is cleared so only the icon drawable shows; a later setRightText clears the
		// icon again.
		rightButton.setText("");
		rightButton.setBackgroundResource(rid);
		rightButton.setVisibility(View.VISIBLE);
	}

	public void setRightEnabled(boolean enabled) {
		rightButton.setEnabled(enabled);
	}

	public void setRightVisibility(int visibility) {
		rightButton.setVisibility(visibility);
	}

	public void setHeadVisibility(int visibility) {
		headLayout.setVisibility(visibility);
	}

	/**
	 * @param clazz 要启动的Activity
	 * @param isForResult 是否需要返回结果
	 * @param requestCode isForResult为true才有用
	 */
	public void startActivityForResultOrNot(Class<?> clazz, boolean isForResult, int requestCode) {
		Intent intent = new Intent(this, clazz);
		if (isForResult) {
			startActivityForResult(intent, requestCode);
		} else {
			startActivity(intent);
		}
	}

	public void goBack(View v) {
		finish();
	}

	@Override
	public void onClick(View v) {
		// Only the left button is handled; clicks on the right button or on the title layout
		// (wired by showTitleArrow) do nothing unless a subclass overrides this.
		if (v.getId() == R.id.head_left) {
			goBack(v);
		}
	}
}
