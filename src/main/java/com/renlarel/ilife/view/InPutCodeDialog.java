/*
 * Shows a two-button dialog with a title, an optional error line and an editable text field. Yes
 * passes the trimmed text to the InputCodeDialogOnClickListener, and No only notifies it. Both
 * clicks are ignored when no listener is set. Callers configure the field's input type, maximum
 * length and button labels before showing.
 */
package com.renlarel.ilife.view;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.renlarel.ilife.R;

public class InPutCodeDialog extends Dialog implements android.view.View.OnClickListener {
	private TextView tv_dialog_title;// 标题
	private TextView tv_dialog_errormsg;// 错误提示信息
	private EditText tv_content;// 需要输入的文本
	private Button btn_yes;
	private Button btn_no;
	private InputCodeDialogOnClickListener listener;

	public InPutCodeDialog(Context context) {
		super(context, R.style.dialog2);
		this.setContentView(R.layout.dialog_intput_view);
		tv_dialog_title = (TextView) this.findViewById(R.id.tv_dialog_title);
		tv_dialog_errormsg = (TextView) this.findViewById(R.id.tv_dialog_errormsg);
		tv_content = (EditText) this.findViewById(R.id.tv_content_input);

		btn_no = (Button) this.findViewById(R.id.btn_no);
		btn_yes = (Button) this.findViewById(R.id.btn_yes);

		btn_no.setOnClickListener(this);
		btn_yes.setOnClickListener(this);
	}

	public void setDialogOnClickListener(InputCodeDialogOnClickListener listener) {
		this.listener = listener;
	}

	/**
	 * 设置对话框标题
	 * 
	 * @param title
	 */
	public void setTitle(String title) {
		tv_dialog_title.setText(title);
	}

	/**
	 * 对话框错误提示信息
	 * 
	 * @param errorMsg
	 */
	public void setErrorMsg(String errorMsg) {
		tv_dialog_errormsg.setVisibility(View.VISIBLE);
		tv_dialog_errormsg.setText(errorMsg);
	}

	/**
	 * 清除错误信息
	 */
	public void clearErrorMsg() {
		// GONE, rather than INVISIBLE, lets the error line take no space until setErrorMsg shows
		// it again.
		tv_dialog_errormsg.setVisibility(View.GONE);
	}

	/**
	 * 设置内容信息
	 * 
	 * @param content
	 */
	public void setContent(String content) {
		tv_content.setText(content);
	}

	/**
	 * 设置输入类型为纯数字
	 */
	public void setContentInputType() {
		// setInputType replaces the earlier type, so this and setContentInputTypePasAndNum
		// override each other.
		tv_content.setInputType(InputType.TYPE_CLASS_NUMBER);
	}

	/**
	 * 设置输入类型为数字密码
	 */
	public void setContentInputTypePasAndNum() {
		// Combining the number class with the password variation gives a numeric keypad that masks
		// what is typed.
		tv_content.setInputType(InputType.TYPE_NUMBER_VARIATION_PASSWORD | InputType.TYPE_CLASS_NUMBER);
	}

	/**
	 * 设置输入的最大字符串长度
	 */
	public void setContentMaxLen(int length) {
		InputFilter[] filters = { new InputFilter.LengthFilter(length) };
		// setFilters replaces any filters already on the field with this single length limit.
		tv_content.setFilters(filters);
	}

	/**
	 * 判断输入密码位数
	 */
	public boolean isSixLengthPasd(int length) {
		// Returns true only when the trimmed text is non-empty and strictly longer than length.
		// With 6, seven characters give true and exactly six give false.
		String inputPasword = tv_content.getText().toString().trim();
		// 密码不为空 且 长度大于指定位数
		if (!TextUtils.isEmpty(inputPasword) && inputPasword.length() > length) {

			return true;
		}
		return false;
	}

	/**
	 * 设置yes,按钮文字
	 * 
	 * @param rightTitle
	 */
	public void setButtonYes(String rightTitle) {
		btn_yes.setText(rightTitle);
	}

	/**
	 * 设置no,按钮文字
	 * 
	 * @param leftTitle
	 */
	public void setButtonNo(String leftTitle) {
		btn_no.setText(leftTitle);
	}

	/**
	 * 点击事件
	 */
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
				// The text is trimmed, so leading or trailing spaces never reach the listener.
				listener.Yes(tv_content.getText().toString().trim());
			}
			break;

		default:
			break;
		}
	}
}
