/*
 * Handles the server's check of the current pay password typed into the pay-password dialog. A
 * RESULT of success opens the new-password dialog and closes the current one. Any other RESULT
 * shows a wrong-password error inside the dialog, which stays open for a retry. A network failure
 * shows the generic error toast.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.renlarel.ilife.R;
import com.renlarel.ilife.activity.my.wallet.SetPayPasswordActivity;

import org.apache.http.Header;
import org.json.JSONException;

public class PayPasswordCheckHandler extends DialogResponseHandler {
	final SetPayPasswordActivity activity;

	public PayPasswordCheckHandler(final SetPayPasswordActivity activity,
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
		// An empty body does nothing, and a JSONException is only printed, so in both cases the
		// dialog stays open with no message.
		if (!TextUtils.isEmpty(responseString)) {
			JsonWrapper wrapper;
			try {
				wrapper = new JsonWrapper(responseString);
				if (wrapper.getString("RESULT").equals("success")) {
					SetPayPasswordActivity.showNewPasswordDialog(activity);
                    SetPayPasswordActivity.getPayPasswordDialog(activity).dismiss();		
				} else {
					SetPayPasswordActivity.getPayPasswordDialog(activity).setErrorMsg("密码输入错误");
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}
}
