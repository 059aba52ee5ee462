package unnamed;

import android.content.Context;

import com.renlarel.ilife.activity.express.send.CallCourierListActivity;

import org.apache.http.Header;

/**
 * Hands the raw broadcast list reply to the activity, which parses and caches it.
 */
public class BroadcastListResponseHandler extends DialogResponseHandler {

	final CallCourierListActivity activity;
	
	public BroadcastListResponseHandler(CallCourierListActivity activity, Context context, boolean showProgress) {
		super(context, showProgress);
		this.activity = activity;
	}
	
	@Override
    public void onSuccess(int status, Header[] headers, String response) {
    	super.onSuccess(status, headers, response);
    	CallCourierListActivity.handleBroadcastResponse(activity, response);
    }
}
