/*
 * Bottom popup with three rows, all wired to the caller's click listener. That listener must tell
 * the rows apart by view id and dismiss the popup itself. A touch lifted above or below pop_layout
 * also dismisses it.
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
 * 底部弹出的提现方式选择框：提现到银行卡、提现到微信、取消。
 * The three rows go to the caller's listener.
 */
public class SelectPhotoPopupAccountWindow extends PopupWindow {

	private View mMenuView;

	public SelectPhotoPopupAccountWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popup_select_account, null);
		mMenuView.findViewById(R.id.ll_bank_account_transfer).setOnClickListener(itemsOnClick);
		mMenuView.findViewById(R.id.ll_weixin_account_transfer).setOnClickListener(itemsOnClick);
		mMenuView.findViewById(R.id.ll_close_account_transfer).setOnClickListener(itemsOnClick);

		this.setContentView(mMenuView);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// Being focusable with a background drawable lets the window take key events, so the back
		// key can close it.
		this.setFocusable(true);
		// 半透明背景
		this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
		// 点击选择框以外的地方关闭
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			// The touch y is relative to mMenuView, and any ACTION_UP above the panel's top or
			// below its bottom dismisses. Returning true consumes every touch on the dimmed area.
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
