/*
 * Parses an inquiry details response into an InquiryDetailsModel stored on
 * InquiryIdDetailsActivity. It then sets the activity's countdown clock and, when an update
 * handler exists, sends that handler message 2. Nothing happens when success is false, and JSON
 * errors are printed and logged.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.renlarel.ilife.activity.home.InquiryIdDetailsActivity;
import com.renlarel.ilife.ahibernate.model.InquiryDetailsModel;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class  InquiryDetailsLoadHandler extends DialogResponseHandler {
    final InquiryIdDetailsActivity activity;

    public InquiryDetailsLoadHandler(final InquiryIdDetailsActivity activity,
                                     final Context ctx,
                                     final boolean showProgress) {
        super(ctx, showProgress);

        this.activity = activity;
    }

    @Override
    public void onSuccess(int i, Header[] headers, String s){
        super.onSuccess(i, headers, s);
        try {
            JSONObject results = new JSONObject(s);
            if (results.getBoolean("success")) {
                String data = results.getString("data");
                InquiryIdDetailsActivity.setInquiryDetails(activity, new InquiryDetailsModel().parseJSON(data));
                // The clock target is the creation time plus refreshIntervalMs: a createdTime of
                // "1000" and an interval of 500 give 1500. A non-numeric createdTime throws
                // NumberFormatException, which the JSONException catch below does not handle.
                InquiryIdDetailsActivity.getCountdownClock(activity).setTime(
                        Long.parseLong(InquiryIdDetailsActivity.getInquiryDetails(activity).getCreatedTime())
                                + activity.refreshIntervalMs);

                if (InquiryIdDetailsActivity.getUpdateHandler(activity) != null)
                    InquiryIdDetailsActivity.getUpdateHandler(activity).sendEmptyMessage(2);
            }
        }catch (JSONException e){
            e.printStackTrace();
            Log.e("@@@", "json error " + e.getMessage());
        }
    }
}
