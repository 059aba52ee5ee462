/*
 * Handles the reset-password reply on the find-password screen. A byte-array failure shows a retry
 * toast. A success flag with data status 1 shows a success toast, broadcasts the phone from the
 * input field, marks the screen as sending and closes it. Any other status or a false flag does
 * nothing more.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.renlarel.ilife.activity.login.FindUserPsdActivity;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ResetPasswordHandler extends DialogResponseHandler {
    final FindUserPsdActivity activity;

    public ResetPasswordHandler(FindUserPsdActivity context,
                                Context c, boolean showLoadingDialog) {
        super(c, showLoadingDialog);
        this.activity = context;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                          byte[] responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);

        ToastUtil.show(activity.context, "请求失败，请重试");
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers,
                          String responseString) {
        super.onSuccess(statusCode, headers, responseString);
        try {
            JSONObject object = new JSONObject(responseString);
            boolean success = object.getBoolean("success");
            if (success) {
                String jsonData = object.getString("data");
                JSONObject object2 = new JSONObject(jsonData);
                int status = object2.getInt("status");
                // Only status 1 counts as a completed reset; other values end without any message.
                if (status == 1) {
                    ToastUtil.show(activity.context, "修改密码成功");

                    Intent modifyPhoneIntent = new Intent(
                            "update_the_user_phone");

                    // The trimmed phone text is copied into the broadcast before finish, while the
                    // view still holds it.
                    modifyPhoneIntent.putExtra("update_the_user_Myphone",FindUserPsdActivity.getPhoneInput(activity)
                            .getText().toString().trim());

                    FindUserPsdActivity.setSending(activity, true);
                    activity.sendBroadcast(modifyPhoneIntent);
                    activity.finish();
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
