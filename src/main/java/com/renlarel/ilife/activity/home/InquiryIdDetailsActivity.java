/*
 * Shows one inquiry while it is being dispatched. It reads the inquiry id from the intent, asks
 * HttpApi for its details, and keeps the screen current with three Handlers: uiHandler runs
 * refreshTask once, 30 s after start; pollHandler runs a StatusPollRunnable after 1 s;
 * updateHandler takes the what-4 message sent by updateView. Each network call gets a new response
 * handler built around this activity, and those collaborators reach the activity's private state
 * through the static accessors at the end. onDestroy unregisters the receiver, clears pending
 * posts and nulls uiHandler, updateHandler and refreshTask, so later scheduling calls do nothing.
 */
package com.renlarel.ilife.activity.home;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.renlarel.ilife.R;
import com.renlarel.ilife.activity.base.BaseActivity;
import com.renlarel.ilife.ahibernate.model.InquiryDetailsModel;
import com.renlarel.ilife.ahibernate.model.InquiryModel;
import com.renlarel.ilife.ahibernate.model.QuotationInfoModel;
import com.renlarel.ilife.ahibernate.model.RecommendModel;
import com.renlarel.ilife.view.CustomDigitalClock;
import com.renlarel.ilife.view.RecommendShopDialog;
import com.renlarel.ilife.view.RemindDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import unnamed.InquiryDetailsReceiver;
import unnamed.RecommendShopsHandler;
import unnamed.InquiryDetailsResponseHandler;
import unnamed.InquiryLoadRunnable;
import unnamed.InquiryDetailsHandler;
import unnamed.InquiryClockListener;
import unnamed.StatusPollRunnable;
import unnamed.InquiryStatusHandler;
import unnamed.DialogConfirmListener;
import unnamed.InquiryDetailsLoadHandler;
import unnamed.InquiryStatusHandler2;
import unnamed.QuotationListAdapter;
import unnamed.HttpApi;
import unnamed.UserSession;

@SuppressLint("HandlerLeak")
public class InquiryIdDetailsActivity extends BaseActivity {

	private RecommendShopDialog recommendDialog;
	private String memberId;
	private String inquiryId;
	private List<InquiryModel> inquiryList;
	private InquiryModel inquiry;
	private int inquiryCount;
	private ListView listView;
	private List<QuotationInfoModel> quotations;
	private QuotationListAdapter quotationAdapter;
	private RemindDialog remindDialog;
	/**
	 * Actions that the receiver registered in onCreate listens for.
	 */
	public static final String ACTION_CLOSE_DETAILS = "close.broadcast.details.activity";
	public static final String ACTION_OPEN_INQUIRY_DETAILS = "open.broadcast.inquiry.iddetails.activity";
	private BroadcastReceiver closeReceiver;
	private RelativeLayout mapLayout;
	private LinearLayout tipLayout;
	/**
	 * Window size in pixels, read once in initViews.
	 */
	private int screenWidth, screenHeight;
	private int fromOrderConfirm;
	private int quoteIndex, recommendIndex, retryCount, refreshCount;
	/**
	 * Created at field initialisation, so it already exists when onCreate calls scheduleRefresh.
	 */
	private Runnable refreshTask = new InquiryLoadRunnable(this);
	private Handler uiHandler;
	private Handler pollHandler;
	private Handler updateHandler = new InquiryDetailsHandler(this);
	long startTime;
	int tickCount = 0;
	/**
	 * 10 * 60 * 1000 = 600000 ms, which is ten minutes.
	 */
	public long refreshIntervalMs = 10 * 60 * 1000L;
	private InquiryDetailsModel inquiryDetails;
	private CustomDigitalClock countdownClock;
	private int pendingQuotes;
	public Random jitterRandom = new Random();
	public Random delayRandom = new Random();
	public Random offsetRandom = new Random();
	private List<RecommendModel> recommendList;
	/**
	 * Holds the value of UserSession.getUserPhone.
	 */
	private String memberToken;
	/**
	 * Read from the "flag" extra; it stays 0 when that extra is absent.
	 */
	private int entryFlag;

	/**
	 * setContentView must precede initViews, which finds views by id. uiHandler must exist before
	 * scheduleRefresh, or the 30 s refresh is silently skipped.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHeadTitle("派单中");
		setRightText("不买了");
		setRightTextColorAndShow(getResources().getColor(R.color.red_listview));
		setContentView(R.layout.activity_broadcast_details_new);
		initViews();
		uiHandler = new Handler();
		recommendList = new ArrayList<RecommendModel>();
		scheduleRefresh();
		memberId = UserSession.getMemberId(context);
		memberToken = UserSession.getUserPhone(context);
		// Must run before queryInquiryDetail, which sends the inquiryId read here.
		readIntentExtras();
		queryInquiryDetail(memberId, inquiryId);
		registerReceiver();
	}

	/**
	 * Replaces recommendList with three identical entries that use fixed shop values.
	 */
	private void fillDemoRecommendations() {
		recommendList = new ArrayList<RecommendModel>();
		for (int i = 0; i < 3; i++) {
			RecommendModel recommendInfoModel = new RecommendModel();
			recommendInfoModel.setDistance(500L);
			recommendInfoModel.setDistanceUnit("Km");
			recommendInfoModel.setShopAddress("家园大厦");
			recommendInfoModel.setShopMobile("13000000001");
			recommendInfoModel.setShopPhone("13100000001");
			recommendInfoModel.setShopName("问i型内销价");
			recommendList.add(recommendInfoModel);
		}
	}

	/**
	 * One receiver handles both actions. It is kept in closeReceiver so onDestroy can unregister
	 * it.
	 */
	private void registerReceiver() {
		closeReceiver = new InquiryDetailsReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ACTION_CLOSE_DETAILS);
		intentFilter.addAction(ACTION_OPEN_INQUIRY_DETAILS);
		this.registerReceiver(closeReceiver, intentFilter);
	}

	/**
	 * Posts refreshTask once, 30000 ms ahead. Each call adds another pending post, so two calls
	 * queue the task twice. After onDestroy nulls the fields, the check turns this into a no-op.
	 */
	public void scheduleRefresh() {
		if (uiHandler != null && refreshTask != null) {
			uiHandler.postDelayed(refreshTask, 30 * 1000);
		}
	}

	/**
	 * The two optional int extras are read only when their keys are present, so the fields
	 * otherwise keep 0. inquiryId is null when no "inquiryId" extra was sent.
	 */
	private void readIntentExtras() {
		inquiryId = getIntent().getStringExtra("inquiryId");
		entryFlag = getIntent().getIntExtra("flag", 0);
		Bundle extras = getIntent().getExtras();
		if (extras != null && extras.containsKey("inquirycount")) {
			inquiryCount = getIntent().getExtras().getInt("inquirycount");
		}
		if (extras != null && extras.containsKey("fromOrderConfirmToInquiryDetail")) {
			fromOrderConfirm = extras.getInt("fromOrderConfirmToInquiryDetail");
		}
	}

	private void initViews() {
		countdownClock = (CustomDigitalClock) findViewById(R.id.countdown);
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		// The countdown view reports to an InquiryClockListener bound to this activity.
		countdownClock.setClockListener(new InquiryClockListener(this));
		mapLayout = (RelativeLayout) findViewById(R.id.rl_map);
		tipLayout = (LinearLayout) findViewById(R.id.ll_tip);
		// This runs on its own Handler, 1000 ms after start. onDestroy removes it from that
		// Handler.
		pollHandler = new Handler();
		pollHandler.postDelayed(new StatusPollRunnable(this), 1000);
	}

	/**
	 * 更新ui界面显示
	 */
	private void updateView() {
		Log.i("ttxz", "updateView");
		// Message.obtain takes a pooled message. The null check makes the call a no-op once
		// onDestroy has cleared updateHandler.
		Message msg = Message.obtain();
		msg.what = 4;
		if (updateHandler != null) {
			updateHandler.sendMessage(msg);
		}
	}

	/**
	 * Multiplies by the screen density and rounds half up by adding 0.5 before truncating. At
	 * density 1.5, 15 dp becomes 22.5 + 0.5 = 23 px.
	 */
	public int dpToPx(float dp) {
		float density = getResources().getDisplayMetrics().density;
		return (int) (dp * density + 0.5f);
	}

	/**
	 * The reverse conversion. At density 1.5, 23 px becomes 15.33 + 0.5, which truncates to 15 dp.
	 */
	public int pxToDp(float px) {
		final float scale = getResources().getDisplayMetrics().density;
		return (int) (px / scale + 0.5f);
	}

	/**
	 * The receiver must be unregistered while the activity is alive. Nulling the fields turns
	 * scheduleRefresh and updateView into no-ops from then on.
	 */
	@Override
	protected void onDestroy() {
		if (closeReceiver != null) {
			this.unregisterReceiver(closeReceiver);
		}
		if (updateHandler != null) {
			updateHandler = null;
		}
		if (pollHandler != null) {
			// Drops the pending StatusPollRunnable and anything else posted to pollHandler. The
			// handler itself stays assigned.
			pollHandler.removeCallbacksAndMessages(null);
		}
		if (uiHandler != null) {
			uiHandler.removeCallbacksAndMessages(null);
			uiHandler = null;
		}
		if (refreshTask != null) {
			refreshTask = null;
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_left:
			// The left header button and the back key do the same thing: open the inquiry list and
			// finish this screen.
			Intent intent = new Intent(context, MyInquiryListActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.head_right:
			// The right header button asks the server for the inquiry's status;
			// InquiryStatusHandler decides what happens next.
			confirmInquiry(memberId, inquiryId);
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent(context, MyInquiryListActivity.class);
		startActivity(intent);
		finish();
	}

	private void confirmInquiry(String memberId, String inquiryId) {
		InquiryStatusHandler responseHandler = new InquiryStatusHandler(this, context, true);
		HttpApi.queryInquiryStatus(responseHandler, memberId, inquiryId);
	}

	/**
	 * Builds a new dialog on every call and replaces the stored reference. The yes and no clicks
	 * go to a DialogConfirmListener bound to this activity.
	 */
	private void showRemindDialog() {
		remindDialog = new RemindDialog(context);
		remindDialog.setContent("我们的客服正在为您加急派单，大约10-15分钟内将会为您安排店铺，请耐心等待。确定不买了吗？");
		remindDialog.setButtonNo("再等等");
		remindDialog.setButtonYes("不买了");
		remindDialog.setDialogOnClickListener(new DialogConfirmListener(this));
		remindDialog.show();
	}

	/**
	 * Asks for the inquiry's details; the reply goes to an InquiryDetailsLoadHandler bound to this
	 * activity.
	 */
	private void queryInquiryDetail(String memberId, String inquiryId) {
		Log.e("@@@", "json queryInquiryDetailInfoByInquiryId");
		InquiryDetailsLoadHandler responseHandler = new InquiryDetailsLoadHandler(this, context, true);
		HttpApi.queryInquiryDetailInfo(responseHandler, memberId, inquiryId);
	}

	@SuppressWarnings("unused")
	private void loadQuotations(String memberId, String inquiryId) {
		InquiryStatusHandler2 responseHandler = new InquiryStatusHandler2(this, context, true);
		HttpApi.deleteInquiryInfo(responseHandler, memberId, inquiryId);
	}

	/**
	 * Requests recommended shops; the response handler also receives the member and inquiry ids.
	 */
	private void refreshInquiryStatus(String memberId, String inquiryId) {
		RecommendShopsHandler responseHandler = new RecommendShopsHandler(this, context, true, memberId, inquiryId);
		HttpApi.recommendShopInfo(responseHandler, memberId, inquiryId);
	}

	/**
	 * Does nothing when no dialog is stored or the stored one is hidden, so repeated calls have no
	 * effect.
	 */
	private void dismissRecommendDialog() {
		if (recommendDialog != null && recommendDialog.isShowing()) {
			recommendDialog.dismiss();
		}
	}

	@SuppressWarnings("unused")
	private void submitQuotation(String memberId, String inquiryId, String quoteServiceRemark, String quotePrice, String shopInfoId, String model, int spreadOrder) {
		InquiryDetailsResponseHandler responseHandler = new InquiryDetailsResponseHandler(this, context, true);
		HttpApi.createUserAction(responseHandler, memberId, inquiryId, quoteServiceRemark, quotePrice, shopInfoId, model, spreadOrder);
	}

	/**
	 * These static accessors give classes outside this one access to private fields. Each setter
	 * stores the value and returns it, and each getter returns the stored reference itself.
	 */
	public static int setRecommendIndex(InquiryIdDetailsActivity owner, int flag) {
		owner.recommendIndex = flag;
		return flag;
	}

	public static Handler setUiHandler(InquiryIdDetailsActivity owner, Handler flag) {
		owner.uiHandler = flag;
		return flag;
	}

	public static InquiryDetailsModel setInquiryDetails(InquiryIdDetailsActivity owner, InquiryDetailsModel flag) {
		owner.inquiryDetails = flag;
		return flag;
	}

	public static RecommendShopDialog setRecommendDialog(InquiryIdDetailsActivity owner, RecommendShopDialog flag) {
		owner.recommendDialog = flag;
		return flag;
	}

	public static Runnable getRefreshTask(InquiryIdDetailsActivity owner) {
		return owner.refreshTask;
	}

	/**
	 * Raw List types, so callers get no element type checking.
	 */
	public static List setQuotations(InquiryIdDetailsActivity owner, List flag) {
		owner.quotations = flag;
		return flag;
	}

	public static QuotationListAdapter setQuotationAdapter(InquiryIdDetailsActivity owner, QuotationListAdapter flag) {
		owner.quotationAdapter = flag;
		return flag;
	}

	/**
	 * Static forwarders with the same names as the private methods they call, so outside classes
	 * can reach them.
	 */
	public static void refreshInquiryStatus(InquiryIdDetailsActivity owner, String memberId, String inquiryId) {
		owner.refreshInquiryStatus(memberId, inquiryId);
	}

	public static void submitQuotation(InquiryIdDetailsActivity owner, String memberId, String inquiryId, String quoteServiceRemark, String price, String shopId, String orderType, int spreadOrder) {
		owner.submitQuotation(memberId, inquiryId, quoteServiceRemark, price, shopId, orderType, spreadOrder);
	}

	public static int setQuoteIndex(InquiryIdDetailsActivity owner, int flag) {
		owner.quoteIndex = flag;
		return flag;
	}

	public static Handler getUiHandler(InquiryIdDetailsActivity owner) {
		return owner.uiHandler;
	}

	public static void loadQuotations(InquiryIdDetailsActivity owner, String memberId, String inquiryId) {
		owner.loadQuotations(memberId, inquiryId);
	}

	public static int setRetryCount(InquiryIdDetailsActivity owner, int flag) {
		owner.retryCount = flag;
		return flag;
	}

	public static String getInquiryId(InquiryIdDetailsActivity owner) {
		return owner.inquiryId;
	}

	public static int getInquiryCount(InquiryIdDetailsActivity owner) {
		return owner.inquiryCount;
	}

	public static int setRefreshCount(InquiryIdDetailsActivity owner, int flag) {
		owner.refreshCount = flag;
		return flag;
	}

	public static int setPendingQuotes(InquiryIdDetailsActivity owner, int flag) {
		owner.pendingQuotes = flag;
		return flag;
	}

	public static String getMemberId(InquiryIdDetailsActivity owner) {
		return owner.memberId;
	}

	public static RelativeLayout getMapLayout(InquiryIdDetailsActivity owner) {
		return owner.mapLayout;
	}

	public static LinearLayout getTipLayout(InquiryIdDetailsActivity owner) {
		return owner.tipLayout;
	}

	public static void triggerUpdateView(InquiryIdDetailsActivity owner) {
		owner.updateView();
	}

	public static int getRefreshCount(InquiryIdDetailsActivity owner) {
		return owner.refreshCount;
	}

	public static int getQuoteIndex(InquiryIdDetailsActivity owner) {
		return owner.quoteIndex;
	}

	public static int getScreenWidth(InquiryIdDetailsActivity owner) {
		return owner.screenWidth;
	}

	public static InquiryDetailsModel getInquiryDetails(InquiryIdDetailsActivity owner) {
		return owner.inquiryDetails;
	}

	public static List getQuotations(InquiryIdDetailsActivity owner) {
		return owner.quotations;
	}

	public static Handler getUpdateHandler(InquiryIdDetailsActivity owner) {
		return owner.updateHandler;
	}

	public static void showRemindDialog(InquiryIdDetailsActivity owner) {
		owner.showRemindDialog();
	}

	public static RemindDialog getRemindDialog(InquiryIdDetailsActivity owner) {
		return owner.remindDialog;
	}

	public static CustomDigitalClock getCountdownClock(InquiryIdDetailsActivity owner) {
		return owner.countdownClock;
	}

	public static List getRecommendList(InquiryIdDetailsActivity owner) {
		return owner.recommendList;
	}

	public static RecommendShopDialog getRecommendDialog(InquiryIdDetailsActivity owner) {
		return owner.recommendDialog;
	}

	public static void dismissRecommendDialog(InquiryIdDetailsActivity owner) {
		owner.dismissRecommendDialog();
	}

	public static String getMemberToken(InquiryIdDetailsActivity owner) {
		return owner.memberToken;
	}

}
