/*
 * Handles clicks in the refuse-reason window. Each of the first three buttons uses its own label
 * as the reason and, if that label is not empty, refuses the adapter's selected order with it. The
 * fourth button clears the reason. All four dismiss the window, and other ids are ignored.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.renlarel.ilife.R;

class RefuseReasonClickListener implements View.OnClickListener {
	final OrderListAdapter adapter;
	
	RefuseReasonClickListener(OrderListAdapter adapter){
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_1:
			Button refuseReasonOneButton = (Button) v;
			adapter.refuseReason = refuseReasonOneButton.getText().toString();
			// An empty label sends no request but still dismisses the window.
			if (!TextUtils.isEmpty(adapter.refuseReason)) {
				adapter.refuseOrder(adapter.selectedOrder.getTradeId(), adapter.refuseReason);
			}
			adapter.refuseWindow.dismiss();
			break;

		case R.id.btn_2:
			Button refuseReasonTwoButton = (Button) v;
			adapter.refuseReason = refuseReasonTwoButton.getText().toString();
			if (!TextUtils.isEmpty(adapter.refuseReason)) {
				adapter.refuseOrder(adapter.selectedOrder.getTradeId(), adapter.refuseReason);
			}
			adapter.refuseWindow.dismiss();
			break;

		case R.id.btn_3:
			Button refuseReasonThreeButton = (Button) v;
			adapter.refuseReason = refuseReasonThreeButton.getText().toString();
			if (!TextUtils.isEmpty(adapter.refuseReason)) {
				adapter.refuseOrder(adapter.selectedOrder.getTradeId(), adapter.refuseReason);
			}
			adapter.refuseWindow.dismiss();
			break;

		case R.id.btn_4:
			adapter.refuseReason = "";
			adapter.refuseWindow.dismiss();
			break;
		}

	}

}
