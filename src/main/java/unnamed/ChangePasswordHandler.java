/*
 * Reads the change-password reply and shows a toast for the outcome. The reply's "data" field is
 * itself a JSON string, so it is parsed a second time to read an integer status.
 */
package unnamed;

import android.content.Context;

import com.renlarel.ilife.activity.my.ChangePasswordActivity;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordHandler extends DialogResponseHandler {

	final ChangePasswordActivity activity;
	
	public ChangePasswordHandler(ChangePasswordActivity activity, Context context,	boolean interceptFailure) {
		super(context, interceptFailure);
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseBody) {
		super.onSuccess(statusCode, headers, responseBody);
		try {
			JSONObject jsonObject = new JSONObject(responseBody);
			// When "success" is false, no toast is shown at all.
			if (jsonObject.getBoolean("success")) {
				String data = jsonObject.getString("data");
				JSONObject jsonObject2 = new JSONObject(data);
				int status = jsonObject2.getInt("status");
				// Status 0 means the old password was wrong, 1 means it changed, and 2 means the
				// change failed; any other value is ignored.
				switch (status) {
				case 0:
					ToastUtil.show(activity.context, "旧密码错误");
					break;
				case 1:
					ToastUtil.show(activity.context, "密码修改成功");
					break;
				case 2:
					ToastUtil.show(activity.context, "密码修改失败");
					break;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
