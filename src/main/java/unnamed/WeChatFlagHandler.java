/*
 * Handles the server reply that tells whether a WeChat account is linked, for the account screen.
 * With success true, data.isHaveWechatFlag 0 opens MyWeChatAccountActivity and 1 opens
 * WeChatMoneyAccountActivity. In both cases the account screen is finished. Any other value, or
 * success false, keeps the current screen.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.renlarel.ilife.R;
import com.renlarel.ilife.activity.my.wallet.MyWeChatAccountActivity;
import com.renlarel.ilife.activity.my.wallet.ShowAccountActivity;
import com.renlarel.ilife.activity.my.wallet.WeChatMoneyAccountActivity;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class WeChatFlagHandler extends DialogResponseHandler {
	final ShowAccountActivity activity;
	
	public WeChatFlagHandler(final ShowAccountActivity activity, Context c,
			boolean openDiagFlag) {
		super(c, openDiagFlag);
		this.activity = activity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			String responseString, Throwable throwable) {
		super.onFailure(statusCode, headers, responseString, throwable);
		ToastUtil.show(ShowAccountActivity.getContext(activity), activity.getResources().getString(R.string.error_string));
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseStr) {
		super.onSuccess(statusCode, headers, responseStr);
		try {
			JSONObject root = new JSONObject(responseStr);
			Boolean isSuccess = root.getBoolean("success");
			if (isSuccess) {
				JSONObject dataJson = root.getJSONObject("data");
				int oauthToWechatFlag = dataJson.getInt("isHaveWechatFlag");
				if (oauthToWechatFlag == 0) {
					// The flag is passed as the wechatflag extra, and in this branch it is always
					// 0.
					Intent intent = new Intent(activity, MyWeChatAccountActivity.class).putExtra("wechatflag", oauthToWechatFlag);
					activity.startActivity(intent);
					activity.finish();
				}
				if (oauthToWechatFlag == 1) {
					Intent intent = new Intent(activity, WeChatMoneyAccountActivity.class);
					activity.startActivity(intent);
					activity.finish();
				}
			}
		} catch (JSONException e) {
			// Unlike BankFlagHandler, a JSON error here shows no toast.
			e.printStackTrace();
		}
	}
}
