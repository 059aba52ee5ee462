/*
 * Shows one courier broadcast task: its destination, parcel count and weight, then one list with
 * the parcels followed by the courier quotations. Depending on the "type" extra, it also shows
 * either a countdown with a cancel action or resend and delete buttons. onCreate reads the extras
 * and requests the detail. The static helpers at the bottom let reply handlers store destination,
 * parcels, quotations and task and then call showTaskStatic, which builds the adapter. The
 * confirmation dialogs share the remindDialog field, and a receiver for ACTION_NAME stays
 * registered from initViews until onDestroy.
 */
package com.renlarel.ilife.activity.express.send;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renlarel.ilife.R;
import com.renlarel.ilife.activity.base.BaseActivity;
import com.renlarel.ilife.ahibernate.model.express.BroadcastTaskModel;
import com.renlarel.ilife.ahibernate.model.express.ParcelModel;
import com.renlarel.ilife.ahibernate.model.express.RobQuotationModel;
import com.renlarel.ilife.view.ConfirmDialog;
import com.renlarel.ilife.view.CustomDigitalClock;
import com.renlarel.ilife.view.RemindDialog;
import com.renlarel.ilife.view.SelectCourierDialog;

import java.util.List;

import unnamed.BroadcastDetailResponseHandler;
import unnamed.BroadcastRefreshResponseHandler;
import unnamed.CancelBroadcastResponseHandler;
import unnamed.CancelConfirmListener;
import unnamed.ClockTimeoutListener;
import unnamed.CreateBroadcastResponseHandler;
import unnamed.DeleteBroadcastHandler;
import unnamed.ExpressApi;
import unnamed.ImageLoader2;
import unnamed.PriceConfirmListener;
import unnamed.ReleaseConfirmListener;
import unnamed.RepublishBroadcastHandler;
import unnamed.SelectCourierClickListener;
import unnamed.StatusBroadcastReceiver;
import unnamed.UserSession;

/**
 * @descrption 广播详情
 */
public class CourierBroadcastDetailsActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private CustomDigitalClock countdownClock;
	/**
	 * Screen mode from the "type" extra: 1 is a live broadcast with countdown and cancel, 2 a
	 * timed-out one with resend and delete, and any other value keeps the layout's defaults.
	 */
	private int type;
	private String taskId;
	/**
	 * Set only through setParcels and setQuotations. Both lists must be non-null before showTask
	 * runs, because the adapter reads their sizes.
	 */
	private List<ParcelModel> parcels;
	private List<RobQuotationModel> quotations;
	private ListView parcelList;
	private TextView addressView;
	private TextView parcelCountView;
	private TextView weightView;
	private TextView timeTitleView;
	private ImageView statusIcon;
	private ImageView selectCourierIcon;
	private LinearLayout resendLayout;
	private Button resendButton;
	private Button deleteButton;
	/**
	 * From the "isNewFlag" extra. When true, leaving by the header back button or the back key
	 * first sends the courier-list update broadcast.
	 */
	private boolean newFlag;
	private String destination;
	private ParcelQuoteAdapter adapter;
	private BroadcastTaskModel task;
	private SelectCourierDialog selectCourierDialog;
	/**
	 * Holds whichever confirmation dialog was shown last. Each click replaces it, and
	 * getRemindDialog exposes it to the listeners.
	 */
	private RemindDialog remindDialog;
	private ConfirmDialog confirmDialog;
	private String userId;

	private BroadcastReceiver statusReceiver;

	/**
	 * Same action string that registerStatusReceiver filters on, so intents sent with it reach
	 * statusReceiver while this screen exists.
	 */
	public static final String ACTION_NAME = "com.amssy.express.activity.send.CourierBroadcastDetailsActivity";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Runs first so the views exist before the type-2 branch changes their visibility. It also
		// registers the status receiver.
		initViews();

		type = getIntent().getIntExtra("type", 0);
		taskId = getIntent().getStringExtra("id");
		newFlag = getIntent().getBooleanExtra("isNewFlag", false);
		userId = UserSession.getMemberId(CourierBroadcastDetailsActivity.this);

		if(type == 1) {
			setHeadTitle("广播中");
			setRightText("取消发布");
		} else if(type == 2){
			setHeadTitle("已超时");
			statusIcon.setBackgroundResource(R.drawable.tb_jkdlb_ycs);
			resendLayout.setVisibility(View.VISIBLE);
			timeTitleView.setVisibility(View.GONE);
			countdownClock.setVisibility(View.GONE);
			selectCourierIcon.setVisibility(View.GONE);
		}

		// The list has no adapter until showTask runs after the detail reply.
		loadDetail(taskId);
	}

	/**
	 * For type 2 the quotations list is emptied in place, so only parcel rows show, and the stored
	 * list must be mutable. A new adapter is built on each call, so every reload redraws the whole
	 * list.
	 */
	private void showTask(BroadcastTaskModel model) {
		addressView.setText("寄往:" + destination);
		parcelCountView.setText(model.getTotalCount() + "个包裹");
		weightView.setText(model.getTotalWeight() + "kg");
		if(type == 1) {
			countdownClock.setVisibility(View.VISIBLE);
			timeTitleView.setText("倒计时");
			// counts down to three hours after the task was created
			countdownClock.setTime(model.getCreateTime() + 10800000L);
			countdownClock.setClockListener(new ClockTimeoutListener(CourierBroadcastDetailsActivity.this));
		} else if(type == 2) {
			quotations.clear();
		}
		adapter = new ParcelQuoteAdapter();
		parcelList.setAdapter(adapter);
	}

	protected void initViews() {

		setContentView(R.layout.activity_courier_broadcast_detail);
		statusIcon = (ImageView) findViewById(R.id.iv_status);
		addressView = (TextView) findViewById(R.id.tv_address);
		selectCourierIcon = (ImageView) findViewById(R.id.im_select_courier);
		parcelCountView = (TextView) findViewById(R.id.tv_parcel_num);
		weightView = (TextView) findViewById(R.id.tv_weight);
		timeTitleView = (TextView) findViewById(R.id.tv_time_title);
		countdownClock = (CustomDigitalClock) findViewById(R.id.tv_time);
		parcelList = (ListView) findViewById(R.id.lv_parcel);
		resendLayout = (LinearLayout) findViewById(R.id.ll_resend);
		resendButton = (Button) findViewById(R.id.btn_resend);
		deleteButton = (Button) findViewById(R.id.btn_delete);

		// All four views route clicks to onClick, which first passes the view to BaseActivity.
		selectCourierIcon.setOnClickListener(this);
		parcelList.setOnItemClickListener(this);
		resendButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		
		registerStatusReceiver();
	}
	
	@Override
	public void onClick(View view) {
		
		super.onClick(view);
		
		switch (view.getId()) {
			
		case R.id.btn_resend:
			//重新发布广播 
			remindDialog = new RemindDialog(this);
			remindDialog.setDialogOnClickListener(new CancelConfirmListener(this));
			remindDialog.setContent("您确定要重新发布广播吗?");
			remindDialog.setWhyVisibility(View.GONE);
			remindDialog.setButtonNo("取消");
			remindDialog.setButtonYes("确定");
			remindDialog.show();
			
			break;
		
		case R.id.btn_delete:
			//删除广播
			remindDialog = new RemindDialog(this);
			remindDialog.setDialogOnClickListener(new PriceConfirmListener(this));
			remindDialog.setContent("您确定要删除广播吗?");
			remindDialog.setWhyVisibility(View.GONE);
			remindDialog.setButtonNo("取消");
			remindDialog.setButtonYes("确定");
			remindDialog.show();
			
			break;
			
		// Header back and the hardware back key both notify the courier list first when newFlag is
		// set.
		case R.id.head_left:
			updateCourierListIfNew();
			finish();
			break;
			
		case R.id.head_right:
			//取消发布
			remindDialog = new RemindDialog(this);
			remindDialog.setDialogOnClickListener(new ReleaseConfirmListener(this));
			remindDialog.setContent("您确定要取消发布吗?");
			remindDialog.setWhyVisibility(View.GONE);
			remindDialog.setButtonNo("取消");
			remindDialog.setButtonYes("确定");
			remindDialog.show();
			
			break;
		default:
			break;
		}
	}
	
	/**
	 *		按键事件
	 */
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			updateCourierListIfNew();
		}
		// The key event still goes to the superclass, so back closes the screen as usual.
		return super.onKeyDown(keyCode, event);
	}

	private void updateCourierListIfNew() {

		if (newFlag) {
			sendBroadcast(new Intent("call.courier.list.update"));
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		Log.i("@@@" , "position = " + position);
		// Rows past the last parcel are quotation rows. Subtracting parcels.size() gives the
		// quotation index, as in getView; with 2 parcels, position 3 becomes 1.
		if(position > parcels.size() - 1) {
			position = position - parcels.size();
			
		}
	}

	private void loadDetail(String taskId) {
		// Uses the id from the "id" extra; reloadDetail repeats the request with the same stored
		// id.
		ExpressApi.queryBroadcastDetail(new BroadcastDetailResponseHandler(this, context, true), taskId);
	}

	private void resendBroadcast(String fromAddress, String toAddress, String Costs) {
		// Starts a new task from the given addresses and cost instead of reusing taskId. It is
		// reached only through resendBroadcastStatic.
		ExpressApi.createPersonalTask(new CreateBroadcastResponseHandler(this, context, true), fromAddress, toAddress, Costs);
	}

	private void deleteBroadcast(String taskId) {
		ExpressApi.cancelBroadcast(new CancelBroadcastResponseHandler(this, this, false), taskId);
	}

	private void cancelBroadcast(String taskId) {
		ExpressApi.timeoutBroadcast(new BroadcastRefreshResponseHandler(this, this, false), taskId);
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		// The null check covers the case where registration never happened. This pairs with the
		// registration in initViews.
		if (statusReceiver != null) {
			unregisterReceiver(statusReceiver);
		}
	}

	private void registerStatusReceiver() {

		statusReceiver = new StatusBroadcastReceiver(this);

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.amssy.express.activity.send.CourierBroadcastDetailsActivity");
		registerReceiver(statusReceiver, intentFilter);
	}

	/**
	 * Sends the chosen courier's member id with the task id through ExpressApi.deleteBroadcast. It
	 * is reached through selectCourierStatic.
	 */
	private void selectCourier(String taskId, String memberId) {
		ExpressApi.deleteBroadcast(new DeleteBroadcastHandler(this, this,false), taskId, memberId);
	}

	private void republishBroadcast(String taskId) {
		ExpressApi.restartBroadcast(new RepublishBroadcastHandler(this, this, false), taskId);
	}

	@SuppressLint("InflateParams")
	public class ParcelQuoteAdapter extends BaseAdapter {

		public final CourierBroadcastDetailsActivity activity = CourierBroadcastDetailsActivity.this;

		private LayoutInflater inflater;
		private ImageLoader2 imageLoader;

		ParcelQuoteAdapter() {
			inflater = LayoutInflater.from(CourierBroadcastDetailsActivity.this);
			// One loader under the "userHead" key serves all quotation rows of this adapter.
			imageLoader = ImageLoader2.getInstance(context, "userHead");
		}

		@Override
		public int getCount() {
			// Example: 2 parcels and 3 quotations give 5 rows: positions 0–1 are parcels and 2–4
			// are quotations.
			return parcels.size() + quotations.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// convertView is not reused; each call inflates a fresh row from the layout that
			// matches its section.
			View view = null;
			if(position <= parcels.size() - 1) {
				ParcelModel model = parcels.get(position);
				view = inflater.inflate(R.layout.activity_courier_list_parcel_item, null);

				TextView addressTv = (TextView) view.findViewById(R.id.tv_address);
				TextView weightTv = (TextView) view.findViewById(R.id.tv_weight);
				addressTv.setText(model.getAddress());
				weightTv.setText(model.getWeigth() + "kg");
			} else {

				// With 2 parcels, position 4 maps to quotation index 2.
				int idx = position - parcels.size();
				RobQuotationModel model = quotations.get(idx);

				view = inflater.inflate(R.layout.activity_courier_list_courier_item, null);

				TextView quotationCountTv = (TextView) view.findViewById(R.id.tv_num);
				TextView priceTv = (TextView) view.findViewById(R.id.tv_price);
				TextView attachmentTv = (TextView) view.findViewById(R.id.tv_net_name);
				TextView courierTv = (TextView) view.findViewById(R.id.tv_name);
				ImageView portraitIv = (ImageView) view.findViewById(R.id.iv_portrait);
				Button selectBt = (Button) view.findViewById(R.id.btn_select);

				// Only the first quotation row shows the header with the total number of quotes,
				// for example "3人报价" for three.
				if(idx == 0) {
					quotationCountTv.setVisibility(View.VISIBLE);
					quotationCountTv.setFocusableInTouchMode(false);
					quotationCountTv.setText(quotations.size() + "人报价");
				} else {
					quotationCountTv.setVisibility(View.GONE);
				}

				priceTv.setText(model.getQuotationAmt() + "元");
				attachmentTv.setText(model.getNetName());
				courierTv.setText(model.getMemberName());

				// Passes a default portrait drawable along with the image url.
				imageLoader.displayImage(portraitIv, model.getImageUrl(), R.drawable.tp_jkdlb_kdtx);
				// The select button's listener gets the adapter and this row's quotation.
				selectBt.setOnClickListener(new SelectCourierClickListener(this, model));
			}

			return view;
		}
	}

	/**
	 * These static helpers give the reply handlers and dialog listeners of this screen access to
	 * its state and to its private requests.
	 */
	public static String setDestination(CourierBroadcastDetailsActivity act, String destination) {
		act.destination = destination;
		return destination;
	}

	public static List<ParcelModel> setParcels(CourierBroadcastDetailsActivity act, List<ParcelModel> parcels) {
		act.parcels = parcels;
		return parcels;
	}

	public static List<ParcelModel> getParcels(CourierBroadcastDetailsActivity act) {
		return act.parcels;
	}

	public static List<RobQuotationModel> setQuotations(CourierBroadcastDetailsActivity act, List<RobQuotationModel> quotations) {
		act.quotations = quotations;
		return quotations;
	}

	public static List<RobQuotationModel> getQuotations(CourierBroadcastDetailsActivity act) {
		return act.quotations;
	}

	public static BroadcastTaskModel setTask(CourierBroadcastDetailsActivity act, BroadcastTaskModel task) {
		act.task = task;
		return task;
	}

	public static BroadcastTaskModel getTask(CourierBroadcastDetailsActivity act) {
		return act.task;
	}

	public static void showTaskStatic(CourierBroadcastDetailsActivity act, BroadcastTaskModel model) {
		act.showTask(model);
	}

	public static RemindDialog getRemindDialog(CourierBroadcastDetailsActivity act) {
		return act.remindDialog;
	}

	public static String getTaskId(CourierBroadcastDetailsActivity act) {
		return act.taskId;
	}

	public static String getUserId(CourierBroadcastDetailsActivity act) {
		return act.userId;
	}

	public static ConfirmDialog setConfirmDialog(CourierBroadcastDetailsActivity act, ConfirmDialog confirmDialog) {
		act.confirmDialog = confirmDialog;
		return confirmDialog;
	}

	public static ConfirmDialog getConfirmDialog(CourierBroadcastDetailsActivity act) {
		return act.confirmDialog;
	}

	public static SelectCourierDialog setSelectCourierDialog(CourierBroadcastDetailsActivity act, SelectCourierDialog selectCourierDialog) {
		act.selectCourierDialog = selectCourierDialog;
		return selectCourierDialog;
	}

	public static SelectCourierDialog getSelectCourierDialog(CourierBroadcastDetailsActivity act) {
		return act.selectCourierDialog;
	}

	public static void resendBroadcastStatic(CourierBroadcastDetailsActivity act, String fromAddress, String toAddress, String Costs) {
		act.resendBroadcast(fromAddress, toAddress, Costs);
	}

	/**
	 * Runs republishBroadcast, which calls ExpressApi.restartBroadcast for taskId.
	 */
	public static void cancelPublishStatic(CourierBroadcastDetailsActivity act, String taskId) {
		act.republishBroadcast(taskId);
	}

	public static void selectCourierStatic(CourierBroadcastDetailsActivity act, String taskId, String memberId) {
		act.selectCourier(taskId, memberId);
	}

	public static void deleteBroadcastStatic(CourierBroadcastDetailsActivity act, String taskId) {
		act.deleteBroadcast(taskId);
	}

	/**
	 * Refetches the detail with the stored taskId rather than a passed one.
	 */
	public static void reloadDetail(CourierBroadcastDetailsActivity act) {
		act.loadDetail(act.taskId);
	}

	/**
	 * Reaches ExpressApi.timeoutBroadcast through cancelBroadcast.
	 */
	public static void cancelBroadcastStatic(CourierBroadcastDetailsActivity act, String taskId) {
		act.cancelBroadcast(taskId);
	}
}
