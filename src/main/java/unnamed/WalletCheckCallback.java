/*
 * Handles the reply to the check on whether a pay password exists, sent by MyFragment.openWallet.
 * On a "RESULT" of "success", DATA.flag "1" opens MyWalletActivity and any other flag starts the
 * set-password flow through showSetPayPasswordDialog. Other RESULT values show DATA.MSG as a
 * toast, and a failed request shows the generic error text. Parse errors, including missing DATA,
 * flag or MSG keys, which org.json getters report as JSONException, are only printed.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.renlarel.ilife.R;
import com.renlarel.ilife.activity.my.wallet.MyWalletActivity;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class WalletCheckCallback extends DialogResponseHandler
{
    final MyFragment owner;

    WalletCheckCallback(MyFragment myFragment, Context activity, boolean i)
    {
        super(activity, i);
        owner = myFragment;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
    {
        super.onFailure(statusCode, headers, responseString, throwable);
        ToastUtil.show(owner.activity, owner.getResources().getString(R.string.error_string));
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString)
    {
        super.onSuccess(statusCode, headers, responseString);
        if (TextUtils.isEmpty(responseString))
        {
            return;
        }
        try
        {
            JsonWrapper jsonWrapper = new JsonWrapper(responseString);
            // Upper-case "RESULT" and "DATA" keys, the same as the set-password reply.
            if (jsonWrapper.getString("RESULT").equals("success"))
            {
                JSONObject dataWrapper = jsonWrapper.getJSONObject("DATA");
                // flag的含义为支付密码是否设置
                if (dataWrapper.getString("flag").equals("1"))
                {
                    // 如果已设置,跳转到钱包界面,否则,显示提醒设置支付密码对话框
                    owner.openActivity(MyWalletActivity.class, false, -1);
                }
                else
                {
                    // Any flag value other than "1", including "0" or an unexpected value, is
                    // treated as no password set.
                    owner.showSetPayPasswordDialog();
                }
            }
            else
            {
                // The error branch also expects a DATA object; if DATA or MSG is missing, the
                // exception is caught and no toast is shown.
                JSONObject dataWrapper = jsonWrapper.getJSONObject("DATA");
                String msg = dataWrapper.getString("MSG");
                ToastUtil.show(owner.activity, msg);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }
}
