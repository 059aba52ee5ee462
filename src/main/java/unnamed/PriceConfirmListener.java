/*
 * Answers the remind dialog of CourierBroadcastDetailsActivity. Both buttons dismiss the dialog.
 * Yes then calls selectCourierStatic with the activity's user id and task id, so the request
 * starts only after the dialog is gone.
 */
package unnamed;

import com.renlarel.ilife.activity.express.send.CourierBroadcastDetailsActivity;
import com.renlarel.ilife.view.DialogOnClickListener;

public class PriceConfirmListener implements DialogOnClickListener {

	final CourierBroadcastDetailsActivity activity;
	
	public PriceConfirmListener(CourierBroadcastDetailsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void Yes() {
		CourierBroadcastDetailsActivity.getRemindDialog(activity).dismiss();
		CourierBroadcastDetailsActivity.selectCourierStatic(activity, CourierBroadcastDetailsActivity.getUserId(activity), CourierBroadcastDetailsActivity.getTaskId(activity));
	}

	@Override
	public void No() {
		CourierBroadcastDetailsActivity.getRemindDialog(activity).dismiss();
	}

}
