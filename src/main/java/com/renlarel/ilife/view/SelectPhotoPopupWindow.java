/*
 * Bottom popup with take-photo, choose-from-album and cancel buttons. The first two call the
 * listener passed in, which tells them apart by view id, while cancel dismisses the popup
 * internally.
 */
package com.renlarel.ilife.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.renlarel.ilife.R;

/**
 * 选择头像：拍照 / 从相册选择 / 取消。The two picture buttons go to the listener given by the
 * caller, which dismisses the popup itself; cancel only dismisses.
 */
public class SelectPhotoPopupWindow extends PopupWindow {
	private Button btn_taking_pictures, btn_select_pictures, btn_cancel;
	private View mMenuView;

	public SelectPhotoPopupWindow(Activity context, OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popup_select_photo, null);
		// All three buttons must exist in popup_select_photo; otherwise findViewById returns null
		// and the setOnClickListener calls below throw.
		btn_taking_pictures = (Button) mMenuView.findViewById(R.id.btn_taking_pictures);
		btn_select_pictures = (Button) mMenuView.findViewById(R.id.btn_select_pictures);
		btn_cancel = (Button) mMenuView.findViewById(R.id.btn_cancel);

		// Cancel does not go through itemsOnClick, so the caller never sees it.
		btn_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		btn_taking_pictures.setOnClickListener(itemsOnClick);
		btn_select_pictures.setOnClickListener(itemsOnClick);

		// 设置弹出窗体的View、宽、高
		this.setContentView(mMenuView);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击；有背景时点击窗体外即关闭
		this.setFocusable(true);
		// The enter and exit animation comes from the AnimBottom style.
		this.setAnimationStyle(R.style.AnimBottom);
		this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
	}
}
