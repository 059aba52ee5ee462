/*
 * Shows a toast for whether the feedback submission succeeded, then closes the feedback activity
 * in both cases.
 */
package unnamed;

import android.content.Context;

import com.renlarel.ilife.activity.my.FeedbackActivity;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackHandler extends DialogResponseHandler {

	final FeedbackActivity activity;
	
	public FeedbackHandler(FeedbackActivity activity, Context context, boolean interceptFailure) {
		super(context, interceptFailure);
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseBody) {
		super.onSuccess(statusCode, headers, responseBody);
		
		try {
			JSONObject jsonObject = new JSONObject(responseBody);
			if (jsonObject.getBoolean("success")) {
				ToastUtil.show(activity.context, "意见反馈成功");
			} else {
				ToastUtil.show(activity.context, "意见反馈失败");
			}
			// Placed after both branches so the screen closes on a failed submission too; only a
			// malformed reply, caught below, leaves it open.
			activity.finish();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
