/*
 * Checks an inquiry's status before the quote-shop screen goes on. Status 1 opens the remind
 * dialog. Any other status shows a state-changed toast, opens the inquiry list, broadcasts a
 * list-refresh action and closes this screen. A false success flag or a JSON error does nothing
 * beyond the base handler's work.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.renlarel.ilife.activity.home.MyInquiryListActivity;
import com.renlarel.ilife.activity.home.SelectQuoteShopActivity;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class InquiryStatusHandler3 extends DialogResponseHandler {
    final SelectQuoteShopActivity activity;

    public InquiryStatusHandler3(SelectQuoteShopActivity context, Context c,
                                             boolean showLoadingDialog) {
        super(c, showLoadingDialog);
        this.activity = context;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers,
                          String responseString) {
        super.onSuccess(statusCode, headers, responseString);
        try {
            JsonWrapper jsonResponse = new JsonWrapper(responseString);
            boolean sucess = jsonResponse.getBoolean("success");
            if (sucess){
                JSONObject data = jsonResponse.getJSONObject("data");
                int inquiryStatus = data.getInt("inquiryStatus");
                // Only status 1 keeps the user on this screen; every other value, unknown ones
                // included, takes the leave path.
                if(inquiryStatus == 1){
                    SelectQuoteShopActivity.showRemindDialog(activity);
                }else {
                    ToastUtil.show(activity.context, "该广播状态已变更");
                    Intent intent = new Intent(activity.context,
                            MyInquiryListActivity.class);
                    activity.startActivity(intent);
                    activity.sendBroadcast(new Intent("refresh.my.broadcast.list"));
                    activity.finish();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
