/*
 * Fills the balance shown on MyWalletActivity from a balance query reply, in the same way
 * BalanceQueryHandler does for MyBalanceActivity. A success RESULT stores DATA.DATA.balance as a
 * string on the activity and shows it as the currency symbol plus the formatted number. Failures
 * show the generic error toast.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.renlarel.ilife.R;
import com.renlarel.ilife.activity.my.wallet.MyWalletActivity;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class WalletBalanceHandler extends DialogResponseHandler {

    final MyWalletActivity activity;

    public WalletBalanceHandler(MyWalletActivity activity, Context mContext, boolean showToast) {
        super(mContext, showToast);
        this.activity = activity;
    }

    /**
     * The base failure handling runs first, then the generic error toast, whatever the status
     * code.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        ToastUtil.show(activity.context, activity.getResources().getString(R.string.error_string));
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers,
                          String responseString) {
        super.onSuccess(statusCode, headers, responseString);
        // A null or empty reply is skipped, which leaves the balance text as it was.
        if (!TextUtils.isEmpty(responseString)) {
            try {
                JsonWrapper jsonResponse = new JsonWrapper(responseString);
                String result = jsonResponse.getString("RESULT");
                // The nested DATA.DATA lookup happens before RESULT is compared, so a reply
                // without it throws JSONException and is only logged, whatever RESULT says.
                JSONObject recordArray = jsonResponse.getJSONObject("DATA").getJSONObject("DATA");
                if (result.equals("success")) {
                    MyWalletActivity.setBalance(activity, recordArray.getString("balance"));
                    // The raw balance string is stored, then shown as the currency symbol plus
                    // StringUtils.formatDecimal output. Double.valueOf needs it to be numeric.
                    MyWalletActivity.getBalanceText(activity).setText(activity.getResources().getString(R.string.money_character) + StringUtils.formatDecimal(Double.valueOf(MyWalletActivity.getBalance(activity)).doubleValue()));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
