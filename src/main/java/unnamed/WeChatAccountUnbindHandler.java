/*
 * Handles the server reply to unbinding the WeChat account. When success is true, it shows a
 * toast, hides the account layout and shows the add button again, which reverses what
 * WeChatAccountInfoHandler does. Otherwise it only logs the server's message.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.renlarel.ilife.R;
import com.renlarel.ilife.activity.my.wallet.MyWeChatAccountActivity;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class WeChatAccountUnbindHandler extends DialogResponseHandler {
	final MyWeChatAccountActivity activity;

	public WeChatAccountUnbindHandler(final MyWeChatAccountActivity activity,
			Context c, boolean openDiagFlag) {
		super(c, openDiagFlag);
		this.activity = activity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			String responseString, Throwable throwable) {
		super.onFailure(statusCode, headers, responseString, throwable);
		ToastUtil.show(activity.context, activity.getResources().getString(R.string.error_string));
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseStr) {
		super.onSuccess(statusCode, headers, responseStr);
		try {
			JSONObject root = new JSONObject(responseStr);
			// A missing success field ends in the catch and gives the user no feedback.
			Boolean isSuccess = root.getBoolean("success");
			if (isSuccess) {
				ToastUtil.show(activity.context, "删除成功");
                MyWeChatAccountActivity.getAccountLayout(activity).setVisibility(View.GONE);				
				MyWeChatAccountActivity.getAddButton(activity).setVisibility(View.VISIBLE);
			} else {
				// getString throws if message is absent, and the exception is only printed.
				LogUtil.log("message:" + root.getString("message")+"");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
