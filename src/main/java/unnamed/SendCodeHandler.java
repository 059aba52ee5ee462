/*
 * Handles the reply to sending a find-password SMS code. The result field of the nested data
 * decides between two outcomes. Either the resend timer starts and the target phone is recorded,
 * or a failure toast is shown. The phone used is the one captured when the request was made.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.renlarel.ilife.activity.login.FindUserPsdActivity;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class SendCodeHandler extends DialogResponseHandler {
    final String phone;
    final FindUserPsdActivity activity;

    public SendCodeHandler(FindUserPsdActivity context,
                           Context c, boolean showLoadingDialog, String phone) {
        super(c, showLoadingDialog);
        this.activity = context;
        // The phone is kept from construction, so currentPhone later names the number the code
        // went to, even if the field was edited in the meantime.
        this.phone = phone;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers,
                          String responseString) {
        super.onSuccess(statusCode, headers, responseString);

        Log.i("@@@", "发送验证码（找回密码） " + responseString);
        try {
            JSONObject object = new JSONObject(responseString);

            boolean success = object.getBoolean("success");
            if (success) {
                String data = object.getString("data");
                JSONObject object2 = new JSONObject(data);
                String result = object2.getString("result");

                if (result.equals("SendTrue")) {
                    FindUserPsdActivity.getResendTimer(activity).start();
                    ToastUtil.show(activity.context, "短信已发送，请注意查收~");
                    activity.currentPhone = phone;
                } else if (result.equals("SendFalse")) {
                    ToastUtil.show(activity.context, "验证码发送失败");
                } else if (result.equals("OverMaxLimited")) {
                    ToastUtil.show(activity.context, "验证码发送失败");
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
