/*
 * Collects one sender address and a list of parcel recipients, then posts them all as a single
 * JSON request through ExpressApi.addBroadcast. The ListView has a header that shows the sender, a
 * footer that holds the add-row and note controls, and body rows that ReceiptAdapter draws from
 * the shared items list. A save in the input panel writes into the row at selectedIndex, so that
 * index must be set before the panel is saved. The address, area and note pickers report back in
 * onActivityResult, which fills the sender fields, the pending receiver area and the remark that
 * buildRequestJson later reads. The static accessors at the end expose items, selectedIndex and
 * inputLayout to code outside the class.
 */
package com.renlarel.ilife.activity.express.send;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renlarel.ilife.R;
import com.renlarel.ilife.activity.base.BaseActivity;
import com.renlarel.ilife.activity.my.ManagementAddressActivity;
import com.renlarel.ilife.activity.my.SelectAddrListActivity;
import com.renlarel.ilife.ahibernate.model.ShoppingAddressModel;
import com.renlarel.ilife.view.ClearEditText;
import com.renlarel.ilife.view.RemindDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.DaoFactory;
import unnamed.ExpressApi;
import unnamed.ParcelFocusChangeListener;
import unnamed.ParcelItemClickListener;
import unnamed.SendExpressResponseHandler;
import unnamed.AppInfoUtils;
import unnamed.UserSession;

/**
 * 我要寄件
 */
@SuppressLint("InflateParams")
public class SendExpressActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private boolean isEditing = false;
	private ReceiptAdapter adapter;
	private Button saveButton;
	private LayoutInflater inflater;
	private RelativeLayout addRowLayout;
	private RelativeLayout messageLayout;
	private TextView noteInfoView, senderStreetView, receiveAddressView, senderCityView;
	private ClearEditText recipientEdit, recipientPhoneEdit, streetEdit;
	private RelativeLayout inputLayout, receiveAddressLayout;
	private ListView listView;
	private Button cancelButton, sendButton;
	/**
	 * Backing list for the recipient rows. The adapter looks rows up by adapter position, so
	 * position n in getView is items.get(n).
	 */
	private List<ParcelItem> items;
	private View headerView, footerView;
	/**
	 * broadcastRemark starts as an empty string, so a submit made before any note is entered sends
	 * "" rather than null.
	 */
	private String senderAreaId, loginMemberId, senderAreaName, senderName, broadcastRemark = "";
	private String senderAddress, receiverAreaId, receiverAreaName, loginMobile, senderLatitude, senderLongitude;
	/**
	 * Phone of the sender address chosen in the address manager. When it is null or empty,
	 * buildRequestJson sends loginMobile instead.
	 */
	private String pickupMobile;
	private float totalWeight;
	private RemindDialog remindDialog;
	/**
	 * -1 means no row is chosen. resetForm puts it back to -1 after every save or cancel.
	 */
	private int selectedIndex = -1;
	private int extraCount;
	private DaoFactory daoFactory;

	/**
	 * One recipient row. Every field is a String, including the weight, which stays as typed until
	 * buildRequestJson parses it.
	 */
	public class ParcelItem {
		String addresseeName, addresseeMobile, addresseeAddressId, addresseeTownName, addresseeDetailAddress, parcelWeight;
		RelativeLayout itemLayout;

		public String getAddresseeName() {
			return addresseeName;
		}

		public void setAddresseeName(String addresseeName) {
			this.addresseeName = addresseeName;
		}

		public String getAddresseeMobile() {
			return addresseeMobile;
		}

		public void setAddresseeMobile(String addresseeMobile) {
			this.addresseeMobile = addresseeMobile;
		}

		public String getAddresseeAddressId() {
			return addresseeAddressId;
		}

		public void setAddresseeAddressId(String addresseeAddressId) {
			this.addresseeAddressId = addresseeAddressId;
		}

		public String getAddresseeTownName() {
			return addresseeTownName;
		}

		public void setAddresseeTownName(String addresseeTownName) {
			this.addresseeTownName = addresseeTownName;
		}

		public String getAddresseeDetailAddress() {
			return addresseeDetailAddress;
		}

		public void setAddresseeDetailAddress(String addresseeDetailAddress) {
			this.addresseeDetailAddress = addresseeDetailAddress;
		}

		public String getParcelWeight() {
			return parcelWeight;
		}

		public void setParcelWeight(String parcelWeight) {
			this.parcelWeight = parcelWeight;
		}
	}

	/**
	 * The order matters here. initViews sets the content view and finds
	 * listView, so it must run first. The header and footer are added before setAdapter, which
	 * older ListView versions require. The list starts with one blank recipient row.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHeadTitle("我要寄件");
		setRightText("列表");
		initViews();
		loginMemberId = UserSession.getMemberId(context);
		daoFactory = DaoFactory.getInstance(this);
		listView.addHeaderView(headerView, null, true);
		listView.addFooterView(footerView, null, true);
		items = new ArrayList<ParcelItem>();
		items.add(new ParcelItem());
		adapter = new ReceiptAdapter();
		listView.setAdapter(adapter);
	}

	/**
	 * Header and footer are inflated with a null parent because they are handed to the ListView
	 * later in onCreate. The activity is the click listener for every control here, and onClick
	 * dispatches on the view id.
	 */
	private void initViews() {
		setContentView(R.layout.activity_send_express);
		inflater = LayoutInflater.from(this);
		headerView = inflater.inflate(R.layout.activity_send_item_send, null);
		senderCityView = (TextView) headerView.findViewById(R.id.tv_send_city);
		senderStreetView = (TextView) headerView.findViewById(R.id.tv_send_street);
		footerView = inflater.inflate(R.layout.activity_send_item_add, null);
		addRowLayout = (RelativeLayout) footerView.findViewById(R.id.rl_add);
		messageLayout = (RelativeLayout) footerView.findViewById(R.id.rl_message);
		noteInfoView = (TextView) footerView.findViewById(R.id.tv_note_info);
		listView = (ListView) findViewById(R.id.list);
		sendButton = (Button) findViewById(R.id.btn_send);
		inputLayout = (RelativeLayout) findViewById(R.id.re_input);
		cancelButton = (Button) findViewById(R.id.btn_cancle);
		saveButton = (Button) findViewById(R.id.btn_save);
		recipientEdit = (ClearEditText) findViewById(R.id.et_recipient);
		recipientPhoneEdit = (ClearEditText) findViewById(R.id.et_recipient_phone);
		receiveAddressLayout = (RelativeLayout) findViewById(R.id.rl_receives_addre);
		receiveAddressView = (TextView) findViewById(R.id.tv_input_receives_addre);
		streetEdit = (ClearEditText) findViewById(R.id.et_recStreet);
		addRowLayout.setOnClickListener(this);
		messageLayout.setOnClickListener(this);
		inputLayout.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		receiveAddressLayout.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		sendButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The superclass sees the click first, then the switch below handles the ids this screen
		// owns.
		super.onClick(v);
		String recipientName, recipientPhone, streetAddress;
		ParcelItem sendItem;
		switch (v.getId()) {
		case R.id.head_right:
			Intent showList = new Intent(context, CallCourierListActivity.class);
			startActivity(showList);
			break;
		case R.id.btn_send:
			// buildRequestJson builds the request body. Every row's weight must hold a
			// number, because Float.parseFloat throws on null or non-numeric text before anything
			// is sent.
			String jsonString = buildRequestJson();
			submitParcels(jsonString);
			break;
		case R.id.btn_cancle:
			resetForm();
			break;
		case R.id.btn_save:
			// Copies the three text fields, plus the area picked through REQUEST_SELECT_AREA, into
			// the row at selectedIndex. That index must be a valid row (0 to items.size() - 1), so
			// the panel has to be opened for a particular row first.
			recipientName = recipientEdit.getText().toString();
			recipientPhone = recipientPhoneEdit.getText().toString();
			streetAddress = streetEdit.getText().toString();
			sendItem = items.get(selectedIndex);
			sendItem.setAddresseeName(recipientName);
			sendItem.setAddresseeMobile(recipientPhone);
			sendItem.setAddresseeAddressId(receiverAreaId);
			sendItem.setAddresseeTownName(receiverAreaName);
			sendItem.setAddresseeDetailAddress(streetAddress);
			// Redraws the rows before resetForm clears the panel, so the list shows the new
			// recipient straight away.
			adapter.notifyDataSetChanged();
			resetForm();
			break;
		case R.id.rl_receives_addre:
			// These extras go to the area picker unchanged. Its answer comes back in
			// onActivityResult under REQUEST_SELECT_AREA as a long "id" and a "name".
			Intent intent = new Intent(this, SelectAddrListActivity.class);
			intent.putExtra("parentId", 10L);
			intent.putExtra("addLevel", 2);
			intent.putExtra("finishLevel", 5);
			startActivityForResult(intent, REQUEST_SELECT_AREA);
			break;
		case R.id.rl_add:
			// Appends a blank row. It counts toward totalCount at once, even before any recipient
			// or weight is entered.
			items.add(new ParcelItem());
			adapter.notifyDataSetChanged();
			break;
		case R.id.rl_message:
			Intent addNote = new Intent(this, InputNoteActivity.class);
			// Passes the current note text so the note screen starts from it. The edited text
			// returns under the same "msg" key.
			addNote.putExtra("msg", noteInfoView.getText());
			startActivityForResult(addNote, REQUEST_INPUT_NOTE);
			break;
		default:
			break;
		}
	}

	/**
	 * Makes one JSON object per row and wraps them in an outer object with the sender fields, the
	 * row count and the summed weight. For example, rows weighing "1.5", "2" and blank give
	 * totalWeight 3.5 and totalCount 3, because blank rows are still sent and counted.
	 */
	private String buildRequestJson() {
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		List<JSONObject> itemJsonList = new ArrayList<JSONObject>();
		// the total is summed afresh on every submit
		totalWeight = 0;
		for (int i = 0; i < items.size(); ++i) {
			ParcelItem sendItem = items.get(i);
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("addresseeAddressId", sendItem.getAddresseeAddressId());
			// Town and detail are joined with "|", so town "A" and detail "B" become "A|B". The
			// sender address on the outer object uses the same form.
			map.put("addresseeAddress", sendItem.getAddresseeTownName() + "|" + sendItem.getAddresseeDetailAddress());
			map.put("chareWeightForsender", sendItem.getParcelWeight());
			map.put("addresseeName", sendItem.getAddresseeName());
			map.put("addresseeMobile", sendItem.getAddresseeMobile());
			itemJsonList.add(new JSONObject(map));
			// A blank weight is left out of the sum, but its row still goes into parcelValues and
			// totalCount.
			if (!TextUtils.isEmpty(sendItem.getParcelWeight())) {
				totalWeight += Float.parseFloat(sendItem.getParcelWeight());
			}
		}
		paramsMap.put("parcelValues", new JSONArray(itemJsonList));
		paramsMap.put("senderAddressName", senderAreaName + "|" + senderAddress);
		paramsMap.put("senderAddressId", senderAreaId);
		paramsMap.put("broadcastRemark", broadcastRemark);
		paramsMap.put("loginMemberId", loginMemberId);
		paramsMap.put("senderLatitude", senderLatitude);
		paramsMap.put("senderLongitude", senderLongitude);
		// The phone of the chosen sender address wins. loginMobile is used only when that phone is
		// null or empty.
		if (TextUtils.isEmpty(pickupMobile)) {
			paramsMap.put("senderMobile", loginMobile);
		} else {
			paramsMap.put("senderMobile", pickupMobile);
		}
		paramsMap.put("senderName", senderName);
		paramsMap.put("totalCount", items.size());
		paramsMap.put("totalWeight", totalWeight);
		return new JSONObject(paramsMap).toString();
	}

	/**
	 * Clears the pending receiver area to "" rather than null, empties the panel's fields, hides
	 * the panel and the soft keyboard. Both save and cancel end here.
	 */
	private void resetForm() {
		selectedIndex = -1;
		receiverAreaId = "";
		receiverAreaName = "";
		recipientEdit.setText("");
		recipientPhoneEdit.setText("");
		streetEdit.setText("");
		receiveAddressView.setText("");
		inputLayout.setVisibility(View.GONE);
		AppInfoUtils.hideSoftInput(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
		// Position 0 is the header view, which onCreate adds before setAdapter. So only the sender
		// header opens the address manager here, and clicks on recipient rows and the footer do
		// nothing in this method.
		if (position == 0) {
			Intent showAddressManage = new Intent(context, ManagementAddressActivity.class);
			showAddressManage.putExtra("type", 1);
			startActivityForResult(showAddressManage, REQUEST_SELECT_ADDRESS);
		}
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open input panel; only a press with the panel hidden finishes the
		// activity.
		if (inputLayout.getVisibility() == View.VISIBLE) {
			inputLayout.setVisibility(View.GONE);
		} else {
			finish();
		}
	}

	@SuppressLint("ViewHolder")
	public class ReceiptAdapter extends BaseAdapter {
		public final SendExpressActivity activity = SendExpressActivity.this;

		private ReceiptAdapter() {
		}

		@Override
		public int getCount() {
			// The count covers recipient rows only; ListView adds the header and footer around
			// them itself.
			return getItems(SendExpressActivity.this).size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public ReceiptViewHolder holder = null;

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ParcelItem receipt = getItems(SendExpressActivity.this).get(position);
			// A new view is inflated and its holder stored in the tag. A recycled view gets its
			// holder back from that tag instead of calling findViewById again.
			if (convertView == null) {
				holder = new ReceiptViewHolder();
				convertView = inflater.inflate(R.layout.activity_send_item_receipt, null);
				holder.addressLayout = (RelativeLayout) convertView.findViewById(R.id.rl_receipt_addre);
				holder.nameView = (TextView) convertView.findViewById(R.id.tv_recript_name);
				holder.phoneView = (TextView) convertView.findViewById(R.id.tv_recript_phone);
				holder.cityView = (TextView) convertView.findViewById(R.id.tv_recript_city);
				holder.weightEdit = (ClearEditText) convertView.findViewById(R.id.et_weight);
				convertView.setTag(holder);
			} else {
				holder = (ReceiptViewHolder) convertView.getTag();
			}
			// New listeners are made on every bind, so a recycled view is tied to the position of
			// the row it now shows, not the row it showed before.
			holder.addressLayout.setOnClickListener(new ParcelItemClickListener(this, position));
			if (getItems(SendExpressActivity.this).size() > 0) {
				// A row counts as filled once it has a name. Otherwise all three text views are
				// cleared, so a recycled view does not keep showing an earlier row's recipient.
				if (!TextUtils.isEmpty(receipt.getAddresseeName())) {
					holder.nameView.setVisibility(View.VISIBLE);
					holder.phoneView.setVisibility(View.VISIBLE);
					holder.nameView.setText(receipt.getAddresseeName());
					holder.phoneView.setText(receipt.getAddresseeMobile());
					// Here town and detail are joined with no separator, unlike the "|" used in
					// the request body.
					holder.cityView.setText(receipt.getAddresseeTownName() + receipt.getAddresseeDetailAddress());
				} else {
					holder.nameView.setText("");
					holder.phoneView.setText("");
					holder.cityView.setText("");
				}
				// The weight text is reset from the model on each bind, so the edit box shows the
				// stored value and not whatever was last typed into the recycled view.
				if (!TextUtils.isEmpty(receipt.getParcelWeight())) {
					holder.weightEdit.setText(receipt.getParcelWeight());
				} else {
					holder.weightEdit.setText("");
				}
			}
			holder.weightEdit.setOnFocusChangeListener(new ParcelFocusChangeListener(this, position));
			return convertView;
		}

		public class ReceiptViewHolder {
			TextView nameView, phoneView, cityView;
			public ClearEditText weightEdit;
			RelativeLayout addressLayout;

			private ReceiptViewHolder() {
			}
		}

	}

	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult.
	 */
	public static final int REQUEST_SELECT_ADDRESS = 1, REQUEST_SELECT_AREA = 2, REQUEST_INPUT_NOTE = 3, REQUEST_CALL_COURIER = 4;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each branch acts only when data is non-null; resultCode is never checked.
		switch (requestCode) {
		case REQUEST_SELECT_ADDRESS:
			if (data != null) {
				ShoppingAddressModel address = (ShoppingAddressModel) data.getSerializableExtra("model");
				// Every sender field is taken from the chosen address and replaces any earlier
				// choice.
				senderAreaId = address.getAddresseeTownId();
				senderAreaName = address.getAddresseeTownName();
				senderAddress = address.getAddresseeAddress();
				pickupMobile = address.getAddresseePhone();
				senderName = address.getAddresseeName();
				senderLatitude = address.getLatitude();
				senderLongitude = address.getLongitude();
				senderCityView.setVisibility(View.VISIBLE);
				senderCityView.setText(senderAreaName);
				senderStreetView.setText(senderAddress);
				// Enables send once the sender area id is non-empty. Nothing in this method
				// disables it again.
				if (!(TextUtils.isEmpty(senderAreaId)) && items.size() > 0) {
					sendButton.setEnabled(true);
				}
			}
			break;
		case REQUEST_SELECT_AREA:
			if (data != null) {
				// The id is read as a long with default 0 and stored as text, so 123 becomes "123"
				// and a missing id becomes "0".
				receiverAreaId = String.valueOf(data.getLongExtra("id", 0));
				receiverAreaName = data.getStringExtra("name");
				receiveAddressView.setText(receiverAreaName);
			}
			break;
		case REQUEST_INPUT_NOTE:
			if (data != null) {
				broadcastRemark = data.getStringExtra("msg");
				noteInfoView.setText(broadcastRemark);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Posts the same kind of request as submitParcels; the two differ only in the boolean handed
	 * to SendExpressResponseHandler (false here, true there).
	 */
	public void resetDraft(final String paramsJson) {
		SendExpressResponseHandler responseHandler = new SendExpressResponseHandler(this, context, false);
		ExpressApi.addBroadcast(responseHandler, paramsJson);
	}

	public void submitParcels(final String paramsJson) {
		SendExpressResponseHandler responseHandler = new SendExpressResponseHandler(this, context, true);
		ExpressApi.addBroadcast(responseHandler, paramsJson);
	}

	/**
	 * Returns the activity's own list, so changes made through it change what the adapter shows.
	 */
	public static List<ParcelItem> getItems(SendExpressActivity owner) {
		return owner.items;
	}

	/**
	 * Stores the row index that the next save writes into and returns the same value.
	 */
	public static int setSelectedIndex(SendExpressActivity owner, int flag) {
		owner.selectedIndex = flag;
		return flag;
	}

	public static RelativeLayout getInputLayout(SendExpressActivity owner) {
		return owner.inputLayout;
	}
}
