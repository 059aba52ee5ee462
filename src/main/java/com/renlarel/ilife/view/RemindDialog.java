/*
 * Two-button confirm dialog. The caller sets the title, content, explanatory line and button
 * labels after construction. Both button clicks go through onClick to the DialogOnClickListener's
 * No or Yes, and nothing happens when no listener is set.
 */
package com.renlarel.ilife.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renlarel.ilife.R;

/**
 * 提示对话框：标题、内容、说明行和两个按钮。它不会自己关闭，由监听器调用 dismiss()。
 */
public class RemindDialog extends Dialog implements View.OnClickListener {
	private TextView tv_dialog_title;
	private TextView tv_content;
	private TextView tv_why;
	private Button btn_yes;
	private Button btn_no;
	private DialogOnClickListener listener;

	public RemindDialog(Context context) {
		// The layout and views are bound in the constructor, so the setters can be called before
		// show().
		super(context, R.style.dialog2);
		setContentView(R.layout.dialog_remind_view);
		tv_dialog_title = (TextView) findViewById(R.id.tv_dialog_title);
		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_why = (TextView) findViewById(R.id.tv_why);
		btn_no = (Button) findViewById(R.id.btn_no);
		btn_yes = (Button) findViewById(R.id.btn_yes);

		btn_no.setOnClickListener(this);
		btn_yes.setOnClickListener(this);
	}

	public void setDialogOnClickListener(DialogOnClickListener listener) {
		this.listener = listener;
	}

	public void setTitle(String title) {
		tv_dialog_title.setText(title);
	}

	public void setContent(CharSequence content) {
		tv_content.setText(content);
	}

	/**
	 * Takes a View visibility constant such as View.VISIBLE or View.GONE.
	 */
	public void setWhyVisibility(int visibility) {
		tv_why.setVisibility(visibility);
	}

	public void setButtonYes(String str) {
		btn_yes.setText(str);
	}

	public void setButtonNo(String str) {
		btn_no.setText(str);
	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id. Only the two buttons registered in the constructor reach this
		// method.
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
