/*
 * Handles the reply to submitting a quote-shop choice. On success the screen closes after either
 * sending a broadcast, when exactly one inquiry is counted, or opening the inquiry list otherwise.
 * On a false success flag it shows a status-changed toast and stays open, and a JSON error only
 * prints its trace.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.renlarel.ilife.activity.home.MyInquiryListActivity;
import com.renlarel.ilife.activity.home.SelectQuoteShopActivity;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class QuoteShopSubmitHandler extends DialogResponseHandler {
    final SelectQuoteShopActivity activity;

    public QuoteShopSubmitHandler(SelectQuoteShopActivity context, Context c,
                                  boolean showLoadingDialog) {
        super(c, showLoadingDialog);
        this.activity = context;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers,
                          String responseString) {
        super.onSuccess(statusCode, headers, responseString);
        try {
            JSONObject object = new JSONObject(responseString);
            boolean sucess = object.getBoolean("success");
            if (sucess) {
                // For example, an inquiry count of 1 sends the broadcast action and opens no
                // screen, while a count of 2 opens the list screen.
                if (SelectQuoteShopActivity.getInquiryCount(activity) == 1) {
                    activity.context.sendBroadcast(new Intent("com.renlarel.ilife_fragment.cart"));
                } else {
                    Intent intent = new Intent(
                            activity.context, MyInquiryListActivity.class);
                    activity.startActivity(intent);
                }
                activity.finish();
            } else {
                ToastUtil.show(activity.context, "该广播状态已变更");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
