/*
 * Answers the remind dialog of CourierBroadcastDetailsActivity. Both buttons dismiss the dialog.
 * Yes then calls deleteBroadcastStatic with the activity's task id, so No closes the dialog
 * without any request.
 */
package unnamed;

import com.renlarel.ilife.activity.express.send.CourierBroadcastDetailsActivity;
import com.renlarel.ilife.view.DialogOnClickListener;

public class ReleaseConfirmListener implements DialogOnClickListener {

	final CourierBroadcastDetailsActivity activity;
	
	public ReleaseConfirmListener(CourierBroadcastDetailsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void Yes() {
		CourierBroadcastDetailsActivity.getRemindDialog(activity).dismiss();
		CourierBroadcastDetailsActivity.deleteBroadcastStatic(activity, CourierBroadcastDetailsActivity.getTaskId(activity));
	}

	@Override
	public void No() {
		CourierBroadcastDetailsActivity.getRemindDialog(activity).dismiss();
	}

}
