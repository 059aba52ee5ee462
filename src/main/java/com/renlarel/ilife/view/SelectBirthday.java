/*
 * Bottom popup with a year wheel and a cyclic month wheel. Wheel positions map directly to values:
 * year = START_YEAR + position and month = position + 1. The constructor fills both label arrays,
 * sets the wheels from the given date or from the current month, and installs a touch listener
 * that dismisses on lifts outside bithday_layout. Submitting builds a zero-padded year-month
 * string for the select listener, and both buttons dismiss the popup.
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
import com.renlarel.ilife.activity.my.wallet.TradeDetailActivity;
import com.renlarel.ilife.ahibernate.widget.WheelView;

import java.util.Calendar;

import unnamed.ArrayWheelAdapter;

/**
 * 底部弹出的年月选择框 (年、月两个滚轮)。
 * The initial value is "yyyy-M"; 确定 hands "yyyy-MM" to the select listener.
 */
public class SelectBirthday extends PopupWindow implements View.OnClickListener {

	/**
	 * First year on the wheel, which is position 0.
	 */
	private static final int START_YEAR = 1950;

	private View mMenuView;
	private WheelView yearWheel;
	private WheelView monthWheel;
	private String[] years;
	private String[] months;
	private TradeDetailActivity.DateSelectListener selectListener;

	public SelectBirthday(Activity context, String date) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popupwindow_birthday, null);
		yearWheel = (WheelView) mMenuView.findViewById(R.id.year);
		monthWheel = (WheelView) mMenuView.findViewById(R.id.month);
		mMenuView.findViewById(R.id.cancel).setOnClickListener(this);
		mMenuView.findViewById(R.id.submit).setOnClickListener(this);

		// 年份：START_YEAR 到今年
		int curYear = Calendar.getInstance().get(Calendar.YEAR);
		// One entry per year up to the current year inclusive. A current year 70 years after
		// START_YEAR gives 71 entries.
		years = new String[curYear - START_YEAR + 1];
		for (int i = 0; i < years.length; i++) {
			years[i] = (START_YEAR + i) + "年";
		}
		months = new String[12];
		for (int i = 0; i < months.length; i++) {
			months[i] = (i + 1) + "月";
		}

		ArrayWheelAdapter<String> yearAdapter = new ArrayWheelAdapter<String>(context, years);
		yearAdapter.setItemResource(R.layout.activity_item_year_whileview);
		yearAdapter.setItemTextResource(R.id.item_year_text);
		yearWheel.setViewAdapter(yearAdapter);

		ArrayWheelAdapter<String> monthAdapter = new ArrayWheelAdapter<String>(context, months);
		monthAdapter.setItemResource(R.layout.activity_item_month_whileview);
		monthAdapter.setItemTextResource(R.id.item_month_text);
		monthWheel.setViewAdapter(monthAdapter);
		monthWheel.setCyclic(true);

		// 初始值 "yyyy-M"
		int year = curYear;
		int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
		if (date != null) {
			// Expects "yyyy-M" or "yyyy-MM", so "1990-7" gives year 1990 and month 7. A missing
			// month part throws ArrayIndexOutOfBoundsException and non-digits throw
			// NumberFormatException, and the RuntimeException catch takes both. If the year parses
			// but the month fails, the parsed year is kept with the current month.
			String[] parts = date.split("-");
			try {
				year = Integer.parseInt(parts[0].trim());
				month = Integer.parseInt(parts[1].trim());
			} catch (RuntimeException e) {
				// 格式不对时用当前年月
			}
		}
		// Positions are not range-checked here. How a year outside START_YEAR..current or a month
		// outside 1..12 is handled depends on WheelView.
		yearWheel.setCurrentItem(year - START_YEAR);
		monthWheel.setCurrentItem(month - 1);

		this.setContentView(mMenuView);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		// 半透明背景
		this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
		// 点击选择框以外的地方关闭
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				// The touch y is in mMenuView coordinates and is compared with the panel's top and
				// bottom. A lift above or below the panel dismisses the popup, and the horizontal
				// position is ignored.
				View layout = mMenuView.findViewById(R.id.bithday_layout);
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP
						&& (y < layout.getTop() || y > layout.getBottom())) {
					dismiss();
				}
				return true;
			}
		});
	}

	public void setSelectListener(TradeDetailActivity.DateSelectListener selectListener) {
		this.selectListener = selectListener;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit:
			int month = monthWheel.getCurrentItem() + 1;
			// The month is zero-padded: year position 40 with month position 6 gives "1990-07".
			String date = (START_YEAR + yearWheel.getCurrentItem()) + "-" + (month < 10 ? "0" + month : "" + month);
			if (selectListener != null) {
				selectListener.onDateSelected(date);
			}
			dismiss();
			break;
		case R.id.cancel:
			dismiss();
			break;
		default:
			break;
		}
	}
}
