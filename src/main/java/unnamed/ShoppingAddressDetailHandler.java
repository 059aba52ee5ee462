/*
 * Fills the address form of ShoppingAddressActivity from an address-detail reply. When the JSON
 * "success" flag is true, it reads addressId, addressName and lastLevelName from the "data" object
 * and stores them on the activity as town id, town name and house number. It then shows the name
 * in the city text and the house number in its field.
 */
package unnamed;

import android.content.Context;

import com.renlarel.ilife.activity.my.ShoppingAddressActivity;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingAddressDetailHandler extends DialogResponseHandler {

	final ShoppingAddressActivity activity;
	
	public ShoppingAddressDetailHandler(ShoppingAddressActivity activity, Context context, boolean isShowDialog) {
		 super(context, isShowDialog);
		 this.activity = activity;
	}

	@Override
	public void onSuccess(int status, Header[] headers, String content) {
		super.onSuccess(status, headers, content);
		try {
			JSONObject jsonObject = new JSONObject(content);
			if(jsonObject.getBoolean("success")){
				// "data" is taken as text and parsed a second time into its own object.
				JSONObject jsonObject2 = new JSONObject(jsonObject.getString("data"));
				String townId = jsonObject2.getString("addressId");
				String townName = jsonObject2.getString("addressName");
				String houseNumber = jsonObject2.getString("lastLevelName");
				ShoppingAddressActivity.setTownId(activity, townId);
				ShoppingAddressActivity.setTownName(activity, townName);
				ShoppingAddressActivity.setHouseNumber(activity, houseNumber);
				// A missing key throws JSONException before any field is set, so the fields are
				// never left partly updated.
				ShoppingAddressActivity.getCityText(activity).setText(ShoppingAddressActivity.getTownName(activity));
				ShoppingAddressActivity.getHouseNumberEdit(activity).setText(ShoppingAddressActivity.getHouseNumber(activity));
			}
		} catch (JSONException e) {
			// A false flag or a parse error leaves the form unchanged.
			e.printStackTrace();
		}
		
	}

}
