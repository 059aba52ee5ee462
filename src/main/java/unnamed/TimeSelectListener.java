/*
 * Handles the sure button of the order-confirm time selector. It stores the selected value as the
 * send time and shows it in the send-time view.
 */
package unnamed;

import com.renlarel.ilife.activity.shoppingtrolley.OrderConfirmActivity;
import com.renlarel.ilife.view.SelectScrollTime2;

public class TimeSelectListener implements SelectScrollTime2.NumberPickerOnClickListener {
	// 时间选择器操作的监听
	final OrderConfirmActivity activity;

	public TimeSelectListener(OrderConfirmActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClickSure() {
		String selectedTime = OrderConfirmActivity.getTimeSelector(activity).getvalue();
		// A leading "#" marks immediate delivery: for example, "#abc" stores "abc" and the view
		// shows 立即送货 unformatted. Any other value is stored whole and shown as formatSendTime
		// returns it.
		if (selectedTime.startsWith("#")) {
			OrderConfirmActivity.setSendTimeText(activity, selectedTime.substring(1, selectedTime.length()));
			OrderConfirmActivity.getSendTimeView(activity).setText("立即送货");
		} else {
			OrderConfirmActivity.setSendTimeText(activity, selectedTime);
			LogUtil.debug("@@@", "111#" + selectedTime);
			String sendTimeString = OrderConfirmActivity.formatSendTime(activity, selectedTime);
			OrderConfirmActivity.getSendTimeView(activity).setText(sendTimeString);
		}
	}

}
