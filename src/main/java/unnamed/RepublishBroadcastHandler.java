/*
 * Handles a republish reply for CourierBroadcastDetailsActivity. On success true it shows a
 * republish-success toast, sends the call.courier.list.update broadcast and finishes the activity,
 * in that order. A false flag adds nothing to the base handling, and a JSONException is only
 * printed.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.renlarel.ilife.activity.express.send.CourierBroadcastDetailsActivity;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class RepublishBroadcastHandler extends DialogResponseHandler {

	final CourierBroadcastDetailsActivity activity;
	
	public RepublishBroadcastHandler(CourierBroadcastDetailsActivity activity, Context context, boolean showProgress) {
		super(context, showProgress);
		this.activity = activity;
	}
	
	@Override
    public void onSuccess(int status, Header[] headers, String response) {
    	super.onSuccess(status, headers, response);
		try {
			JSONObject jsonObject = new JSONObject(response);
			boolean success = jsonObject.getBoolean("success");
			if (success) {
				ToastUtil.showToast(activity.context, "重新发布成功");
				activity.sendBroadcast(new Intent("call.courier.list.update"));
				activity.finish();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }
}
