/*
 * Handles the reply to creating a broadcast task for CourierBroadcastDetailsActivity. On success
 * true it builds a ConfirmDialog whose buttons go to CreateBroadcastDialogListener, stores the
 * dialog on the activity and shows it. On success false it shows a failure toast and dismisses the
 * confirm dialog stored on the activity. A JSONException is only printed.
 */
package unnamed;

import android.content.Context;

import com.renlarel.ilife.R;
import com.renlarel.ilife.activity.express.send.CourierBroadcastDetailsActivity;
import com.renlarel.ilife.view.ConfirmDialog;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateBroadcastResponseHandler extends DialogResponseHandler {

	final CourierBroadcastDetailsActivity activity;
	
	public CreateBroadcastResponseHandler(CourierBroadcastDetailsActivity activity, Context context, boolean showProgress) {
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
				// The dialog is stored before it is shown, because the listener's Yes dismisses it
				// by reading it back through getConfirmDialog.
				CourierBroadcastDetailsActivity.setConfirmDialog(activity, new ConfirmDialog(activity.context, R.style.dialog2, new CreateBroadcastDialogListener(this)));
				
				// Touches outside the dialog do not close it.
				CourierBroadcastDetailsActivity.getConfirmDialog(activity).setCanceledOnTouchOutside(false);
				CourierBroadcastDetailsActivity.getConfirmDialog(activity).show();
			} else {
				ToastUtil.showToast(activity.context, "创建任务失败");
				CourierBroadcastDetailsActivity.getConfirmDialog(activity).dismiss();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }
}
