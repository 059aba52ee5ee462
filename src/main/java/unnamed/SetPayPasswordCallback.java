/*
 * Handles the server reply to setting the wallet pay password. A failure shows the generic error
 * text; an empty body is ignored. When the JSON "RESULT" field is "success", a success toast is
 * shown and MyWalletActivity opens; any other value shows a toast asking to confirm the password
 * again. Parse errors are only printed.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.renlarel.ilife.R;
import com.renlarel.ilife.activity.my.wallet.MyWalletActivity;

import org.apache.http.Header;
import org.json.JSONException;

class SetPayPasswordCallback extends DialogResponseHandler
{
    final MyFragment owner;

    SetPayPasswordCallback(MyFragment myFragment, Context activity, boolean i)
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
        System.out.println("responseString==" + responseString);
        if (TextUtils.isEmpty(responseString))
        {
            return;
        }
        try
        {
            JsonWrapper jsonWrapper = new JsonWrapper(responseString);
            // This reply uses the upper-case key "RESULT", unlike the send and verify replies,
            // which read "result".
            if (jsonWrapper.getString("RESULT").equals("success"))
            {
                ToastUtil.show(owner.activity, "支付密码设置成功");
                Intent intent = new Intent(owner.activity, MyWalletActivity.class);
                owner.startActivity(intent);
            }
            else
            {
                // PasswordInputClickListener has already cleared payPassword, so a new attempt
                // starts from the first-entry dialog.
                ToastUtil.show(owner.activity, "重新确认密码");
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }
}
