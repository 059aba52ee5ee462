/*
 * Handles the server reply describing the bound WeChat account and fills the WeChat account screen
 * with it. When RESULT is success and DATA has a first element, it stores that element's id as the
 * access code, loads the avatar, sets the nickname, shows the account layout and hides the add
 * button. Any other reply leaves the screen as it was.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.renlarel.ilife.R;
import com.renlarel.ilife.activity.my.wallet.MyWeChatAccountActivity;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeChatAccountInfoHandler extends DialogResponseHandler {
	final MyWeChatAccountActivity activity;

	public WeChatAccountInfoHandler(final MyWeChatAccountActivity activity,
			Context context, boolean dialogFlag) {
		super(context, dialogFlag);
		this.activity = activity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			String responseString, Throwable throwable) {
		super.onFailure(statusCode, headers, responseString, throwable);
		ToastUtil.show(activity.context, activity.getResources().getString(R.string.error_string));
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			String responseString) {
		super.onSuccess(statusCode, headers, responseString);
		JSONObject root;
		try {
			LogUtil.log("----" + responseString);
			root = new JSONObject(responseString);
			String result = root.getString("RESULT");
			if ("success".equals(result)) {
				JSONArray jsonArray = root.getJSONArray("DATA");
				// Only element 0 is used. An empty DATA array reads as null at index 0, so no
				// account is shown.
				if (null != jsonArray && !jsonArray.isNull(0)) {
					JSONObject jsonObj = jsonArray.getJSONObject(0);

					Log.i("Json", "---------------" + root.toString());
					Log.i("Json", "---------------" + jsonObj.getString("id"));
					// getString throws on a missing id, nickname or headimgurl, which sends the
					// rest of the update into the catch. If only the later fields are missing,
					// setAccessCode has already run.
					MyWeChatAccountActivity.setAccessCode(activity, jsonObj.getString("id"));
					Log.i("Json",
							"---------------" + jsonObj.getString("nickname"));
					String nickname = jsonObj.getString("nickname");
					Log.i("Json", jsonObj.getString("headimgurl"));
					String headImageUrl = jsonObj.getString("headimgurl");
					// Empty values are skipped, so the avatar and nickname keep what the layout
					// already shows.
					if (!TextUtils.isEmpty(headImageUrl)) {
						ImageLoader imageLoader = new ImageLoader(
								activity.context);
						imageLoader.displayImage(headImageUrl,
								MyWeChatAccountActivity.getAvatarImage(activity));
					}
					if (!TextUtils.isEmpty(nickname)) {
						MyWeChatAccountActivity.getNicknameText(activity).setText(nickname);
					}
					
					MyWeChatAccountActivity.getAccountLayout(activity).setVisibility(View.VISIBLE);
					MyWeChatAccountActivity.getAddButton(activity).setVisibility(View.GONE);
				}
			} 

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
