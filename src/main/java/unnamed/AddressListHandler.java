/*
 * Handles the server reply for the shipping-address list on the order-confirm screen. It parses
 * the JSON array under "data" into ShoppingAddressModel objects and copies the entry marked as
 * default into the activity's selected address and its address, name and phone views. It then
 * enables the send button only when the shown address text is non-blank. The selected address and
 * those views are state shared with the activity, read and written through static accessors on
 * OrderConfirmActivity.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.renlarel.ilife.activity.shoppingtrolley.OrderConfirmActivity;
import com.renlarel.ilife.ahibernate.model.ShoppingAddressModel;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressListHandler extends DialogResponseHandler {
	final OrderConfirmActivity activity;

	public AddressListHandler(OrderConfirmActivity activity, Context context, boolean canSkip) {
		super(context, canSkip);
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, String content) {
		super.onSuccess(statusCode, headers, content);
		// A JSONException anywhere below is only printed, so the selected address, the views and
		// the button keep their previous state.
		try {
			JSONObject jsonObject = new JSONObject(content);
			boolean success = jsonObject.getBoolean("success");
			if (success) {
				List<ShoppingAddressModel> list = new ArrayList<ShoppingAddressModel>();
				// The array is read as text under "data" and reparsed, and each element is passed
				// as a string to parseJSON.
				String item = jsonObject.getString("data");
				JSONArray jRoot = new JSONArray(item);
				for (int i = 0; i < jRoot.length(); i++) {
					list.add(new ShoppingAddressModel().parseJSON(jRoot.optString(i)));
				}
				for (int j = 0; j < list.size(); j++) {
					// A defaultMark of "0" picks the address. If several entries carry it, each
					// overwrites the previous, so the last one wins. If none carries it, the
					// earlier selection and views stay as they were.
					if (list.get(j).getDefaultMark().equals("0")) {
						// 默认地址
						OrderConfirmActivity.setAddressModel(activity, list.get(j));
						OrderConfirmActivity.getReceiveAddrView(activity).setText(
								OrderConfirmActivity.getAddressModel(activity).getAddresseeTownName()
								+ OrderConfirmActivity.getAddressModel(activity).getAddresseeAddress());
						OrderConfirmActivity.getReceiveNameView(activity).setText(
								OrderConfirmActivity.getAddressModel(activity).getAddresseeName());
						OrderConfirmActivity.getReceivePhoneView(activity).setText(
								OrderConfirmActivity.getAddressModel(activity).getAddresseePhone());
					}
				}
				// 地址栏的按钮可用状态
				if (TextUtils.isEmpty(OrderConfirmActivity.getReceiveAddrView(activity).getText().toString().trim())) {
					// The button follows the displayed address text, not the parsed list, so an
					// address already shown before this reply keeps the button enabled.
					OrderConfirmActivity.getSendButton(activity).setEnabled(false);
				} else {
					OrderConfirmActivity.getSendButton(activity).setEnabled(true);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
