/*
 * Handles the pay-password check reply in BankExtractMoneyActivity. A success RESULT submits the
 * withdrawal with the activity's amount and bank name text, then closes the password dialog. Any
 * other RESULT leaves the dialog open with a wrong-password message, and transport failures show
 * the generic error toast.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.renlarel.ilife.R;
import com.renlarel.ilife.activity.my.wallet.BankExtractMoneyActivity;

import org.apache.http.Header;
import org.json.JSONException;

public class BankExtractPasswordVerifyHandler extends DialogResponseHandler{

    final BankExtractMoneyActivity activity;

    public BankExtractPasswordVerifyHandler(BankExtractMoneyActivity activity, Context mContext, boolean showToast) {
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
        // An empty reply does nothing, so the dialog stays open with no message.
        if (!TextUtils.isEmpty(responseString)) {
            try {
                JsonWrapper jsonResponse = new JsonWrapper(responseString);
                String result = jsonResponse.getString("RESULT");
                if (result.equals("success")) {
                    // The withdrawal is submitted before the dialog is dismissed. The amount comes
                    // from the activity field set earlier, and the bank name is read from the
                    // on-screen text at this moment.
                    BankExtractMoneyActivity.submitWithdraw(activity, activity.amount, BankExtractMoneyActivity.getBankName(activity).getText().toString());
                    activity.payPasswordDialog.dismiss();
                } else {
                    activity.payPasswordDialog.setErrorMsg("密码输入错误");
                }
            } catch (JSONException e) {
                // A malformed reply is logged and reported, and the dialog stays open.
                e.printStackTrace();
                ToastUtil.show(activity.context, activity.getResources().getString(R.string.error_string));
            }
        }
    }
}
