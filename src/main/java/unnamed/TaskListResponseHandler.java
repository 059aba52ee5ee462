package unnamed;

import android.content.Context;

import com.renlarel.ilife.activity.express.send.CallCourierListActivity;

import org.apache.http.Header;

/**
 * Hands the raw personal task list reply to the activity, which parses and caches it.
 */
public class TaskListResponseHandler extends DialogResponseHandler {

	final CallCourierListActivity activity;
	
	public TaskListResponseHandler(CallCourierListActivity activity, Context context, boolean showProgress) {
		super(context, showProgress);
		this.activity = activity;
	}
	
	@Override
    public void onSuccess(int status, Header[] headers, String response) {
    	super.onSuccess(status, headers, response);
    	CallCourierListActivity.handleTaskResponse(activity, response);
    }
}
