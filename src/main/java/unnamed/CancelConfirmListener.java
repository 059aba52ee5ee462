/*
 * Answers the remind dialog of CourierBroadcastDetailsActivity. Both buttons dismiss the dialog
 * first. Yes then calls cancelPublishStatic with the activity's task id, so No closes the dialog
 * without any request.
 */
package unnamed;

import com.renlarel.ilife.activity.express.send.CourierBroadcastDetailsActivity;
import com.renlarel.ilife.view.DialogOnClickListener;

public class CancelConfirmListener implements DialogOnClickListener {

	final CourierBroadcastDetailsActivity activity;
	
	public CancelConfirmListener(CourierBroadcastDetailsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void Yes() {
		CourierBroadcastDetailsActivity.getRemindDialog(activity).dismiss();
		CourierBroadcastDetailsActivity.cancelPublishStatic(activity, CourierBroadcastDetailsActivity.getTaskId(activity));
	}

	@Override
	public void No() {
		CourierBroadcastDetailsActivity.getRemindDialog(activity).dismiss();
	}

}
