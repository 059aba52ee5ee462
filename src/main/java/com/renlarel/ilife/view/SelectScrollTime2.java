/*
 * A bottom popup for choosing a delivery time, either "立即送货" (deliver now) or a day, hour and
 * minute slot. Days are today plus the next two days, minutes come in 15-minute steps. Field
 * initializers build the label arrays before the constructor inflates the layout and initview
 * wires four NumberPickers to them. The value-change listeners swap between the two panels, record
 * the mode in type, and push "today" choices forward so they are not earlier than the current
 * rounded slot. Confirming dismisses the popup and calls the registered listener, which can then
 * read getvalue: either "#" plus the current time, or a "yyyy-MM-dd HH:mm:ss" string built from
 * the pickers.
 */
package com.renlarel.ilife.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.renlarel.ilife.activity.shoppingtrolley.NumberPicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import unnamed.LogUtil;

/**
 * 底部选择时间控件 实处-未来多久送达智商城
 */
public class SelectScrollTime2 extends PopupWindow
{
	private LayoutInflater inflater;
	View mMenuView;
	private Button btn_cancel;
	private Button btn_sure;

	/**
	 * 通过点击事件回调方式
	 */
	NumberPickerOnClickListener clickListener;

	/**
	 * 回调 数字选择框点击按钮事件
	 */
	public interface NumberPickerOnClickListener
	{
		/**
		 * Called after the popup is dismissed and carries no value; the receiver reads the choice
		 * through getvalue.
		 */
		public void onClickSure();
	}

	/**
	 * Must be set before the sure button is tapped, because that click handler calls clickListener
	 * with no null check.
	 */
	public void setClickListener(NumberPickerOnClickListener clickListener)
	{
		this.clickListener = clickListener;
	}

	public SelectScrollTime2(Activity context)
	{
		super(context);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent; it becomes the popup's content view only at the end of
		// initview.
		mMenuView = inflater.inflate(
				com.renlarel.ilife.R.layout.popup_scroll_time2, null);

		// initview reads days, hours and mins, which are already filled here because field
		// initializers run after super and before this body.
		initview();
	}

	/**
	 * 立即送货
	 */
	LinearLayout ll_first;
	/**
	 * Shares the days array, but only index 0 keeps the immediate panel; scrolling to any other
	 * index switches to the day/hour/minute panel.
	 */
	NumberPicker np;
	/**
	 * 指定时间
	 */
	LinearLayout ll_second;
	NumberPicker np_days;
	NumberPicker np_hours;
	NumberPicker np_mins;

	/**
	 * 限定为：15分钟一个提送时间，当前分钟向上取到下一个15分钟刻度，超过45分则小时+1
	 */
	String[] days = getDaysStrWithImmediate();// ["立即送货", "今天", MM-dd, MM-dd]
	/**
	 * "00时" through "23时", so a picker index equals the hour.
	 */
	String[] hours = getHoursStr(24);// 固定24
	/**
	 * Stepping 0 to 60 by 15 gives four entries, "00分", "15分", "30分" and "45分", so a picker index
	 * times 15 is the minute.
	 */
	String[] mins = getMinsStr(60);// 15分钟间隔

	/**
	 * 1两个值域 现在的参数
	 * 2未来的参数
	 * 返回相应的格式化 
	 * 
	 * 现在时间 #   选择时间
	 * 
	 * @return
	 */
	public String getvalue()
	{ 
		
		//判断是否为立即
		if(type==1)
		{
			// In immediate mode the pickers are ignored and the result is "#" followed by the
			// current time.
			Date d=new Date(System.currentTimeMillis());
			LogUtil.log("DATE","current_date:"+System.currentTimeMillis());
			
			// "yyyy-MM-dd HH:mm:ss"
			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			
			String createTime = formatter.format(d);
			
			String now=createTime;
			String future="#";
				return future+now;
			
		}
			
		// 返回的格式 例子:2016-03-01 18:30:00
		String day = days[np_days.getValue()];
		// Index 1 "今天" is replaced by today's MM-dd. Indices 2 and 3 are already MM-dd from
		// getDaysStrWithImmediate.
		if (day.equals("今天")) {
			day = getMonthAndDay("MM-dd");
		}
		String hour = hours[np_hours.getValue()];
		// Strips the trailing unit, for example "09时" becomes "09"; the zero padding from
		// getHoursStr keeps two digits.
		if (hour.contains("时")) {
			hour = hour.substring(0, hour.length() - 1);
		}
		String min = mins[np_mins.getValue()];
		if (min.contains("分")) {
			min = min.substring(0, min.length() - 1);
		}
		// Year and seconds come from the clock at call time, not from the pickers. A month-day
		// earlier than today's belongs to the next year.
		String year = getYear();
		if (day.compareTo(getMonthAndDay("MM-dd")) < 0) {
			year = String.valueOf(Integer.parseInt(year) + 1);
		}
		// For example today, 09时 and 30分 give year-MM-dd 09:30:ss, where ss is the current second.
		String s = year + "-" + day + " " + hour + ":" + min + ":"
				+ getSecond();
		LogUtil.log("DATE", "getvalue"+s);
		return s;
	}

	/**
	 * 初始化按钮
	 */
	private void initview()
	{
		btn_sure = (Button) mMenuView.findViewById(com.renlarel.ilife.R.id.btn_sure);
		btn_cancel = (Button) mMenuView.findViewById(com.renlarel.ilife.R.id.btn_cancel);

		/* 立即送货 */
		ll_first = (LinearLayout) mMenuView.findViewById(com.renlarel.ilife.R.id.ll_first);
		np = (NumberPicker) mMenuView.findViewById(com.renlarel.ilife.R.id.np);

		/* 指定时间 */
		ll_second = (LinearLayout) mMenuView.findViewById(com.renlarel.ilife.R.id.ll_second);
		np_days = (NumberPicker) mMenuView.findViewById(com.renlarel.ilife.R.id.np_days);
		np_hours = (NumberPicker) mMenuView.findViewById(com.renlarel.ilife.R.id.np_hours);
		np_mins = (NumberPicker) mMenuView.findViewById(com.renlarel.ilife.R.id.np_mins);

		

		/*联动的绑定事件*/
		bindListener();
		
		/*立即送货*/
		// 初始化并设置在 num_picker的setMaxValue值，- 即最大单个值域 - 因为我们没有直接初始化数组 ，是无法设置的
		np.setDisplayedValues(days);
		// Range 0..3, one per days entry.
		np.setMaxValue(days.length-1);//种类是几个就setMaxValue->减一
		np.setMinValue(0);// min
		np.setFocusable(true);
		np.setWrapSelectorWheel(false);
		np.setFocusableInTouchMode(true);
		np.setValue(0);// 设置当前初始值
		
		
		/* 指定时间 */
		np_days.setDisplayedValues(days);// Array
		np_days.setMaxValue(days.length-1);// 3 即最大常量
		np_days.setMinValue(0);// 0 最小常量
		np_days.setFocusable(true);
		np_days.setWrapSelectorWheel(true);// 设置环状滚轮【关键】
		np_days.setFocusableInTouchMode(true);
		// Starts on today; the np listener sets it again when the panel is switched.
		np_days.setValue(1);// 默认选中今天

		np_hours.setDisplayedValues(hours);
		np_hours.setMaxValue(hours.length-1);//23
		np_hours.setMinValue(0);//0
		np_hours.setFocusable(true);
		np_hours.setWrapSelectorWheel(true);
		np_hours.setFocusableInTouchMode(true);
		int x=getIndexHour();
		np_hours.setValue(x);//当前小时

		//画面初始化时候来判断一次，有可能时间过了点
		
		np_mins.setDisplayedValues(mins);//每15分钟一个
		np_mins.setMaxValue(mins.length-1);//3
		np_mins.setMinValue(0);//0
		np_mins.setFocusable(true);
		np_mins.setWrapSelectorWheel(true);
		np_mins.setFocusableInTouchMode(true);
		// Must run after np_hours is set, because when the minute is past 45 getIndexMin moves
		// np_hours one hour ahead, and an earlier call would be overwritten by setValue(x).
		int y=getIndexMin();
		np_mins.setValue(y);//在getIndexMin函数修改过了，为了方便实时判断，如果时间过了就是+1h
		
		np.setEditable(false);
		np_days.setEditable(false);
		np_hours.setEditable(false);
		np_mins.setEditable(false);
		
		// 取消按钮
		btn_cancel.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// 销毁弹出框
				dismiss();
			}
		});
		// 销毁弹出框
		btn_sure.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// 销毁弹出框
				dismiss();
				// The popup is dismissed first; the picker values are still readable, so the
				// callback can call getvalue.
				clickListener.onClickSure();
				
			}
		});

		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener()
		{

			public boolean onTouch(View v, MotionEvent event)
			{

				// Top and bottom of the visible panel in mMenuView coordinates, compared with the
				// touch y to detect taps above or below it.
				int height = mMenuView.findViewById(
						com.renlarel.ilife.R.id.pop_layout).getTop();
				int bottom = mMenuView.findViewById(
						com.renlarel.ilife.R.id.pop_layout).getBottom();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP)
				{
					if (y < height)
					{
						dismiss();
					}

					if (y > bottom)
					{
						dismiss();
					}
				}
				// Returns true in every case, so every touch on the root view is consumed here.
				return true;
			}
		});

	}

	/**
	 * 联动：立即送货与指定时间之间的切换，以及指定时间的校正
	 */
	private void bindListener()
	{
		np.setOnValueChangedListener(new NumberPicker.OnValueChangeListener()
		{
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal)
			{
				/* 0则是立即送货选中，其他值切换到指定时间 */
				if (picker.getValue() != 0) {
					ll_first.setVisibility(View.GONE);
					ll_second.setVisibility(View.VISIBLE);
					//表示选中第二个step时间选择
					type=2;
					
					//如果已过23:45则先+1天
					if(getIndexHour()==23&&getIndexMin()==0)
					{
						np_days.setValue(2);
					}
					//初始化为今天
					else
					{
						np_days.setValue(1);
					}
					
				}
			}

		});

		np_days.setOnValueChangedListener(new NumberPicker.OnValueChangeListener()
		{
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal)
			{
				// 选回立即送货
				if (picker.getValue() == 0)
				{
					// Going back to index 0 restores the immediate panel and resets np to 0, so a
					// later scroll on np fires its listener again.
					ll_first.setVisibility(View.VISIBLE);
					type=1;
					np.setValue(0);
					ll_second.setVisibility(View.GONE);
				}
				// 选中今天时，不能早于当前时间
				else if (np_days.getValue() == 1)
				{
					if (getIndexHour() == 23 && getIndexMin() == 0)
					{
						np_days.setValue(2);
					}
					else if (np_hours.getValue() <= getIndexHour())
					{
						if (getIndexMin() == 0)
						{
							// Index 0 means the minute is 46–59, so no slot is left in the current
							// hour and the hour moves one ahead.
							np_hours.setValue(getIndexHour() + 1);
						}
						else
						{
							if (np_mins.getValue() < getIndexMin())
							{
								np_mins.setValue(getIndexMin());
							}
							np_hours.setValue(getIndexHour());
						}
					}
				}
			}
		});

		np_hours.setOnValueChangedListener(new NumberPicker.OnValueChangeListener()
		{
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal)
			{
				// 今天且小时不晚于当前小时时校正
				if (np_days.getValue() == 1 && getIndexHour() >= np_hours.getValue())
				{
					if (getIndexMin() == 0)
					{
						np_hours.setValue(getIndexHour() + 1);
					}
					else
					{
						if (np_mins.getValue() < getIndexMin())
						{
							np_mins.setValue(getIndexMin());
							np_hours.setValue(getIndexHour());
						}
						np_hours.setValue(getIndexHour());
					}
				}
			}
		});

		np_mins.setOnValueChangedListener(new NumberPicker.OnValueChangeListener()
		{
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal)
			{
				// 今天且为当前小时时，分钟不能早于当前分钟刻度
				if (np_days.getValue() == 1 && np_hours.getValue() == getIndexHour())
				{
					if (getIndexMin() == 0)
					{
						np_hours.setValue(getIndexHour() + 1);
					}
					else if (getIndexMin() > np_mins.getValue())
					{
						np_mins.setValue(getIndexMin());
					}
				}
			}
		});
	}
	
	/**
	 * 1 means immediate delivery and 2 means a chosen time; getvalue branches on it, and it starts
	 * at 1 to match np at index 0.
	 */
	int type=1;
	
	
	/**
	 * 屏蔽NumberPicker自带EditText的输入
	 */
	private void initEdit()
	{
		// 日
		((EditText) np_days.getChildAt(0))
				.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener()
				{
					@Override
					public void onFocusChange(View v, boolean hasFocus)
					{
					}
				});
		((EditText) np_days.getChildAt(0)).setInputType(InputType.TYPE_NULL);

		// 时
		((EditText) np_hours.getChildAt(0))
				.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener()
				{
					@Override
					public void onFocusChange(View v, boolean hasFocus)
					{
					}
				});
		((EditText) np_hours.getChildAt(0)).setInputType(InputType.TYPE_NULL);

		// 分
		((EditText) np_mins.getChildAt(0))
				.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener()
				{
					@Override
					public void onFocusChange(View v, boolean hasFocus)
					{
					}
				});
		((EditText) np_mins.getChildAt(0)).setInputType(InputType.TYPE_NULL);

	}
	
	
	
	/**
	 * 返回mins中的下标：当前分钟向上取到下一个15分钟刻度，超过45分则小时+1并返回0
	 * @return
	 */
	final int getIndexMin()
	{
		// Despite its name, hour holds the current minute, for example "07" parses to 7.
		int hour=Integer.parseInt(getNowMin());
		LogUtil.log("DATE", "getIndexMin"+hour);
		int index=0;
		// The body does not depend on i, so every one of the 24 passes computes the same index; in
		// the else branch np_hours is set on each pass.
		for(int i=0;i<hours.length;i++)
		{
			// Minutes 0–15 map to index 1 ("15分"), 16–30 to 2, 31–45 to 3, and 46–59 to the else
			// branch; for example minute 15 gives 1 and minute 16 gives 2.
			if(hour>=0&&hour<=15)
			{
				index=1;
			}
			else if(hour>15&&hour<=30)
			{
				index=2;
			}
			else if(hour>30&&hour<=45)
			{
				index=3;
			}
			// 如果不在这个中间则是现在是6点56，手机这里时钟时间也是6点56的情况
			// 因为时间的跨度最小只能是15分钟~所以就直接将点字向后1个小时吧~意思就是如果比如5点57时
			else
			{
				// Side effect: np_hours moves one hour past now, and index 0 ("00分") stands for
				// the top of that next hour.
				np_hours.setValue(getIndexHour()+1);
				//返回0- :产生KEY 0
				index=0;
			}
		}
		return index;
	}
	
	
	
	/**
	 * 返回hours中当前小时的下标
	 * @return
	 */
	final int getIndexHour()
	{
		// "HH" is 00–23, so the loop returns the hour itself; the final 0 is reached only for a
		// value outside that range.
		int hour=Integer.parseInt(getNowHour());
		LogUtil.log("DATE", "getIndexHour"+hour);
		for(int i=0;i<hours.length;i++)
		{
			if(hour==i)
			{
				return i;
			}
		}
		return 0;
	}
	
	/**
	 * 获取某天的时间 两位数
	 * @param sDate 给定开始时间
	 * @param number 给定天数
	 * @return
	 */
	public String getDateStr(String sDate, int number) {

		LogUtil.log("DATE", "getDateStr"+sDate);
		
        SimpleDateFormat dft = new SimpleDateFormat(
                "yyyy-MM-dd");
		// 变化后的Date
		Date date = null;
		try {
			// When parsing fails, the catch falls back to the current time, so a result is still
			// produced.
			date = dft.parse(sDate);

		} catch (ParseException e) {

			e.printStackTrace();
			// 解析失败时 使用当前时间
			LogUtil.log("DATE","error");
			date = getNowDate();
		}
		// 时间的运算
		 Date nDate = new Date(date.getTime() + number * 24 * 60 * 60 * 1000);
		 
		 SimpleDateFormat fdf=new SimpleDateFormat(
	                "MM-dd");
		 // Only the month and day are kept; getvalue adds the year back and rolls it over when
		 // needed.
		 String no =fdf.format(nDate);
		 return no;	
		 
		
	}
	
	/**
	 * 获取当前时间
	 * 
	 * @return
	 */
	private Date getNowDate() {
		Calendar ca = Calendar.getInstance(Locale.getDefault());
		return ca.getTime();
	}

	/**
	 * 获取日期和时间
	 * @return yyyy年MM月dd日   HH:mm:ss
	 */
	private String current_date() {
		Date d=new Date(System.currentTimeMillis());
		LogUtil.log("DATE","current_date:"+System.currentTimeMillis());
		
		// The output uses 年/月/日 separators and a time, and is passed to getDateStr as the start.
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy年MM月dd日   HH:mm:ss");
		
		String createTime = formatter.format(d);
		return createTime;
	}
	
	
	/**
	 * 获取当前时间戳
	 * @return
	 */
	private String getNowTime() {
		long time = System.currentTimeMillis();
		return String.valueOf(time);
	}
	
	/**
	 * 获取现在几分
	 * @return
	 */
	private String getNowMin()
	{
		Date d=new Date(System.currentTimeMillis());
		LogUtil.log("DATE","getNowMin:"+System.currentTimeMillis());
		
		// Two-digit minute, parsed to an int by getIndexMin.
		SimpleDateFormat formatter = new SimpleDateFormat(
				"mm"); 
		String createTime = formatter.format(d);
		LogUtil.log("DATE","getNowMin:"+createTime);
		
		return createTime;
	}
	
	private String getNowHour()
	{
		Date d=new Date(System.currentTimeMillis());
		LogUtil.log("DATE","getNowHour:"+System.currentTimeMillis());
		
		// 24-hour clock, 00–23, matching the indices of the hours array.
		SimpleDateFormat formatter = new SimpleDateFormat(
				"HH"); 
		String createTime = formatter.format(d);
		LogUtil.log("DATE","getNowHour:"+createTime);
		
		return createTime;
	}
	
	private String getSecond()
	{
		Date d=new Date(System.currentTimeMillis());
		LogUtil.log("DATE","getSecond:"+System.currentTimeMillis());
		
		SimpleDateFormat formatter = new SimpleDateFormat(
				"ss");
		String createTime = formatter.format(d);
		LogUtil.log("DATE","getSecond:"+createTime);
	
		return createTime;
	}
	
	private String getMonthAndDay(String targetFormat)
	{
		Date d=new Date(System.currentTimeMillis());
		LogUtil.log("DATE","getMonthAndDay:"+System.currentTimeMillis());
		// Called with "MM-dd"; zero padding makes string order match calendar order within a year,
		// which the rollover check in getvalue relies on.
		SimpleDateFormat formatter = new SimpleDateFormat(targetFormat);
		String createTime = formatter.format(d);
		LogUtil.log("DATE","getMonthAndDay:"+createTime);
		return createTime;
	}
	
	private String getYear()
	{
		Date d=new Date(System.currentTimeMillis());
		LogUtil.log("DATE","getYear:"+System.currentTimeMillis());
		
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy");
		String createTime = formatter.format(d);
		LogUtil.log("DATE","getYear:"+createTime);
		
		return createTime;
	}
	
	
	
	/**
	 * 得到天-三个
	 */
	private String[] getDaysStr() {
		// The same list as getDaysStrWithImmediate without the leading "立即送货" entry.
		List<String> days = new ArrayList<String>();
		days.add("今天");
		
		
		String today=current_date();
		LogUtil.log("DATE","today"+today);
		String nextday=getDateStr(today,1);
		LogUtil.log("DATE","nextday"+nextday);
		String next2day=getDateStr(today,2);
		LogUtil.log("DATE","next2day"+next2day);
	
		days.add(nextday);
		days.add(next2day);

		return days.toArray(new String[days.size()]);
	}

	private String[] getDaysStrWithImmediate() {
		List<String> days = new ArrayList<String>();
		// Must stay at index 0; the listeners treat index 0 as immediate mode.
		days.add("立即送货");//关键点
		// getvalue matches this exact text to replace it with today's MM-dd, so it must stay at
		// index 1.
		days.add("今天");
		

		String today=current_date();
		LogUtil.log("DATE","today"+today);
		String nextday=getDateStr(today,1);
		LogUtil.log("DATE","nextday"+nextday);
		String next2day=getDateStr(today,2);
		LogUtil.log("DATE","next2day"+next2day);
	
		days.add(nextday);
		days.add(next2day);
		
		return days.toArray(new String[days.size()]);
	}

	/**
	 * 得到 小时-24种
	 */
	private String[] getHoursStr(int count) {
		String[] hours = new String[count];
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < count; i++) {
			if (i < 10) {
				list.add("0" + i + "时");
			} else {
				list.add(i + "时");
			}
		}

		return list.toArray(hours);
	}

	/**
	 * 得到 分钟
	 */
	private String[] getMinsStr(int count) {
		
		List<String> list = new ArrayList<String>();
		int index=0;
		while(index<count)
		{
			// Only 0 needs padding, because every later step (15, 30, 45) already has two digits.
			if (index < 10) {
				list.add("0" + index + "分");
				
			} else {
				list.add(index + "分");
			}
			//每15分钟一个提送时间
			index=index+15;
		}

		// 动态获取大小的就是用这种方式把！直接返回去list.size就不用判断
		return list.toArray(new String[list.size()]);
	}

}
