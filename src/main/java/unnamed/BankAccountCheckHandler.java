/*
 * Decides what the bank withdrawal step on MyBalanceActivity leads to, from a reply that reports
 * whether a bank card is bound. With success true, isHaveBankFlag 0 shows the bind-bank dialog and
 * 1 opens BankExtractMoneyActivity. A false success or any other flag value does nothing, and
 * request failures show the generic error toast.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.renlarel.ilife.R;
import com.renlarel.ilife.activity.my.wallet.BankExtractMoneyActivity;
import com.renlarel.ilife.activity.my.wallet.MyBalanceActivity;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class BankAccountCheckHandler extends DialogResponseHandler {

    final MyBalanceActivity activity;

    public BankAccountCheckHandler(MyBalanceActivity activity, Context mContext, boolean showToast) {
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
            // The raw reply is parsed directly, so a null or non-JSON body throws JSONException,
            // which is only logged.
            JSONObject jsonObject = new JSONObject(responseString);
            if (jsonObject.getBoolean("success")) {
                JSONObject data = jsonObject.getJSONObject("data");
                int hasBankFlag = data.getInt("isHaveBankFlag");
                if (hasBankFlag == 0) {
                    MyBalanceActivity.showBindBankDialog(this.activity);
                }

                // Unlike WeChatAccountCheckHandler, this branch does not finish the balance
                // activity, so going back returns to it.
                if (hasBankFlag == 1) {
                    Intent intent = new Intent(activity, BankExtractMoneyActivity.class);
                    activity.startActivity(intent);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
