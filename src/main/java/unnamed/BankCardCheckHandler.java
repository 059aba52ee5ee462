/*
 * Interprets the withdrawal submission reply for BankExtractMoneyActivity, with the reply's RESULT
 * choosing the branch. A missing or null RESULT shows the top-level message. Success defers to
 * DATA.CHECK, and error shows DATA.cardNo as a toast. Transport failures show the generic error
 * string.
 */
package unnamed;

import android.content.Context;

import com.renlarel.ilife.R;
import com.renlarel.ilife.activity.my.wallet.BankExtractMoneyActivity;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class BankCardCheckHandler extends DialogResponseHandler {

    final BankExtractMoneyActivity activity;

    public BankCardCheckHandler(BankExtractMoneyActivity activity, Context mContext, boolean showToast) {
        super(mContext, showToast);
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        ToastUtil.show(activity.context, activity.getResources().getString(R.string.error_string));
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        super.onSuccess(statusCode, headers, responseString);
        try {
            JSONObject jsonObject = new JSONObject(responseString);
            // isNull is true both when RESULT is absent and when it is JSON null, so either case
            // shows the top-level message text.
            if (jsonObject.isNull("RESULT")) {
                ToastUtil.show(activity.context, jsonObject.getString("message"));
            } else {
                String result = jsonObject.getString("RESULT");
                if (("success").equals(result)) {
                    JSONObject data = jsonObject.getJSONObject("DATA");
                    // After a success, a null CHECK shows DATA.MSG. Any non-null CHECK shows the
                    // withdrawal success dialog.
                    if (data.isNull("CHECK")) {
                        ToastUtil.show(activity.context, data.getString("MSG"));
                    } else {
                        activity.showWithdrawSuccessDialog();
                    }
                } else if ("error".equals(result)) {
                    // For an error reply the toast text is whatever DATA.cardNo holds, read as a
                    // string.
                    String cardNo = jsonObject.getJSONObject("DATA").getString("cardNo");
                    ToastUtil.show(activity.context, cardNo);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
