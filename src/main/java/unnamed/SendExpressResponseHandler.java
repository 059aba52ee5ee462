/*
 * Lets the base DialogResponseHandler handle a reply for SendExpressActivity, then parses the body
 * as JSON and reads its success field. A body that is not JSON or lacks that field only gets its
 * stack trace printed.
 */
package unnamed;

import android.content.Context;

import com.renlarel.ilife.activity.express.send.SendExpressActivity;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class SendExpressResponseHandler extends DialogResponseHandler {

	final SendExpressActivity activity;
	
	public SendExpressResponseHandler(SendExpressActivity activity, Context context, boolean showProgress) {
		super(context, showProgress);
		this.activity = activity;
	}
	
	@Override
    public void onSuccess(int status, Header[] headers, String response) {
    	super.onSuccess(status, headers, response);
    	try {
			JSONObject jsonObject = new JSONObject(response);
			jsonObject.getBoolean("success");
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }
}
