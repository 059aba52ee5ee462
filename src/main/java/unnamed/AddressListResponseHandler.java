/*
 * Rebuilds the address screen from a list response. When the success flag is true, it gives the
 * activity a fresh address list and adds one ShoppingAddressModel per element of the data array.
 * It then wraps that list in a new ShippingAddressAdapter and sets it on the activity's list view.
 * A false flag leaves the old list and adapter in place.
 */
package unnamed;

import android.content.Context;

import com.renlarel.ilife.activity.my.ManagementAddressActivity;
import com.renlarel.ilife.ahibernate.model.ShoppingAddressModel;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Response handler for the address list.
 */
public class AddressListResponseHandler extends DialogResponseHandler {
    /**
     * Outer activity.
     */
    final ManagementAddressActivity activity;

    public AddressListResponseHandler(ManagementAddressActivity activity, Context context,
                                      boolean show) {
        super(context, show);
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String content) {
        super.onSuccess(statusCode, headers, content);
        try {
            JSONObject object = new JSONObject(content);
            if (object.getBoolean("success")) {
                ManagementAddressActivity.setAddressList(activity, new ArrayList<ShoppingAddressModel>());
                // The data value is read as a string and then parsed again, which accepts both an
                // array value and a string that holds one.
                String data = object.getString("data");
                JSONArray array = new JSONArray(data);
                for (int i = 0; i < array.length(); i++) {
                    ManagementAddressActivity
                            .getAddressList(activity)
                            .add(new ShoppingAddressModel().parseJSON(array.optString(i)));
                }
                ManagementAddressActivity.setAdapter(activity, new ShippingAddressAdapter(activity.context,
                        ManagementAddressActivity.getAddressList(activity)));
                ManagementAddressActivity.getListView(activity)
                        .setAdapter(ManagementAddressActivity.getAdapter(activity));
            }
        } catch (JSONException e) {
            // A parse error part way through leaves the new list partly filled, while the list
            // view keeps its previous adapter.
            e.printStackTrace();
        }
    }
}
