/*
 * Lists the member's cash trades for one month, starting with the current month. onCreate shows
 * the current month in the header and binds the list, the month totals and the empty and non-empty
 * layouts. It then requests that month's trades through HttpApi.cashTradeDetail with a handler
 * holding this activity. Tapping the header's right text opens a month picker whose
 * TradeMonthSelectListener also receives the activity, and loadTrades lets outside code request
 * another range. The trade list, adapter and views sit in private fields that the public static
 * accessors hand out.
 */
package com.renlarel.ilife.activity.my.wallet;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renlarel.ilife.R;
import com.renlarel.ilife.activity.base.BaseActivity;
import com.renlarel.ilife.ahibernate.model.TradeDetailModel;
import com.renlarel.ilife.view.SelectBirthday;

import java.util.ArrayList;
import java.util.Calendar;

import unnamed.DateHelper;
import unnamed.HttpApi;
import unnamed.TradeDetailAdapter;
import unnamed.TradeDetailHandler;
import unnamed.TradeMonthSelectListener;
import unnamed.UserSession;

/**
 * 交易明细
 * 
 */
public class TradeDetailActivity extends BaseActivity{

	private ListView listView;
	//列表数据
	private ArrayList<TradeDetailModel> trades;
	private TextView monthIncomeText;//月收入
	private TextView monthOutText;//月支出
	private TradeDetailAdapter adapter;
	
	//选择月份
	private SelectBirthday monthPicker;
	
	private RelativeLayout noDataLayout,haveDataLayout;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tradedetail);
		
		
		setHeadTitle("交易明细");
		setRightVisibility(View.VISIBLE);
		// The header label and the first request both come from DateHelper's current month, so on
		// load the label matches the trades requested.
		setRightText(DateHelper.getCurrentMonth());
		setRightTextColorAndShow(getResources().getColor(R.color.mei_red));
		initViews();
		// Runs after initViews, so the views are bound before any response can arrive.
		requestTrades(DateHelper.getMonthStartTime(), DateHelper.getMonthEndTime());
		}
	
	private void initViews(){
		
		noDataLayout = (RelativeLayout)findViewById(R.id.no_layout);
		haveDataLayout = (RelativeLayout)findViewById(R.id.have_layout);
		listView = (ListView)findViewById(R.id.lv_tradedetail_list);
		monthIncomeText = (TextView)findViewById(R.id.month_int);
		monthOutText = (TextView)findViewById(R.id.month_out);
		
		//生成日期当前显示的月份
		Calendar c = Calendar.getInstance();//获取日历实例
		int curYear = c.get(Calendar.YEAR);//得到年份
		int curMonth = c.get(Calendar.MONTH) + 1;//由于Java月份从0开始计数，要加 1
	    // The month is joined without padding, so months below 10 appear as a single digit after
	    // the dash; this string is what the picker is given.
	    monthPicker = new SelectBirthday(TradeDetailActivity.this, curYear + "-" + curMonth);
		}
	
	/**
	 * Callback contract that delivers a chosen date as a string.
	 */
	public interface DateSelectListener{
		public void onDateSelected(String date);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_left:
			finish();
			break;
		case R.id.head_right://弹出选择年月对话框
			// Anchors the picker at the bottom of the root view; the listener is attached right
			// after showing, with a new instance on each tap.
			monthPicker.showAtLocation((View) TradeDetailActivity.this.findViewById(R.id.root), Gravity.BOTTOM, 0, 0);
			monthPicker.setSelectListener(new TradeMonthSelectListener(TradeDetailActivity.this));
			break;

		default:
			break;
		}
	}
	/**
	 * Sends the member id and the time range as strings; the handler receives this activity, and
	 * loadTrades forwards to this method.
	 */
	private void requestTrades(String startTime,String endTime){
		TradeDetailHandler tradeHandler = new TradeDetailHandler(TradeDetailActivity.this, context, true);
		HttpApi.cashTradeDetail(tradeHandler, UserSession.getMemberId(context), startTime, endTime);}


	/**
	 * These accessors use the raw ArrayList type for trades, so callers get no element type
	 * checking.
	 */
	public static TradeDetailAdapter setAdapter(TradeDetailActivity outInstance,TradeDetailAdapter adapter){
		return outInstance.adapter = adapter;
	}
	
	public static ArrayList getTrades(TradeDetailActivity outInstance){
		return outInstance.trades;
	}
	
	public static ArrayList setTrades(TradeDetailActivity outInstance, ArrayList trades){
		return outInstance.trades = trades;
	}
	
	public static void loadTrades(TradeDetailActivity outInstance, String startTime, String endTime){
		outInstance.requestTrades(startTime,endTime);
	}
	
	public static Context getContext(TradeDetailActivity outInstance){
		return outInstance.context;
	}
	
	public static TradeDetailAdapter getAdapter(TradeDetailActivity outInstance){
		return outInstance.adapter;
	}
	
	public static ListView getListView(TradeDetailActivity outInstance){
		return outInstance.listView;
	}
	
	public static RelativeLayout getNoDataLayout(TradeDetailActivity outInstance){
		return outInstance.noDataLayout;
	}
	
	public static RelativeLayout getHaveDataLayout(TradeDetailActivity outInstance){
		return outInstance.haveDataLayout;
	}
	
	public static TextView getMonthIncomeText(TradeDetailActivity outInstance){
		return outInstance.monthIncomeText;
	}
	
	public static TextView getMonthOutText(TradeDetailActivity outInstance){
		return outInstance.monthOutText;
	}
}
