/*
 * Handles the server reply to checking the verification code: a failure shows the generic error
 * text, an empty body is ignored, and the JSON "result" field picks the outcome. "true" moves on
 * to the password dialog and closes the code dialog, while "false" and "invalid" show inline
 * errors in the still-open code dialog. Parse errors are only printed.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.renlarel.ilife.R;

import org.apache.http.Header;
import org.json.JSONException;

class VerifyCodeCallback extends DialogResponseHandler
{
    final MyFragment owner;

    VerifyCodeCallback(MyFragment myFragment, Context activity, boolean i)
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
            // Independent checks on one key; an unrecognised value leaves the code dialog open
            // with no message.
            if(jsonWrapper.getString("result").equals("true"))
            {
                ToastUtil.show(owner.activity, "验证码正确");
                // Opened before codeDialog is dismissed; the title comes from payPassword, which
                // is normally empty here because each earlier setup cleared it.
                owner.showPasswordInputDialog();
                owner.codeDialog.dismiss();
            }
            if(jsonWrapper.getString("result").equals("false"))
            {
                owner.codeDialog.setErrorMsg("验证码输入错误");
            }
            if(jsonWrapper.getString("result").equals("invalid"))
            {
                owner.codeDialog.setErrorMsg("验证码失效");
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }
}
