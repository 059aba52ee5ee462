/*
 * Shows a popup for picking a delivery time: either ship now, or a day, hour and quarter hour
 * within the next few days. Field initializers build the label arrays, the constructor inflates
 * the layout, and initview wires up the pickers, the buttons and dismissal on an outside tap. The
 * np and np_days pickers show the same day labels. Moving np off index 0 switches to the
 * day/hour/minute row and sets type to 2, and moving np_days back to index 0 switches back and
 * sets type to 1. While today is chosen, the change listeners push the hour and minute forward so
 * the choice is not earlier than now rounded up to a quarter hour, and getvalue turns the current
 * state into a yyyy-MM-dd HH:mm:ss string.
 */
package com.renlarel.ilife.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.NumberPicker.OnValueChangeListener;
import android.widget.PopupWindow;

import com.renlarel.ilife.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import unnamed.LogUtil;

public class SelectScrollTime extends PopupWindow {
	private Button btn_cancel, btn_sure;
	private LayoutInflater inflater;
	View mMenuView;
	LinearLayout ll_first;
	LinearLayout ll_second;

	NumberPicker np;// 立即发货天
	NumberPicker np_days;// 预约配送时间天
	NumberPicker np_hours;// 预约配送时间小时
	NumberPicker np_mins;// 预约配送时间分钟

	/**
	 * Built once during construction, before the constructor body runs, so the labels stay fixed
	 * to the dates of that moment. Index 0 is ship now, 1 is today, 2 is tomorrow and 3 is the day
	 * after; getvalue and the listeners rely on this order.
	 */
	String[] days = getDaysStrWithImmediate();// 天的数据
	/**
	 * 24 labels from 00时 to 23时, so a picker index equals the hour.
	 */
	String[] hours = getHoursStr(24);// 小时的数据
	/**
	 * Index i stands for minute 15*i.
	 */
	String[] mins = getMinsStr(60);// 分钟的数据

	/**
	 * Set by the np and np_days listeners and read by getvalue to choose between the current time
	 * and the picked time.
	 */
	int type = 1;// 1是立即发货0，2是时间设置

	public SelectScrollTime(Activity context) {
		super(context);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent; initview later makes it the popup's content view.
		mMenuView = inflater.inflate(R.layout.popup_scroll_time, null);
		initview();
	}

	/**
	 * Must be set through setClickListener before the sure button is tapped, because its click
	 * handler calls it with no null check.
	 */
	NumberPickerOnClickListener clickListener;

	public void setClickListener(NumberPickerOnClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@SuppressWarnings("deprecation")
	private void initview() {

		btn_sure = (Button) mMenuView.findViewById(R.id.btn_sure);
		btn_cancel = (Button) mMenuView.findViewById(R.id.btn_cancel);

		ll_first = (LinearLayout) mMenuView.findViewById(R.id.ll_first);
		np = (NumberPicker) mMenuView.findViewById(R.id.np);

		ll_second = (LinearLayout) mMenuView.findViewById(R.id.ll_second);
		np_days = (NumberPicker) mMenuView.findViewById(R.id.np_days);
		np_hours = (NumberPicker) mMenuView.findViewById(R.id.np_hours);
		np_mins = (NumberPicker) mMenuView.findViewById(R.id.np_mins);

		// 初始化数据
		initEdit();
		// NumberPicker.setValue does not fire the change listener, so attaching the listeners
		// before the setValue calls below does not run them.
		bindListener();

		// np--------------------//
		np.setDisplayedValues(days);
		np.setMaxValue(days.length - 1);
		np.setMinValue(0);
		np.setFocusable(false);
		np.setWrapSelectorWheel(true);
		np.setFocusableInTouchMode(true);
		// Index 0, ship now, is shown first, so the single-picker row is the starting state.
		np.setValue(0);

		// np_days-----------------//
		np_days.setDisplayedValues(days);
		np_days.setMaxValue(days.length - 1);
		np_days.setMinValue(0);
		np_days.setFocusable(false);
		np_days.setWrapSelectorWheel(true);
		np_days.setFocusableInTouchMode(true);
		// Starts on today, index 1.
		np_days.setValue(1);

		// np_hours-----------------//
		np_hours.setDisplayedValues(hours);
		np_hours.setMaxValue(hours.length - 1);
		np_hours.setMinValue(0);
		np_hours.setFocusable(false);
		np_hours.setWrapSelectorWheel(true);
		np_hours.setFocusableInTouchMode(true);

		int check_hour = getIndexHour();

		np_hours.setValue(check_hour);

		// np_mins-----------------//
		np_mins.setDisplayedValues(mins);
		np_mins.setMaxValue(mins.length - 1);
		np_mins.setMinValue(0);
		np_mins.setFocusable(false);
		np_mins.setWrapSelectorWheel(true);
		np_mins.setFocusableInTouchMode(true);
		
		// Called after np_hours is set, because at minute 0 or 46–59 getIndexMin moves np_hours
		// forward, and that change must not be overwritten. At 10:50 the row ends at 11时 and 00分.
		int check_min = getIndexMin();

		np_mins.setValue(check_min);

		btn_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		btn_sure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closes first and then notifies; dismissing does not reset the pickers, so the
				// listener can still read them through getvalue.
				dismiss();
				clickListener.onClickSure();
			}
		});
		// 设置SelectPicPopupWindow的View
		this.setContentView(mMenuView);
		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置SelectPicPopupWindow弹出窗体可点击
		this.setFocusable(true);
		// 设置SelectPicPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				// Top and bottom of the pop_layout panel, compared with the touch's y in
				// mMenuView; a release above or below it counts as a tap outside and closes the
				// popup.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int bottom = mMenuView.findViewById(R.id.pop_layout).getBottom();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
					if (y > bottom) {
						dismiss();
					}
				}
				// Consumes every touch on the content view, not only releases.
				return true;
			}
		});

	}

	/**
	 * Type 1 returns the current time as yyyy-MM-dd HH:mm:ss. Type 2 builds the string from the
	 * pickers, the year of the chosen day and the current second.
	 */
	public String getvalue() {
		String s = "";

		if (type == 1) {
			Date date = new Date(System.currentTimeMillis());
			LogUtil.log("DATE", "current_date:" + System.currentTimeMillis());
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			s = simpleDateFormat.format(date);

		} else {
			String today;
			String days_value = days[np_days.getValue()];// 天数--今天--明天
			// The chosen day is counted from today, index 1. Every day is formatted as MM-dd.
			Calendar chosen = Calendar.getInstance();
			// Index 1 is today, so the offset is the index minus one: index 3 gives two days
			// ahead. Taking the year from this date means a day past 31 December yields the next
			// year.
			chosen.add(Calendar.DAY_OF_MONTH, np_days.getValue() - 1);
			if (days_value.equals("今天")) {
				today = "" + getMonthAndDay("MM-dd");
			} else {
				today = new SimpleDateFormat("MM-dd").format(chosen.getTime());
			}
			String hours_value = hours[np_hours.getValue()];// 小时--00时
			if (hours_value.contains("时")) {
				// Drops the trailing unit character: 09时 becomes 09.
				hours_value = hours_value.substring(0,
						hours_value.length() - 1);// 去掉时字
			}

			String mins_value = mins[np_mins.getValue()];// 分钟--00分
			if (mins_value.contains("分")) {
				mins_value = mins_value
						.substring(0, mins_value.length() - 1);// 去掉分字
			}

			// Seconds come from the clock, not from a picker. Example: at 10:20:07, with tomorrow,
			// 14时 and 30分 picked, the result is tomorrow's yyyy-MM-dd followed by 14:30:07.
			String second = "" + getSecond();
			String year = new SimpleDateFormat("yyyy").format(chosen.getTime());
			s = year + "-" + today + " " + hours_value + ":" + mins_value + ":"
					+ second;
			LogUtil.log("DATE", "getvalue" + s);
		}
		return s;
	}

	private void bindListener() {
		np.setOnValueChangedListener(new OnValueChangeListener() {

			@Override
			public void onValueChange(NumberPicker picker, int oldVal,
					int newVal) {
				// 判断选择器位置
				int currentValue = picker.getValue();
				// Any day entry leaves ship-now mode, and the second row is reset to today at the
				// earliest quarter hour from now.
				if (currentValue != 0) {
					ll_first.setVisibility(View.GONE);
					ll_second.setVisibility(View.VISIBLE);
					type = 2;
					np_days.setValue(1);
					np_hours.setValue(getIndexHour());
					np_mins.setValue(getIndexMin());
				}
			}
		});

		np_days.setOnValueChangedListener(new OnValueChangeListener() {

			@Override
			public void onValueChange(NumberPicker picker, int oldVal,
					int newVal) {
				// 判断选择器位置
				int currentValue = picker.getValue();
				// Index 0 is ship now: go back to the single picker and put np on that entry too.
				if (currentValue == 0) {
					ll_first.setVisibility(View.VISIBLE);
					type = 1;
					np.setValue(0);
					ll_second.setVisibility(View.GONE);
				} else {
					// Only today needs clamping; later days allow any hour and minute.
					if (np_days.getValue() == 1) {
						if (np_hours.getValue() < getIndexHour()) {
							np_hours.setValue(getIndexHour());
						} else if (np_hours.getValue() == getIndexHour()) {
							if (np_mins.getValue() < getIndexMin()) {
								np_mins.setValue(getIndexMin());
							}
						}
					}
				}
			}
		});

		np_hours.setOnValueChangedListener(new OnValueChangeListener() {

			@Override
			public void onValueChange(NumberPicker picker, int oldVal,
					int newVal) {
				// For today, an hour earlier than now snaps to now, and at the current hour the
				// minutes are pushed up to at least the current quarter.
				if (np_days.getValue() == 1) {
					if (getIndexHour() > np_hours.getValue()) {
						np_hours.setValue(getIndexHour());
					} else if (getIndexHour() == np_hours.getValue()) {
						if (np_mins.getValue() < getIndexMin()) {
							np_mins.setValue(getIndexMin());
						}
					}

				}
			}
		});

		np_mins.setOnValueChangedListener(new OnValueChangeListener() {

			@Override
			public void onValueChange(NumberPicker picker, int oldVal,
					int newVal) {
				// Calling getIndexMin here can move np_hours itself. At 10:50 with 10时 shown,
				// scrolling the minutes leaves np_mins alone, because index 0 is not above it, but
				// moves np_hours to 11.
				if (np_days.getValue() == 1
						&& np_hours.getValue() == getIndexHour()) {
					if (getIndexMin() > np_mins.getValue()) {
						np_mins.setValue(getIndexMin());
					}
				}
			}
		});
	}

	private void initEdit() {

		// Child 0 of the picker is cast to EditText, which depends on the picker's internal
		// layout. Its input type is set to TYPE_NULL so the labels are not typed in.
		EditText et_find = (EditText) np_days.getChildAt(0);
		et_find.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
			}
		});
		et_find.setInputType(InputType.TYPE_NULL);

		EditText et_find_hours = (EditText) np_hours.getChildAt(0);
		et_find_hours.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
			}
		});
		et_find_hours.setInputType(InputType.TYPE_NULL);

		EditText et_find_mins = (EditText) np_mins.getChildAt(0);
		et_find_mins.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
			}
		});
		et_find_mins.setInputType(InputType.TYPE_NULL);

	}

	/**
	 * Maps the current minute up to the next quarter on np_mins: 1–15 gives 1, 16–30 gives 2,
	 * 31–45 gives 3. Minute 0 or 46–59 gives 0 and also moves np_hours to the hour after now (at
	 * hour 23 it moves np_hours to 00 and np_days to tomorrow), so calling this changes np_hours.
	 * Example: at 10:20 it returns 2, shown as "30分"; at 10:50 it
	 * returns 0 and sets np_hours to 11.
	 */
	final int getIndexMin() {
		int index = 0;
		// getNowMin returns two digits, for example 07, which parses to 7.
		int now_min = Integer.parseInt(getNowMin());
		LogUtil.log("DATE", "getIndexMin" + now_min);
		for (int i = 0; i < hours.length; i++) {
			if (now_min > 0 && now_min <= 15) {
				index = 1;
			} else if (now_min > 15 && now_min <= 30) {
				index = 2;
			} else if (now_min > 30 && now_min <= 45) {
				index = 3;
			} else {
				index = 0;
				// At hour 23 there is no next hour, so the choice rolls over to 00 on tomorrow,
				// np_days index 2.
				if (getIndexHour() + 1 < hours.length) {
					np_hours.setValue(getIndexHour() + 1);
				} else {
					np_hours.setValue(0);
					np_days.setValue(2);
				}
			}

		}
		return index;
	}

	/**
	 * Returns the current hour from 0 to 23, which is also its index in hours.
	 */
	final int getIndexHour() {
		int index = 0;
		int now_hour = Integer.parseInt(getNowHour());
		LogUtil.log("DATE", "getIndexHour" + now_hour);
		for (int i = 0; i < hours.length; i++) {
			if (now_hour == i) {
				index = i;
			}
		}
		return index;
	}

	/**
	 * @param day_time
	 *            开始时间
	 * @param index
	 *            第几天
	 * @return
	 */
	public String getDateStr(String day_time, int index) {
		LogUtil.log("DATE", "getDateStr" + day_time);
		Date date;
		String result = "";
		Date finalDate;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			// A string that is not in yyyy-MM-dd form falls back to the current moment.
			date = sdf.parse(day_time);
		} catch (ParseException e) {
			e.printStackTrace();
			date = getNowDate();
			LogUtil.log("DATE", "error");
		}

		long date_time = date.getTime();

		// One day is 86,400,000 ms, so index 2 moves the date two days ahead before it is
		// formatted as MM月dd日.
		finalDate = new Date(date_time + index * 24 * 60 * 60 * 1000);
		sdf = new SimpleDateFormat("MM月dd日");
		result = sdf.format(finalDate);
		return result;
	}

	private Date getNowDate() {
		// use the current date and time
		Locale l = Locale.getDefault();
		java.util.Calendar c = Calendar.getInstance(l);
		return c.getTime();
	}

	private String current_date() {
		Date date = new Date(System.currentTimeMillis());
		LogUtil.log("DATE", "current_date:" + System.currentTimeMillis());
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy年MM月dd日" + "   " + "HH:mm:ss");
		return simpleDateFormat.format(date);
	}

	@SuppressWarnings("unused")
	private String getNowTime() {
		long currentTime = System.currentTimeMillis();// 当前时间的时刻数
		return currentTime + "";
	}

	private String getNowMin() {
		Date date = new Date(System.currentTimeMillis());
		LogUtil.log("DATE", "getNowMin:" + System.currentTimeMillis());
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("mm");
		String d = simpleDateFormat.format(date);
		LogUtil.log("DATE", "getNowMin:" + d);
		return d;
	}

	private String getNowHour() {
		Date date = new Date(System.currentTimeMillis());
		LogUtil.log("DATE", "getNowHour:" + System.currentTimeMillis());
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH");
		String d = simpleDateFormat.format(date);
		LogUtil.log("DATE", "getNowHour:" + d);
		return d;
	}

	private String getSecond() {
		Date date = new Date(System.currentTimeMillis());
		LogUtil.log("DATE", "getSecond:" + System.currentTimeMillis());
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("ss");
		String d = simpleDateFormat.format(date);
		LogUtil.log("DATE", "getSecond:" + d);
		return d;
	}

	private String getMonthAndDay(String format) {
		Date date = new Date(System.currentTimeMillis());
		LogUtil.log("DATE", "getMonthAndDay:" + System.currentTimeMillis());
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
		String d = simpleDateFormat.format(date);
		LogUtil.log("DATE", "getMonthAndDay:" + d);
		return d;
	}

	private String getYear() {
		Date date = new Date(System.currentTimeMillis());
		LogUtil.log("DATE", "getYear:" + System.currentTimeMillis());
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy");
		String d = simpleDateFormat.format(date);
		LogUtil.log("DATE", "getYear:" + d);
		return d;
	}

	private String[] getDaysStr() {
		// Same as getDaysStrWithImmediate but without the ship-now entry, so today sits at index 0
		// here.
		List<String> st = new ArrayList<String>();// 三天的数据
		st.add("今天");
		String today = current_date();
		LogUtil.log("DATE", "today" + today);
		String nextday = getDateStr(today, 1);
		LogUtil.log("DATE", "nextday" + nextday);
		String next2day = getDateStr(today, 2);
		LogUtil.log("DATE", "next2day" + next2day);
		st.add(nextday);
		st.add(next2day);
		return st.toArray(new String[st.size()]);
	}

	private String[] getDaysStrWithImmediate() {

		List<String> st = new ArrayList<String>();// 三天的数据
		st.add("立即发货");
		st.add("今天");
		String today = current_date();
		LogUtil.log("DATE", "today" + today);
		String nextday = getDateStr(today, 1);
		LogUtil.log("DATE", "nextday" + nextday);
		String next2day = getDateStr(today, 2);
		LogUtil.log("DATE", "next2day" + next2day);
		st.add(nextday);
		st.add(next2day);
		return st.toArray(new String[st.size()]);
	}

	private String[] getHoursStr(int hours_int) {
		List<String> st = new ArrayList<String>();
		for (int i = 0; i < hours_int; i++) {
			if (i < 10) {
				st.add("0" + i + "时");
			} else {
				st.add(i + "时");
			}
		}
		// The array is sized hours_int, which equals the list size.
		return st.toArray(new String[hours_int]);
	}

	private String[] getMinsStr(int mins_int) {
		List<String> st = new ArrayList<String>();
		// Steps by 15, so a count of 60 gives four labels; of these, only 0 is below 10 and gets
		// the leading zero.
		for (int i = 0; i < mins_int; i = i + 15) {
			if (i < 10) {
				st.add("0" + i + "分");
			} else {
				st.add(i + "分");
			}
		}
		return st.toArray(new String[st.size()]);
	}

	/**
	 * 滑动选择控件数字变化监听接口
	 * 
	 */
	public interface NumberPickerOnClickListener {
		/**
		 * Called after the sure button has dismissed the popup.
		 */
		public void onClickSure();
		
	}
	

}
