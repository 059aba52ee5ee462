/*
 * Bottom popup for choosing a cancel reason. All four buttons, including btn_4, call the caller's
 * listener, so that listener must dismiss the popup on btn_4 as well as after a reason is chosen.
 * A touch lifted above or below pop_layout also dismisses it.
 */
package com.renlarel.ilife.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.renlarel.ilife.R;

/**
 * 底部弹出的取消订单原因选择框：btn_1..btn_3 为原因，btn_4 为取消。
 * All four buttons go to the caller's listener, which reads the reason from the button label.
 */
public class SelectRefuseReasonWindow extends PopupWindow {

	private View mMenuView;

	public SelectRefuseReasonWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popup_refuse_reason, null);
		// There is no internal handler here, so unlike SelectPhotoPopupWindow even the cancel
		// button relies on itemsOnClick to close the popup.
		mMenuView.findViewById(R.id.btn_1).setOnClickListener(itemsOnClick);
		mMenuView.findViewById(R.id.btn_2).setOnClickListener(itemsOnClick);
		mMenuView.findViewById(R.id.btn_3).setOnClickListener(itemsOnClick);
		mMenuView.findViewById(R.id.btn_4).setOnClickListener(itemsOnClick);

		this.setContentView(mMenuView);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		// 半透明背景
		this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
		// 点击选择框以外的地方关闭
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			// The touch y is relative to mMenuView, and any ACTION_UP outside the panel's vertical
			// span dismisses. Returning true consumes all touches on the dimmed area.
			public boolean onTouch(View v, MotionEvent event) {
				View layout = mMenuView.findViewById(R.id.pop_layout);
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP
						&& (y < layout.getTop() || y > layout.getBottom())) {
					dismiss();
				}
				return true;
			}
		});
	}
}
