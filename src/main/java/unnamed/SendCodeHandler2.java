/*
 * Handles the login send-code reply for LoginSmsFragment, parsing the nested "data" string.
 * "SendTrue" shows a toast and starts the fragment's countdown timer, which locks the send-code
 * view for 120 seconds; "SendFalse" and "OverMaxLimited" each show their own failure toast.
 */
package unnamed;

import android.content.Context;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class SendCodeHandler2 extends DialogResponseHandler {

	final LoginSmsFragment fragment;
	
	SendCodeHandler2(LoginSmsFragment fragment, Context context, boolean interceptFailure) {
		super(context, interceptFailure);
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseBody) {
		super.onSuccess(statusCode, headers, responseBody);
		// 返回json格式
		// {"data":"{\"result\":\"SendTrue\"}","success":true}
		try {
			JSONObject jsonObject = new JSONObject(responseBody);
			if (jsonObject.getBoolean("success")) {

				String data1 = jsonObject.getString("data");
				JSONObject jsonObject2 = new JSONObject(data1);
				String result = jsonObject2.getString("result");
				if (result.equals("SendTrue")) {
					// 开启倒计时
					ToastUtil.show(fragment.activity, "信息已发送，请注意查收");
					// Started only after the server confirms, so a failed send leaves the view
					// clickable for a retry.
					fragment.countDownTimer.start();
				}else if (result.equals("SendFalse")) {
					ToastUtil.show(fragment.activity, "获取验证码失败");
				}else if (result.equals("OverMaxLimited")) {
					ToastUtil.show(fragment.activity, "获取验证码次数超过5次");
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
