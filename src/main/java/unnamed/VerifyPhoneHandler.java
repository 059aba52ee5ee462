/*
 * Checks whether the phone entered on the find-password screen is registered. If so, it stores the
 * returned memberId through setVerifiedPhone and calls checkPhoneExists with the captured phone.
 * Otherwise it shows an unregistered toast, or a not-verified toast when the success flag is
 * false.
 */
package unnamed;

import android.content.Context;

import com.renlarel.ilife.activity.login.FindUserPsdActivity;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class VerifyPhoneHandler extends DialogResponseHandler {
    final String phone;
    final FindUserPsdActivity activity;

    public VerifyPhoneHandler(FindUserPsdActivity context,
                              Context c, boolean showLoadingDialog, String phone) {
        super(c, showLoadingDialog);
        this.activity = context;
        this.phone = phone;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers,
                          String responseString) {
        super.onSuccess(statusCode, headers, responseString);
        try {
            JSONObject object = new JSONObject(responseString);

            boolean success = object.getBoolean("success");
            if (success) {
                String data = object.getString("data");
                JSONObject object2 = new JSONObject(data);

                if (object2.getBoolean("registered")) {
                    // The log shows the value held before memberId replaces it on the next line.
                    LogUtil.log(FindUserPsdActivity.defaultAccount,
                            "memberId:  " + FindUserPsdActivity.getVerifiedPhone(activity));
                    FindUserPsdActivity.setVerifiedPhone(activity, object2.getString("memberId"));

                    // memberId is stored first, so this step and later VerifyCodeHandler replies,
                    // which read getVerifiedPhone, get the new value.
                    FindUserPsdActivity.checkPhoneExists(activity, phone);
                } else {
                    ToastUtil.show(FindUserPsdActivity.getContext(activity), "手机号未注册");
                }
            } else {
                ToastUtil.show(FindUserPsdActivity.getContext(activity), "未通过验证");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
