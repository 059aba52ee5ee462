/*
 * Shows the tracking history of one parcel. onCreate reads the bill number, courier id, name and
 * code from the Intent and looks up the courier record through NetDao, then either shows stored
 * trace rows or asks ExpressApi for the trace. The network query hands this activity to a
 * NetQueryCallback. saveDynamic, reached through the static updateDynamic, rewrites the parcel row
 * and its trace rows and posts message 0 to refreshHandler. The public static accessors expose
 * private fields and methods, such as updateStatus and refreshList, to code outside this class.
 * Leaving the screen broadcasts InputCourierNumberActivity.FINISH_ACTION before finishing.
 */
package com.renlarel.ilife.activity.express.query;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renlarel.ilife.R;
import com.renlarel.ilife.activity.base.BaseActivity;
import com.renlarel.ilife.ahibernate.model.express.ExpressDynamic;
import com.renlarel.ilife.ahibernate.model.express.NetModel;
import com.renlarel.ilife.ahibernate.model.express.SendSeriesModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.AppInfoUtils;
import unnamed.ExpressApi;
import unnamed.ExpressDetailHandler;
import unnamed.ExpressDetailHandler2;
import unnamed.ExpressDynamicAdapter;
import unnamed.ExpressDynamicDao;
import unnamed.ImageLoader2;
import unnamed.NetDao;
import unnamed.NetQueryCallback;
import unnamed.NetworkUtils;
import unnamed.SendSeriesDao;
import unnamed.SubmitCallback;
import unnamed.ToastUtil;
import unnamed.UserSession;

/**
 * 快递动态详情页
 */
@SuppressLint("InflateParams")
public class ExpressDynamicDetailActivity extends BaseActivity {

	/**
	 * Courier code from the "kuaiCode" extra; it is sent with every trace query and stored as the
	 * parcel's net number in saveDynamic.
	 */
	private String kuaiCode;
	/**
	 * Assigned only through the static setTrackingNo; the add button submits whatever it holds,
	 * which is null until then.
	 */
	private String trackingNo;
	private ImageLoader2 imageLoader;
	private ExpressDynamicDao expressDao;
	private SendSeriesDao seriesDao;

	private LinearLayout noNetworkLayout;
	private TextView reloadView;
	private RelativeLayout headLayout;
	private TextView netNameView;
	private TextView billNoView;
	private ImageView statusIcon;
	private TextView stateView;
	private View emptyView;
	/** 相关电话 **/
	private LinearLayout phoneLayout;
	private TextView phoneView;
	private NetDao netDao;

	/**
	 * footerview
	 */
	private View footerView;
	/** 空运单信息底部加号的layout **/
	private RelativeLayout addLayout;
	private Button addButton;

	/**
	 * Courier id from the "netId" extra, 0 when absent; it keys the NetDao lookup and is written
	 * onto every saved parcel row.
	 */
	private int netId;
	private boolean okdiFlag;
	/**
	 * From the "type" extra, default 1; the local parcel lookups use it as a string, so rows with
	 * different values are kept apart.
	 */
	private int memberType;
	private String expressName;
	private String billNo;
	/**
	 * True when opened with "from" set; stored rows may then be shown first, and the network check
	 * in onCreate is skipped.
	 */
	private boolean fromSource;
	private ExpressDynamic dynamic;

	private TextView sendAdderView;
	private TextView weightView;
	private TextView telView;
	private TextView noteView;

	private ExpressDynamicAdapter trackAdapter;

	private LinearLayout detailLayout;

	private ListView listView;

	private List<SendSeriesModel> seriesList = new ArrayList<SendSeriesModel>();

	/** 判断是否签收，未取到值为-1,未签收为0,已签收为1 **/
	private int checkState = -1;

	/**
	 * Courier record for netId, possibly null; when null, the name fallback, the logo and the
	 * empty-state phone row are all skipped.
	 */
	private NetModel net;

	private String userToken;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHeadTitle("包裹跟踪");
		initViews();
		userToken = UserSession.getMemberId(this);
		imageLoader = ImageLoader2.getInstance(context, "netIcon");// 图片缓存
		expressDao = new ExpressDynamicDao(this);
		seriesDao = new SendSeriesDao(this);
		netDao = new NetDao(this);
		// 获取数据
		billNo = getIntent().getStringExtra("billNo");
		netId = getIntent().getIntExtra("netId", 0);
		expressName = getIntent().getStringExtra("express_name");
		kuaiCode = getIntent().getStringExtra("kuaiCode");// 传过来的kuaiCode
		fromSource = getIntent().getBooleanExtra("from", false);
		okdiFlag = getIntent().getBooleanExtra("okdi", false);
		memberType = getIntent().getIntExtra("type", 1);
		// 根据netId查询net信息
		net = netDao.getNetById(netId);

		// An empty "express_name" extra falls back to the courier's stored name, so the title and
		// the local lookup keys use the same name.
		if (TextUtils.isEmpty(expressName) && null != net) {
			expressName = net.getNetName();
		}

		netNameView.setText(expressName);
		billNoView.setText(billNo);

		Log.i("@@@", "netId = " + netId);
		Log.i("@@@", "netNum = " + expressName);
		Log.i("@@@", "express_name = " + expressName);
		Log.i("@@@", "billNo = " + billNo);
		Log.i("@@@", "kuaiCode = " + kuaiCode);
		Log.i("@@@", "okdi = " + okdiFlag);
		// With fromSource the load goes ahead even offline, because loadTracking may serve stored
		// rows; otherwise no connection shows the reload prompt and hides the header until
		// tv_reloading is tapped.
		if (fromSource) {// 直接刷新页面
			headLayout.setVisibility(View.VISIBLE);
			loadTracking();
		} else {
			if (!NetworkUtils.isNetworkAvailable(context)) {// 判断是否有网络，有网络直接刷新
				noNetworkLayout.setVisibility(View.VISIBLE);
				headLayout.setVisibility(View.GONE);
			} else {
				headLayout.setVisibility(View.VISIBLE);
				loadTracking();
			}
		}

	}

	private void initViews() {
		setContentView(R.layout.express_dynamic_detail);

		noNetworkLayout = (LinearLayout) findViewById(R.id.ll_no_netwok);
		reloadView = (TextView) findViewById(R.id.tv_reloading);
		reloadView.setOnClickListener(this);
		headLayout = (RelativeLayout) findViewById(R.id.rlHead);
		netNameView = (TextView) findViewById(R.id.tvNetName);
		billNoView = (TextView) findViewById(R.id.tvBillNo);
		statusIcon = (ImageView) findViewById(R.id.iv_status);
		stateView = (TextView) findViewById(R.id.tv_state);
		emptyView = findViewById(R.id.no_express_dynamic);

		phoneLayout = (LinearLayout) findViewById(R.id.ll_phone_view);
		phoneView = (TextView) findViewById(R.id.tv_phone);
		phoneView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		phoneView.setOnClickListener(this);

		listView = (ListView) findViewById(R.id.listview);
		footerView = LayoutInflater.from(this).inflate(R.layout.add_my_courier,
				null);
		// The footer is added as not selectable, so taps on the empty-state and add area do not
		// fire a list item click.
		listView.addFooterView(footerView, null, false);

		detailLayout = (LinearLayout) footerView
				.findViewById(R.id.include_details);
		sendAdderView = (TextView) findViewById(R.id.tv_send_adder_info);
		telView = (TextView) findViewById(R.id.tv_tel_info);
		weightView = (TextView) findViewById(R.id.tv_weight_info);
		noteView = (TextView) findViewById(R.id.tv_note_info);
		addLayout = (RelativeLayout) footerView.findViewById(R.id.rl_add);
		addButton = (Button) footerView.findViewById(R.id.btn_add);
		addButton.setOnClickListener(this);
	}

	// 加载快递动态
	private void loadTracking() {
		headLayout.setVisibility(View.VISIBLE);
		// 查询信息或者先看本地有没有数据，有的话，从本地取，没有的话发送请求
		if (!fromSource) {// 直接请求
			queryTracking(kuaiCode, billNo, expressName);
		} else {
			// Both lookups key on billNo and expressName; the parcel lookup also keys on
			// memberType turned into a string.
			dynamic = expressDao.findDynamic(billNo, expressName, "" + memberType);
			seriesList = seriesDao.findSeries(billNo, expressName);
			if (seriesList.size() == 0) {
				queryTracking(kuaiCode, billNo, expressName);
			} else {
				// Message 0 is the same signal that saveDynamic sends after storing fresh data.
				refreshHandler.sendEmptyMessage(0);
			}
		}
	}

	// 更新签收状态
	private void updateStatus() {

		// Without a loaded parcel row nothing here runs, so the state label keeps whatever it
		// already showed.
		if (dynamic != null) {
			// 加载网络对应的logo
			if (null != net) {
				imageLoader.displayImage(statusIcon, net.getLogoUrl(),
						R.drawable.iv_net_logo_default);
			}

			// isCheck 0 shows in transit and 1 shows signed; any other value, such as the -1 that
			// saveDynamic gives an empty bill, shows no data. checkState mirrors the chosen case.
			if (dynamic.getIsCheck() == 0) {
				checkState = 0;
				stateView.setText("在途");
				stateView.setBackgroundColor(getResources().getColor(
						R.color.zaitu));
			} else if (dynamic.getIsCheck() == 1) {
				checkState = 1;
				stateView.setText("已签");
				stateView.setBackgroundColor(getResources().getColor(
						R.color.yiqian));
			} else {
				checkState = -1;
				stateView.setText("暂无");
				stateView.setBackgroundColor(getResources().getColor(
						R.color.zanwu));
			}

		}

	}

	/**
	 * 刷新列表
	 */
	private void refreshList() {
		// A new adapter is built on every call, so the list always wraps the seriesList object
		// assigned last.
		trackAdapter = new ExpressDynamicAdapter(context, seriesList);
		listView.setAdapter(trackAdapter);
		// The empty state needs net for its phone row; with net null the method returns and the
		// list stays visible though empty.
		if (null == seriesList || seriesList.size() == 0) {
			if (null == net) {
				return;
			}
			listView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
			// The phone row is hidden only when both name and phone are empty; a named courier
			// without a phone still shows the row with empty text.
			if (TextUtils.isEmpty(net.getNetName()) && TextUtils
					.isEmpty(net.getNetTel())) {
				phoneLayout.setVisibility(View.GONE);
			} else {
				phoneView.setText(net.getNetTel());
			}
		}
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.head_left:// 回退到最外层的activity
			finishWithBroadcast();
			break;
		case R.id.tv_reloading:// 重新加载
			if (!NetworkUtils.isNetworkAvailable(context)) {
				ToastUtil.show(context, "网络不给力，请检查网络设置");
			} else {
				noNetworkLayout.setVisibility(View.GONE);
				headLayout.setVisibility(View.VISIBLE);
				loadTracking();
			}
			break;
		case R.id.tv_phone:// 联系电话
			AppInfoUtils.callPhone(this, net.getNetTel());
			break;
		case R.id.btn_add:
			// Sends the value set by setTrackingNo, together with the current netId and billNo.
			submitTrackingNo(trackingNo);
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finishWithBroadcast();
	}

	public static String getTrackingNo(ExpressDynamicDetailActivity a) {
		return a.trackingNo;
	}

	public static String setTrackingNo(ExpressDynamicDetailActivity a,
			String trackingNo) {
		a.trackingNo = trackingNo;
		return a.trackingNo;
	}

	/** 结束页面并发送广播通知 InputCourierNumberActivity finish **/
	private void finishWithBroadcast() {
		// InputCourierNumberActivity registers a receiver for this action while it is alive, so
		// the broadcast reaches that input screen if it is still open.
		Intent intent = new Intent(InputCourierNumberActivity.FINISH_ACTION);
		sendBroadcast(intent);
		finish();
	}

	// 调接口查询数据
	public void queryTracking(String kuaiCode, String billcode, String netName) {
		// The callback gets this activity, its context, true and the courier name;
		// queryExpressTrace sends the courier code and the bill number.
		NetQueryCallback callback = new NetQueryCallback(this, context, true,
				netName);
		ExpressApi.queryExpressTrace(callback, kuaiCode, billcode);
	}

	public static void updateDynamic(ExpressDynamicDetailActivity a,
			ExpressDynamic dynamic) {
		a.saveDynamic(dynamic);
	}

	@SuppressLint("HandlerLeak")
	public Handler refreshHandler = new ExpressDetailHandler(this);

	public static void callUpdateStatus(ExpressDynamicDetailActivity a) {
		a.updateStatus();
	}

	public static void callRefreshList(ExpressDynamicDetailActivity a) {
		a.refreshList();
	}

	// 在数据库中保存数据
	private void saveDynamic(ExpressDynamic expressDynamic) {
		// A null result is stored as an empty bill: isCheck -1 (shown as no data), status 201 and
		// the current time as last date.
		if (null == expressDynamic) {// 空运单
			expressDynamic = new ExpressDynamic();
			expressDynamic.setIsCheck(-1);
			expressDynamic.setStatus(201);
			expressDynamic.setLastDate(new Date(System.currentTimeMillis()));
		}
		// Key fields always come from this screen's Intent values and overwrite those in the
		// response, so later lookups by billNo, expressName and memberType find this row.
		expressDynamic.setNet_id(netId);
		expressDynamic.setBillNo(billNo);
		expressDynamic.setNetNum(kuaiCode);
		expressDynamic.setExpressName(expressName);
		expressDynamic.setMemberId(memberType);
		/*
		 * 先查找数据库中是否有这一条记录：有则更新该条记录；没有则直接加入，并广播通知QueryExpressActivity界面
		 */
		int localId = expressDao.findLocalId(billNo, expressName, "" + memberType);
		// A non-negative id means the row already exists and is updated in place; otherwise it is
		// inserted and QueryExpressActivity.refreshAction is broadcast so its listeners can
		// reload.
		if (localId >= 0) {// 数据库中已经存在该数据
			expressDynamic.setLocalId(localId);
			expressDao.updateDynamic(String.valueOf(localId), expressDynamic);
		} else {
			// 广播通知界面有更新，更新数据
			expressDao.insertDynamic(expressDynamic);
			this.sendBroadcast(new Intent(QueryExpressActivity.refreshAction));
		}

		// Old trace rows for this bill and name are deleted first, so saving the new trace does
		// not leave duplicates beside it.
		if (seriesDao.hasSeries(billNo, expressName)) {// 本地已有轨迹数据则先删除
			seriesDao.deleteSeries(billNo, expressName);
		}

		seriesDao.saveSeries(expressDynamic.getSeries(), true);
		// 重新取值，refreshHandler ，更新界面
		dynamic = expressDao.findDynamic(billNo, expressName, "" + memberType);
		seriesList = expressDynamic.getSeries();
		refreshHandler.sendEmptyMessage(0);
	}

	public static boolean isOkdi(ExpressDynamicDetailActivity a) {
		return a.okdiFlag;
	}

	public static int getMemberType(ExpressDynamicDetailActivity a) {
		return a.memberType;
	}

	public static int getCheckState(ExpressDynamicDetailActivity a) {
		return a.checkState;
	}

	public static LinearLayout getDetailLayout(ExpressDynamicDetailActivity a) {
		return a.detailLayout;
	}

	public static int getNetId(ExpressDynamicDetailActivity a) {
		return a.netId;
	}

	public static String getBillNo(ExpressDynamicDetailActivity a) {
		return a.billNo;
	}

	public static TextView getSendAdderView(ExpressDynamicDetailActivity a) {
		return a.sendAdderView;
	}

	public static TextView getTelView(ExpressDynamicDetailActivity a) {
		return a.telView;
	}

	public static TextView getWeightView(ExpressDynamicDetailActivity a) {
		return a.weightView;
	}

	public static TextView getNoteView(ExpressDynamicDetailActivity a) {
		return a.noteView;
	}

	public static View getFooterView(ExpressDynamicDetailActivity a) {
		return a.footerView;
	}

	public static RelativeLayout getHeadLayout(ExpressDynamicDetailActivity a) {
		return a.addLayout;
	}

	/** 提交快递单号 */
	private void submitTrackingNo(String trackingNo) {
		SubmitCallback callback = new SubmitCallback(this, context, false);
		// Sends the member id from UserSession, the courier id as a string, the bill number and
		// trackingNo, with a fixed "1" as last argument.
		ExpressApi.addLogisticsSearch(callback, userToken,
				String.valueOf(netId), billNo, trackingNo, "1");
	}

	/** 调接口查询快递信息 */
	private void requestTrack(String kuaiCode, String billno, String netName) {
		// Asks getMyExpress with the courier code, bill number and name, passing an
		// ExpressDetailHandler2 built on this activity with false.
		ExpressDetailHandler2 handler = new ExpressDetailHandler2(this, context,
				false);
		ExpressApi.getMyExpress(handler, kuaiCode, billno, netName);
	}
}
