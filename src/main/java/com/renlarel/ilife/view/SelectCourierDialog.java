/*
 * Dialog that takes a phone number and forwards its two button clicks to the listener passed to
 * the constructor. The caller reads the entered number with getPhoneNum.
 */
package com.renlarel.ilife.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.renlarel.ilife.R;

/**
 * 选择快递员对话框：填写寄件人手机号，两个按钮。它不会自己关闭，由监听器调用 dismiss()。
 */
public class SelectCourierDialog extends Dialog implements View.OnClickListener {
	private EditText et_phone;
	private Button btn_yes;
	private Button btn_no;
	private DialogOnClickListener listener;

	/**
	 * theme is a style resource id that is passed on to Dialog. If the listener is null, button
	 * clicks do nothing.
	 */
	public SelectCourierDialog(Context context, int theme, DialogOnClickListener listener) {
		super(context, theme);
		setContentView(R.layout.dialog_select_courier_view);
		et_phone = (EditText) findViewById(R.id.et_phone);
		btn_no = (Button) findViewById(R.id.btn_no);
		btn_yes = (Button) findViewById(R.id.btn_yes);

		btn_no.setOnClickListener(this);
		btn_yes.setOnClickListener(this);
		this.listener = listener;
	}

	public void setPhoneNum(String phoneNum) {
		et_phone.setText(phoneNum);
	}

	/**
	 * Returns the field text with surrounding whitespace trimmed.
	 */
	public String getPhoneNum() {
		return et_phone.getText().toString().trim();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_no:
			if (listener != null) {
				listener.No();
			}
			break;
		case R.id.btn_yes:
			if (listener != null) {
				listener.Yes();
			}
			break;

		default:
			break;
		}
	}
}
