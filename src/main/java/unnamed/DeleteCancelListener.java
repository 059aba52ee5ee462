/*
 * Cancel-button handler for the delete-order confirmation dialog from OrderListAdapter; it
 * dismisses the dialog and leaves the order as it is.
 */
package unnamed;

import android.view.View;

import com.renlarel.ilife.view.MyCommonDialog;

class DeleteCancelListener implements View.OnClickListener {
	final OrderListAdapter adapter;
	final MyCommonDialog dialog;
	
	DeleteCancelListener(OrderListAdapter adapter,MyCommonDialog dialog){
		this.adapter = adapter;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
