/*
 * Handles the server reply to the verification-code send request in MyFragment's pay-password
 * flow. A failure shows the generic error text; an empty body is ignored; otherwise the JSON
 * "result" field decides. "SendTrue" opens the code dialog and starts the 120-second resend block,
 * while "SendFalse" and "OverMaxLimited" only show a toast. Parse errors are printed and logged,
 * and nothing is shown to the user.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.renlarel.ilife.R;

import org.apache.http.Header;
import org.json.JSONException;

class SendCodeCallback extends DialogResponseHandler
{
    final MyFragment owner;

    SendCodeCallback(MyFragment myFragment, Context activity, boolean i)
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
            // Three independent checks on the same key; a result value outside these three changes
            // nothing.
            if(jsonWrapper.getString("result").equals("SendTrue"))
            {
                ToastUtil.show(owner.activity, "发送成功");
                // The code dialog opens before the timer starts; canSendCode stays false until
                // SendCodeTimer.onFinish, so SendCodeClickListener refuses to send again during
                // that time.
                owner.showVerifyCodeDialog();
                owner.countDownTimer.start();
                owner.canSendCode = false;
            }
            if(jsonWrapper.getString("result").equals("SendFalse"))
            {
                ToastUtil.show(owner.activity, "发送短信失败");
            }
            if(jsonWrapper.getString("result").equals("OverMaxLimited"))
            {
                ToastUtil.show(owner.activity, "发送验证码失败");
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            Log.i("@@@", "err " + e.getMessage());
        }
    }
}
