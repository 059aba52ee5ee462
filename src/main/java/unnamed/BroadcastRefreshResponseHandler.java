/*
 * Handles a server reply for CourierBroadcastDetailsActivity. When the JSON reply carries success
 * true, it sends the call.courier.list.update broadcast and then finishes the activity. A false
 * flag does nothing beyond the base handling, and a JSONException is only printed.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.renlarel.ilife.activity.express.send.CourierBroadcastDetailsActivity;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class BroadcastRefreshResponseHandler extends DialogResponseHandler {

	final CourierBroadcastDetailsActivity activity;
	
	public BroadcastRefreshResponseHandler(CourierBroadcastDetailsActivity activity, Context context, boolean showProgress) {
		super(context, showProgress);
		this.activity = activity;
	}
	
	@Override
    public void onSuccess(int status, Header[] headers, String response) {
    	super.onSuccess(status, headers, response);
    	try {
			JSONObject jsonObject = new JSONObject(response);
			boolean success = jsonObject.getBoolean("success");
			if(success) {
				activity.sendBroadcast(new Intent("call.courier.list.update"));
				activity.finish();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }
}
