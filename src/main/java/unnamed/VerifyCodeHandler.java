/*
 * Checks the reply to verifying a find-password SMS code. Result "true" goes on to reset the
 * password with the stored verified phone and password, while "false" and "invalid" each show
 * their own toast. Other results, a false success flag or a JSON error do nothing more.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.renlarel.ilife.activity.login.FindUserPsdActivity;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class VerifyCodeHandler extends DialogResponseHandler {
    final FindUserPsdActivity activity;

    public VerifyCodeHandler(FindUserPsdActivity context,
                             Context c, boolean showLoadingDialog) {
        super(c, showLoadingDialog);
        this.activity = context;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers,
                          String responseString) {
        super.onSuccess(statusCode, headers, responseString);
        Log.i("@@@", "检查验证码是否正确  " + responseString);
        try {
            JSONObject object = new JSONObject(responseString);

            boolean success = object.getBoolean("success");
            if (success) {
                String data = object.getString("data");
                JSONObject object2 = new JSONObject(data);
                String result = object2.getString("result");

                if (result.equals("true")) {
                    // The phone and password are read from the activity at reply time, so they
                    // reflect whatever it holds then.
                    FindUserPsdActivity.callResetPassword(activity, FindUserPsdActivity.getVerifiedPhone(activity),
                            FindUserPsdActivity.getPassword(activity));
                } else if (result.equals("false")) {
                    ToastUtil.show(activity.context, "验证码不正确");
                } else if (result.equals("invalid")) {
                    ToastUtil.show(activity.context, "验证码失效");
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
