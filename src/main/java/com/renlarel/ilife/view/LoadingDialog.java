/*
 * Shows a centered loading view with a text label that a touch outside cannot dismiss.
 */
package com.renlarel.ilife.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.renlarel.ilife.R;

/**
 * 加载对话框
 */
public class LoadingDialog extends Dialog {

	private Context mContext;

	private LayoutInflater inflater;

	private WindowManager.LayoutParams lp;

	private TextView loadtext;

	public LoadingDialog(Context context) {
		super(context, R.style.progressdialog);
		this.mContext = context;
		this.inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.loadingdialognew, null);// 布局View

		// The label is found in the inflated view so that setLoadText can change it after
		// construction.
		loadtext = (TextView) view.findViewById(R.id.loading_text);

		setContentView(view);
		setCanceledOnTouchOutside(false);

		lp = getWindow().getAttributes();
		lp.gravity = Gravity.CENTER;
		// A dim amount of 0 leaves the screen behind the dialog undimmed.
		lp.dimAmount = 0.0f;
		lp.alpha = 1f;

		getWindow().setAttributes(lp);
	}

	public void setLoadText(String s) {
		loadtext.setText(s);
	}
}
