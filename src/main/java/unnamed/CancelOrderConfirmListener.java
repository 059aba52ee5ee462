/*
 * Confirm button for a cancel-order dialog: on click it asks the details activity to fetch trade
 * info for the current order's trade id, then closes the dialog.
 */
package unnamed;

import android.view.View;

import com.renlarel.ilife.activity.order.OrderDetailsActivity;
import com.renlarel.ilife.view.MyCommonDialog;

public class CancelOrderConfirmListener implements View.OnClickListener {
	final OrderDetailsActivity activity;
	final MyCommonDialog dialog;

	public CancelOrderConfirmListener(OrderDetailsActivity activity,
			MyCommonDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// The trade id is read from the activity's order at click time, not when the listener was
		// built.
		OrderDetailsActivity.fetchTradeInfo(activity, OrderDetailsActivity.getOrder(activity).getTradeId());
		dialog.dismiss();
	}
}
