package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.renlarel.ilife.activity.my.ManagementAddressActivity;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Response handler for deleting an address.
 */
public class AddressDeleteResponseHandler extends DialogResponseHandler {
    /**
     * Outer activity.
     */
    final ManagementAddressActivity activity;
    /**
     * Address ID.
     */
    final String addressId;
    /**
     * Deleted item.
     */
    final String deletedId;

    /**
     * Constructor with activity context and address id.
     *
     * @param activity  Outer activity.
     * @param context   Activity context.
     * @param show      Should show progress bar.
     * @param addressId Address ID.
     * @param deletedId Deleted item.
     */
    public AddressDeleteResponseHandler(ManagementAddressActivity activity,
                                        Context context, boolean show,
                                        String addressId, String deletedId) {
        super(context, show);
        this.activity = activity;
        this.addressId = addressId;
        this.deletedId = deletedId;
    }

    /**
     * A false success shows a failure toast, while malformed JSON is only logged.
     */
    @Override
    public void onSuccess(int statusCode, Header[] headers, String content) {
        super.onSuccess(statusCode, headers, content);
        try {
            JSONObject object = new JSONObject(content);
            if (object.getBoolean("success")) {
                // The empty check also guards against a null ID before equals. The broadcast goes
                // out only when the activity's address ID equals the one handled here.
                if (!TextUtils.isEmpty(ManagementAddressActivity.getAddressId(activity))) {
                    if (ManagementAddressActivity.getAddressId(activity).equals(addressId)) {
                        activity.sendBroadcast(new Intent("com.renlarel.ilife.REFRESH_ADDR"));
                    }
                }
                // deletedId, not addressId, is handed to the list refresh; the two are passed in
                // separately and may differ.
                ManagementAddressActivity.refreshAddressList(activity, deletedId);
            } else {
                ToastUtil.show(activity.context, "删除地址失败");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
