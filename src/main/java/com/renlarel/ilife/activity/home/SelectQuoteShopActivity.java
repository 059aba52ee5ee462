/*
 * Shows the shop quotations received for one inquiry and lets the user open a shop's offer or give
 * up the purchase. onCreate registers a receiver for ACTION_REFRESH and ACTION_CLOSE, binds the
 * views and reads the inquiry id and count from the Intent. Every onResume then asks HttpApi for
 * the inquiry details, with an InquiryDetailsHandler2 that holds this activity. The handlers, the
 * shop listener and the receiver reach this screen's fields and private requests only through the
 * static helpers at the end, and that is how the quotation list, the adapter and the countdown
 * timer get filled in. When the countdown ends, the screen opens the inquiry list, broadcasts a
 * list refresh and finishes.
 */
package com.renlarel.ilife.activity.home;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renlarel.ilife.R;
import com.renlarel.ilife.activity.base.BaseActivity;
import com.renlarel.ilife.activity.base.MainActivity;
import com.renlarel.ilife.ahibernate.model.InquiryDetailsModel;
import com.renlarel.ilife.ahibernate.model.QuotationInfoModel;
import com.renlarel.ilife.view.RemindDialog;

import java.util.List;

import unnamed.QuoteShopReceiver;
import unnamed.InquiryStatusHandler3;
import unnamed.QuoteShopDialogListener;
import unnamed.QuoteShopSubmitHandler;
import unnamed.InquiryDetailsHandler2;
import unnamed.QuoteShopAdapter;
import unnamed.HttpApi;
import unnamed.UserSession;
import unnamed.AppInfoUtils;

/**
 * 选择店铺(报价列表)
 */
public class SelectQuoteShopActivity extends BaseActivity {

	private ListView shopListView;// 店铺列表
	private TextView quoteNumView;// 报价数量组件
	private TextView timeView; // 倒计时View
	private ShopClickListener itemClickListener; // 点击店铺列表项的事件监听器
	private BroadcastReceiver refreshReceiver; // 注册用于监听广播的receiver

	private InquiryDetailsModel inquiryDetails; // 询价单详情
	/**
	 * Starts as an empty string, but readIntentExtras overwrites it with getStringExtra, which
	 * yields null when the Intent has no "inquiryId" extra. That value is what loadShopList and
	 * the header button send.
	 */
	private String inquiryId = ""; // 询价单ID
	private String userId; // 用户ID
	/**
	 * Set by a handler through setQuotationList. ShopClickListener reads the shop id from it by
	 * the clicked position, so it has to be in place before a shop can be selected.
	 */
	private List<QuotationInfoModel> quotationList; // 报价清单

	private QuoteShopAdapter shopAdapter; // 店铺的Adapter

	/**
	 * Replaced through setCountDownTimer, which cancels the previous timer first. It is cancelled
	 * and cleared in onDestroy, so a running countdown can't reach onFinish after the screen is
	 * gone.
	 */
	private QuoteCountdownTimer countDownTimer;// 倒计时

	private RemindDialog remindDialog;

	// 接收提醒 刷新list的action
	public static final String ACTION_REFRESH = "com.renlarel.select_quote_shop.refresh";
	// 关闭界面的action
	public static final String ACTION_CLOSE = "com.renlarel.select_quote_shop.close";

	/**
	 * Stays 0 unless the Intent extras hold an "inquirycount" key; it is read only through
	 * getInquiryCount.
	 */
	private int inquiryCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_quote_shop);

		setHeadTitle("选择店铺");
		setRightText("不买了");
		setRightTextColorAndShow(getResources().getColor(R.color.red_listview));

		registerNotificationReceiver();// 注册通知的receiver

		shopListView = (ListView) findViewById(R.id.lv_shop_list);
		quoteNumView = (TextView) findViewById(R.id.tv_quote_num);
		timeView = (TextView) findViewById(R.id.tv_time);
		userId = UserSession.getMemberId(context);

		// Must run before the first onResume, because loadShopList sends the inquiryId read here;
		// onCreate always precedes onResume in the activity lifecycle.
		readIntentExtras();
		itemClickListener = new ShopClickListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Requests the quotes on every resume, including the first one after onCreate, so coming
		// back from OfferDetailsActivity shows the latest list.
		loadShopList(inquiryId);
	}

	/**
	 * 读取Intent中的询价单数据
	 */
	private void readIntentExtras() {

		Intent intent = getIntent();
		if (intent != null) {
			inquiryId = intent.getStringExtra("inquiryId");
			Bundle exprsBundle = intent.getExtras();
			if (null != exprsBundle) {
				if (exprsBundle.containsKey("inquirycount")) {
					inquiryCount = intent.getExtras().getInt("inquirycount");
				}
			}

		}

	}

	/**
	 * 加载店铺列表
	 * 
	 * @param inquiryId 询价单ID
	 */
	private void loadShopList(String inquiryId) {
		// 查询报价情况
		fetchQuotes(userId, inquiryId);
	}

	/**
	 * 店铺列表项点击监听器
	 */
	public class ShopClickListener implements QuoteShopAdapter.OnShopSelectListener {

		ShopClickListener() {
		}

		@Override
		public void onSelect(int position) {

			Intent intent = new Intent(context, OfferDetailsActivity.class);
			// Passes the inquiry id together with the shop id of the tapped row; for example,
			// position 2 sends quotationList.get(2).getShopId().
			intent.putExtra("inquiryId", inquiryId);
			intent.putExtra("shopId", quotationList.get(position).getShopId());
			startActivity(intent);

		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.head_left:
			// MainActivity is started only when AppInfoUtils reports it as not running, so
			// finishing here leaves a main screen behind without stacking a second copy.
			// onBackPressed repeats the same step.
			if (!AppInfoUtils.isActivityRunning(context, MainActivity.class)) {
				startActivity(new Intent(context, MainActivity.class));
			}
			this.finish();
			break;
		// 不买了的事件
		case R.id.head_right:
			// 再轮询一次询价状态：inquiryId：询价单ID；userId：用户ID
			pollQuotes(userId, inquiryId);
			break;
		}
	}

	@Override
	public void onBackPressed() {
		if (!AppInfoUtils.isActivityRunning(context, MainActivity.class)) {
			startActivity(new Intent(context, MainActivity.class));
		}
		finish();
	}

	private void pollQuotes(final String userId, String inquiryId) {
		HttpApi.queryInquiryStatus(new InquiryStatusHandler3(
				SelectQuoteShopActivity.this, context, true), userId, inquiryId);
	}

	private void showRemindDialogNow() {
		// Builds a new dialog on each call and keeps the latest one in remindDialog, which the
		// countdown's onFinish dismisses if it is still showing.
		remindDialog = new RemindDialog(context);
		remindDialog
				.setContent("我们的客服正在为您加急派单，大约10-15分钟内将会为您安排店铺，请耐心等待。确定不买了吗？");
		remindDialog.setButtonNo("再等等");
		remindDialog.setButtonYes("不买了");
		remindDialog
				.setDialogOnClickListener(new QuoteShopDialogListener(this));
		remindDialog.show();
	}

	// 删除询价信息
	private void fetchShopInfo(String userId, String inquiryId) {
		// Sends the delete-inquiry request for this user and inquiry; its only caller in this file
		// is the requestQuotes helper.
		HttpApi.deleteInquiryInfo(new QuoteShopSubmitHandler(this, context,
				true), userId, inquiryId);
	}

	@Override
	protected void onDestroy() {

		if (refreshReceiver != null) {
			// 解除广播接收器
			unregisterReceiver(refreshReceiver);
		}
		// Cancelling before super.onDestroy stops a pending onFinish from starting
		// MyInquiryListActivity and finishing a screen that is already being destroyed.
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
		super.onDestroy();
	}

	/**
	 * 注册用于监听广播的receiver 当收到广播之后手动刷新询价单列表
	 */
	private void registerNotificationReceiver() {
		refreshReceiver = new QuoteShopReceiver(this);
		IntentFilter filter = new IntentFilter();
		// 当收到广播之后手动刷新询价单列表
		filter.addAction(SelectQuoteShopActivity.ACTION_REFRESH);
		filter.addAction(SelectQuoteShopActivity.ACTION_CLOSE);
		registerReceiver(refreshReceiver, filter);
	}

	// 查询报价列表
	private void fetchQuotes(String userId, String inquiryId) {
		// Passes inquiryId to the handler as well as to the request, and passes false where
		// pollQuotes passes true to InquiryStatusHandler3.
		HttpApi.queryInquiryDetailInfo(new InquiryDetailsHandler2(this,
				context, false, inquiryId), userId, inquiryId);
	}

	/**
	 * 自定义倒计时类，倒计时结束之后跳转到询价单列表
	 */
	public class QuoteCountdownTimer extends CountDownTimer {

		public QuoteCountdownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// 当倒计时时间到之后 组件显示为000S
			timeView.setText("000S");
			// Opens the inquiry list, broadcasts "refresh.my.broadcast.list", closes any remind
			// dialog still showing and then finishes, so the dialog does not outlive the screen.
			Intent jumpIntent = new Intent(context, MyInquiryListActivity.class);
			startActivity(jumpIntent);
			// 刷新询价单列表
			sendBroadcast(new Intent("refresh.my.broadcast.list"));
			if (remindDialog != null && remindDialog.isShowing()) {
				remindDialog.dismiss();
			}
			finish();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Pads the whole seconds to three digits: 75400 ms gives "75" and then "075S", 9000 ms
			// gives "009S", and 120000 ms stays "120S".
			String sec = String.valueOf(millisUntilFinished / 1000);
			if (sec.length() == 2) {
				sec = "0" + sec;
			} else if (sec.length() == 1) {
				sec = "00" + sec;
			}
			timeView.setText(sec + "S");
		}
	}

	/**
	 * These static helpers give the handlers, listeners and receiver of this screen access to its
	 * state and private requests.
	 */
	public static InquiryDetailsModel setInquiryDetails(SelectQuoteShopActivity act, InquiryDetailsModel inquiryDetails) {
		act.inquiryDetails = inquiryDetails;
		return inquiryDetails;
	}

	public static InquiryDetailsModel getInquiryDetails(SelectQuoteShopActivity act) {
		return act.inquiryDetails;
	}

	public static List<QuotationInfoModel> setQuotationList(SelectQuoteShopActivity act, List<QuotationInfoModel> quotationList) {
		act.quotationList = quotationList;
		return quotationList;
	}

	public static List<QuotationInfoModel> getQuotationList(SelectQuoteShopActivity act) {
		return act.quotationList;
	}

	public static TextView getQuoteNumView(SelectQuoteShopActivity act) {
		return act.quoteNumView;
	}

	public static QuoteShopAdapter setShopAdapter(SelectQuoteShopActivity act, QuoteShopAdapter shopAdapter) {
		act.shopAdapter = shopAdapter;
		return shopAdapter;
	}

	public static QuoteShopAdapter getShopAdapter(SelectQuoteShopActivity act) {
		return act.shopAdapter;
	}

	public static ShopClickListener getItemClickListener(SelectQuoteShopActivity act) {
		return act.itemClickListener;
	}

	public static ListView getShopListView(SelectQuoteShopActivity act) {
		return act.shopListView;
	}

	/**
	 * A reload brings a new timer; the one it replaces is cancelled so only one can finish.
	 */
	public static QuoteCountdownTimer setCountDownTimer(SelectQuoteShopActivity act, QuoteCountdownTimer countDownTimer) {
		if (act.countDownTimer != null) {
			act.countDownTimer.cancel();
		}
		act.countDownTimer = countDownTimer;
		return countDownTimer;
	}

	public static QuoteCountdownTimer getCountDownTimer(SelectQuoteShopActivity act) {
		return act.countDownTimer;
	}

	public static void showRemindDialog(SelectQuoteShopActivity act) {
		act.showRemindDialogNow();
	}

	public static RemindDialog getRemindDialog(SelectQuoteShopActivity act) {
		return act.remindDialog;
	}

	public static void requestQuotes(SelectQuoteShopActivity act, String userId, String inquiryId) {
		// Calls fetchShopInfo, so this sends the delete-inquiry request, not a quote query.
		act.fetchShopInfo(userId, inquiryId);
	}

	public static void loadShopList(SelectQuoteShopActivity act) {
		// Reloads with the inquiryId stored on the activity, the same call onResume makes.
		act.loadShopList(act.inquiryId);
	}

	public static String getUserId(SelectQuoteShopActivity act) {
		return act.userId;
	}

	public static String getInquiryId(SelectQuoteShopActivity act) {
		return act.inquiryId;
	}

	public static int getInquiryCount(SelectQuoteShopActivity act) {
		return act.inquiryCount;
	}

}
