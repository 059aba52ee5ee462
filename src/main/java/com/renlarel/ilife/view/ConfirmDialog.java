/*
 * A themed dialog with a title, a prompt and a single button whose click is forwarded to the
 * listener's Yes callback.
 */
package com.renlarel.ilife.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renlarel.ilife.R;

public class ConfirmDialog extends Dialog implements View.OnClickListener {
	private TextView tv_dialog_title;
	private TextView tv_prompt;
	private DialogOnClickListener listener;

	private Button btn;

	public ConfirmDialog(Context context, int theme,
			DialogOnClickListener listener) {
		super(context, theme);

		setContentView(R.layout.dialog_confirm_view);
		tv_dialog_title = (TextView) findViewById(R.id.tv_dialog_title);
		tv_prompt = (TextView) findViewById(R.id.tv_prompt);
		btn = (Button) findViewById(R.id.btn);
		btn.setOnClickListener(this);
		this.listener = listener;
	}

	public void setTitle(String str) {
		tv_dialog_title.setText(str);
	}

	public void setPrompt(String str) {
		tv_prompt.setText(str);
	}

	public void setButtonYes(String str) {
		btn.setText(str);
	}

	/**
	 * Writes the same single button as setButtonYes, because the dialog holds only one button.
	 */
	public void setButtonNo(String str) {
		btn.setText(str);
	}

	/**
	 * Takes a View visibility constant such as View.GONE.
	 */
	public void setButtonYesVisible(int visibility) {
		btn.setVisibility(visibility);
	}

	public void setButtonTextColor(int color) {
		btn.setTextColor(color);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn:
			// The listener is stored without a check, so it must be non-null or this click throws
			// NullPointerException.
			listener.Yes();
			break;
		default:
			break;
		}
	}

}
