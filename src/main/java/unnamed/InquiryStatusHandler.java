/*
 * Handles the live status of an inquiry. Status 1 keeps the details screen and shows its remind
 * dialog. Any other status tells the user the broadcast changed, opens the inquiry list, asks it
 * to refresh and finishes the activity.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.renlarel.ilife.activity.home.InquiryIdDetailsActivity;
import com.renlarel.ilife.activity.home.MyInquiryListActivity;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class InquiryStatusHandler extends DialogResponseHandler {

    final InquiryIdDetailsActivity activity;

    public InquiryStatusHandler(InquiryIdDetailsActivity activity, Context context,
            boolean cancelable) {
        super(context, cancelable);
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String response) {
        super.onSuccess(statusCode, headers, response);
        Log.i("@@@", "queryInquiryStatus询价广播的实时状态");
        try {
            JsonWrapper json = new JsonWrapper(response);
            if (json.getBoolean("success")) {

                JSONObject jsonObject = json.getJSONObject("data");
                // For example, {"success":true,"data":{"inquiryStatus":1}} shows the dialog, while
                // inquiryStatus 2 leads away. success false does nothing, and missing keys throw
                // JSONException, which is only printed.
                if (jsonObject.getInt("inquiryStatus") == 1) {
                    InquiryIdDetailsActivity.showRemindDialog(activity);
                } else {
                    ToastUtil.showToast(activity.context, "该广播状态已变更");
                    Intent intent2 = new Intent(activity.context,MyInquiryListActivity.class);
                    activity.startActivity(intent2);
                    activity.sendBroadcast(new Intent("refresh.my.broadcast.list"));
                    activity.finish();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
