/*
 * Click handler for the refuse-reason window. Each of the three reason buttons stores its label as
 * the activity's remark and, if the label is non-empty, sends a delivery update for the current
 * order with that remark. The fourth button clears the remark without sending anything. Every
 * handled button then dismisses the refuse window.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.renlarel.ilife.R;
import com.renlarel.ilife.activity.order.OrderDetailsActivity;

public class ReasonSelectListener implements View.OnClickListener {
	final OrderDetailsActivity activity;

	public ReasonSelectListener(OrderDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_1:
			Button button1 = (Button) v;
			// The remark is kept on the activity as well as passed to updateDelivery, so it
			// remains set after the window closes.
			activity.remark = button1.getText().toString();
			if (!TextUtils.isEmpty(activity.remark)) {
				OrderDetailsActivity.updateDelivery(activity, OrderDetailsActivity.getOrder(activity).getTradeId(),
						activity.remark);
			}
			OrderDetailsActivity.getRefuseWindow(activity).dismiss();
			break;
		case R.id.btn_2:
			Button button2 = (Button) v;
			activity.remark = button2.getText().toString();
			if (!TextUtils.isEmpty(activity.remark)) {
				OrderDetailsActivity.updateDelivery(activity, OrderDetailsActivity.getOrder(activity).getTradeId(),
						activity.remark);
			}
			OrderDetailsActivity.getRefuseWindow(activity).dismiss();
			break;
		case R.id.btn_3:
			Button button3 = (Button) v;
			activity.remark = button3.getText().toString();
			if (!TextUtils.isEmpty(activity.remark)) {
				OrderDetailsActivity.updateDelivery(activity, OrderDetailsActivity.getOrder(activity).getTradeId(),
						activity.remark);
			}
			OrderDetailsActivity.getRefuseWindow(activity).dismiss();
			break;
		case R.id.btn_4:
			activity.remark = "";
			OrderDetailsActivity.getRefuseWindow(activity).dismiss();
			break;
		}
	}
}
