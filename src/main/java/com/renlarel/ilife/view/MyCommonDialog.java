/*
 * Wraps an AlertDialog around the dialog_common layout. The constructor creates and shows the
 * dialog at once, then sets the window content and looks up the views, so every setter changes a
 * dialog that is already visible. Each message setter makes its text view visible before setting
 * the text. setNeutralButton swaps the two-button row for a single middle button. No click closes
 * the dialog by itself; callers must call dismiss.
 */
package com.renlarel.ilife.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlarel.ilife.R;

public class MyCommonDialog {

    private Button btn_popup_ok;
    private Button btn_popup_not;
    private Button btn_popup_middle;
    private TextView dialog_message, dialog_message2;
    private LinearLayout ll_popup_ok_or_not;
    private AlertDialog ad;
    private Context context;

    public MyCommonDialog(Context context) {
        this.context = context;
        ad = new AlertDialog.Builder(context).create();
        // The layout is set on the window after show(), so it replaces the content the dialog
        // installs when first shown.
        ad.show();
        Window window = ad.getWindow();
        window.setContentView(R.layout.dialog_common);
        dialog_message = (TextView) window.findViewById(R.id.dialog_message);
        dialog_message2 = (TextView) window.findViewById(R.id.dialog_message2);
        ll_popup_ok_or_not = (LinearLayout) window.findViewById(R.id.ll_popup_ok_or_not);
        btn_popup_ok = (Button) window.findViewById(R.id.btn_popup_ok);
        btn_popup_not = (Button) window.findViewById(R.id.btn_popup_not);
        btn_popup_middle = (Button) window.findViewById(R.id.btn_popup_middle);
    }

    public void setMessage2(CharSequence message2) {
        dialog_message2.setVisibility(View.VISIBLE);
        dialog_message2.setText(message2);
    }

    public void setMessage(CharSequence message) {
        dialog_message.setVisibility(View.VISIBLE);
        dialog_message.setText(message);
    }

    //按钮1
    public void setPositiveButton(String text, View.OnClickListener onClickListener) {
        btn_popup_ok.setText(text);
        // Replaces any earlier listener; clicking does not dismiss the dialog.
        btn_popup_ok.setOnClickListener(onClickListener);
    }

    //按钮2
    public void setNagativeButton(String text, View.OnClickListener onClickListener) {
        btn_popup_not.setText(text);
        btn_popup_not.setOnClickListener(onClickListener);
    }

    //单独的一个按钮
    public void setNeutralButton(String text, View.OnClickListener onClickListener) {
        btn_popup_middle.setVisibility(View.VISIBLE);
        // Hiding the row that holds both paired buttons leaves only the middle one on screen.
        ll_popup_ok_or_not.setVisibility(View.GONE);
        btn_popup_middle.setText(text);
        btn_popup_middle.setOnClickListener(onClickListener);
    }

    public void dismiss() {
        ad.dismiss();
    }
}
