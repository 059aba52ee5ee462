/*
 * Decides which screen MyBalanceActivity moves to, from a reply reporting whether a WeChat account
 * exists. With success true, isHaveWechatFlag 0 opens MyWeChatAccountActivity and 1 opens
 * WeChatMoneyAccountActivity, and either way the balance activity finishes. Other flag values or a
 * false success leave the user on the balance screen, and failures show the generic error toast.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.renlarel.ilife.R;
import com.renlarel.ilife.activity.my.wallet.MyBalanceActivity;
import com.renlarel.ilife.activity.my.wallet.MyWeChatAccountActivity;
import com.renlarel.ilife.activity.my.wallet.WeChatMoneyAccountActivity;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class WeChatAccountCheckHandler extends DialogResponseHandler {

    final MyBalanceActivity activity;

    public WeChatAccountCheckHandler(MyBalanceActivity activity, Context mContext, boolean showToast) {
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
            if (jsonObject.getBoolean("success")) {
                int isHaveWechatFlag = jsonObject.getJSONObject("data").getInt("isHaveWechatFlag");
                if (isHaveWechatFlag == 0) {
                    Intent intent = new Intent(activity, MyWeChatAccountActivity.class);
                    activity.startActivity(intent);
                    // finish after startActivity removes the balance screen from the back stack,
                    // so back from the new screen skips it, unlike BankAccountCheckHandler, which
                    // keeps it.
                    activity.finish();
                }

                if (isHaveWechatFlag == 1){
                    Intent intent = new Intent(activity, WeChatMoneyAccountActivity.class);
                    activity.startActivity(intent);
                    activity.finish();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
