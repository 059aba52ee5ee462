/*
 * Handles the reply to a status change made from InquiryIdDetailsActivity. On success it
 * broadcasts the cart action when getInquiryCount is 1, or starts MyInquiryListActivity otherwise,
 * and then finishes the details screen in both cases. When success is false it shows a toast and
 * the screen stays open.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.renlarel.ilife.activity.home.InquiryIdDetailsActivity;
import com.renlarel.ilife.activity.home.MyInquiryListActivity;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class InquiryStatusHandler2 extends DialogResponseHandler {
    final InquiryIdDetailsActivity activity;

    public InquiryStatusHandler2(final InquiryIdDetailsActivity activity,
                                 final Context ctx,
                                 final boolean showProgress) {
        super(ctx, showProgress);

        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseBody){
        super.onSuccess(statusCode, headers, responseBody);
        try {
            JSONObject results = new JSONObject(responseBody);
            if (results.getBoolean("success")) {
                // Any count other than 1, including 0, goes to the list screen rather than sending
                // the broadcast.
                if(InquiryIdDetailsActivity.getInquiryCount(activity) == 1){
                      activity.context.sendBroadcast(new Intent("com.renlarel.ilife_fragment.cart"));
                }else {
                    Intent ii = new Intent(activity.context, MyInquiryListActivity.class);
                    activity.startActivity(ii);
                }
                activity.finish();
            } else {
                ToastUtil.show(activity.context, "该广播状态已变更");
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
    }
}
