/*
 * Applies the result of a nickname change: on success it stores newName locally through
 * UserSession, and in both cases it toasts the outcome and closes the editing activity.
 */
package unnamed;

import android.content.Context;

import com.renlarel.ilife.activity.my.EditUserNameActivity;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class NicknameUpdateHandler extends DialogResponseHandler {

	final EditUserNameActivity activity;
	/**
	 * The name sent in the request, kept so it is saved locally only after the server accepts it.
	 */
	final String newName;
	
	public NicknameUpdateHandler(EditUserNameActivity activity, Context context, boolean interceptFailure, String newName) {
		super(context, interceptFailure);
		this.activity = activity;
		this.newName = newName;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseBody) {
		super.onSuccess(statusCode, headers, responseBody);
		
		try {
			JSONObject jsonObject = new JSONObject(responseBody);
			if (jsonObject.getBoolean("success")) {
				ToastUtil.show(activity.context, "昵称修改成功");
				UserSession.setUserName(activity.context, newName);
				activity.finish();
			} else {
				ToastUtil.show(activity.context, "昵称修改失败");
				activity.finish();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
