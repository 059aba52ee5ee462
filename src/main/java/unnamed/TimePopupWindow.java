/*
 * Builds a full-width popup holding a NumberPicker over eight fixed delivery-time labels, with
 * sure and cancel buttons. getSelectedValue maps the picker's index back to its label. The content
 * view is package-visible so that PopupTouchDismisser can read its bounds and close the popup on
 * taps outside it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.renlarel.ilife.R;
import com.renlarel.ilife.activity.shoppingtrolley.NumberPicker;

public class TimePopupWindow extends PopupWindow {
	private NumberPicker numberPicker;
	private LinearLayout pickerLayout;
	private Button sureButton;
	private Button cancelButton;
	View contentView;
	// 要显示的项目
	String[] items = new String[] { "10分钟内", "20分钟内", "30分钟内", "40分钟内",
			"50分钟内", "1小时内", "2小时内", "3小时内" };

	/**
	 * One listener receives clicks from both buttons, so it has to tell them apart itself, for
	 * example by view id.
	 */
	public TimePopupWindow(Activity context, int defaultLeave, View.OnClickListener listener) {
		super(context);
		// 获得LayoutInflater实例进行对布局文件解析
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.popup_exit, null);
		sureButton =  (Button) contentView.findViewById(R.id.btn_sure);
		cancelButton = (Button) contentView.findViewById(R.id.btn_cancel);
		pickerLayout = (LinearLayout) contentView.findViewById(R.id.pop_layout);
		numberPicker = (NumberPicker) pickerLayout.findViewById(R.id.numberPicker);
		
		cancelButton.setOnClickListener(listener);
		sureButton.setOnClickListener(listener);

		// 加载数据
		numberPicker.setDisplayedValues(items);
		/* 设置初始化值 */
		numberPicker.setMaxValue(items.length - 1);
		// Picker values are the indices 0 to 7 into items, which getSelectedValue relies on.
		numberPicker.setMinValue(0);

		numberPicker.setFocusable(true);
		numberPicker.setFocusableInTouchMode(true);
		numberPicker.setWrapSelectorWheel(false);
		
		// Only defaults from 1 to 7 are applied: for example, 5 selects "1小时内", while 0 or 8 leave
		// the picker's value unset here.
		if (defaultLeave > 0 && defaultLeave < items.length) {
			numberPicker.setValue(defaultLeave);
		}
		setContentView(contentView);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		// Touches on the content view go to PopupTouchDismisser, which compares them with this
		// view's top and bottom.
		contentView.setOnTouchListener(new PopupTouchDismisser(this));
	}

	public String getSelectedValue() {
		return items[numberPicker.getValue()];
	}

}
