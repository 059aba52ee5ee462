/*
 * Handles the reply to adding a parcel from the express detail screen. After the parent handler's
 * success work, it reads the JSON field success and shows a toast with the outcome. It hides the
 * head layout only when success is true.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.renlarel.ilife.activity.express.query.ExpressDynamicDetailActivity;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply to adding the parcel to the user's list: on success the add row is hidden.
 */
public class SubmitCallback extends DialogResponseHandler {

	final ExpressDynamicDetailActivity activity;

	public SubmitCallback(ExpressDynamicDetailActivity activity, Context context, boolean showProgress) {
		super(context, showProgress);
		this.activity = activity;
	}

	@Override
	public void onSuccess(int status, Header[] headers, String response) {
		super.onSuccess(status, headers, response);
		// A reply that is not JSON, or has no success field, only prints the stack trace and shows
		// no toast.
		try {
			JSONObject jsonObject = new JSONObject(response);
			if (jsonObject.getBoolean("success")) {
				ToastUtil.show(activity.context, "添加成功");
				ExpressDynamicDetailActivity.getHeadLayout(activity).setVisibility(View.GONE);
			} else {
				ToastUtil.show(activity.context, "添加失败");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
