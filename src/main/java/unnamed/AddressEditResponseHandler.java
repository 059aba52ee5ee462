package unnamed;

import android.content.Context;

import com.renlarel.ilife.activity.my.ManagementAddressActivity;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Response handler for edit.
 */
public class AddressEditResponseHandler extends DialogResponseHandler {
    /**
     * Outer activity.
     */
    final ManagementAddressActivity activity;
    /**
     * Address ID.
     */
    final String addressId;

    /**
     * Constructor with activity context and address ID.
     *
     * @param activity  Outer activity.
     * @param context   Activity context.
     * @param show      Should show progress bar.
     * @param addressId Address ID.
     */
    public AddressEditResponseHandler(ManagementAddressActivity activity, Context context,
                                      boolean show, String addressId) {
        super(context, show);
        this.activity = activity;
        this.addressId = addressId;
    }

    /**
     * A success refreshes the list with the edited address ID. A false success shows a failure
     * toast, while malformed JSON is only logged and shows nothing.
     */
    @Override
    public void onSuccess(int statusCode, Header[] headers, String content) {
        super.onSuccess(statusCode, headers, content);
        try {
            JSONObject object = new JSONObject(content);
            if (object.getBoolean("success")) {
                ManagementAddressActivity.refreshAddressList(activity, addressId);
            } else {
                ToastUtil.show(activity.context, "修改地址失败");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
