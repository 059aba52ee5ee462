/*
 * Confirm-button handler for the delete-order dialog: it deletes the adapter's selected order,
 * then dismisses the dialog.
 */
package unnamed;

import android.view.View;

import com.renlarel.ilife.view.MyCommonDialog;

class DeleteConfirmListener implements View.OnClickListener {
	final OrderListAdapter adapter;
	final MyCommonDialog dialog;
	
	DeleteConfirmListener(OrderListAdapter adapter,MyCommonDialog dialog){
		this.adapter = adapter;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// selectedOrder must already be set by OrderButtonClickListener, or getTradeId is called
		// on null.
		adapter.deleteOrder(adapter.selectedOrder.getTradeId());
		dialog.dismiss();
	}
}
