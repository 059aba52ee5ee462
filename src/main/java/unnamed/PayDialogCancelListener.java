/*
 * Re-enables PayOrderActivity's confirm button whenever the dialog it is attached to is cancelled,
 * so the button can be pressed again.
 */
package unnamed;

import android.content.DialogInterface;

import com.renlarel.ilife.activity.order.PayOrderActivity;

public class PayDialogCancelListener implements DialogInterface.OnCancelListener {

	final PayOrderActivity activity;
	
	public PayDialogCancelListener(PayOrderActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		PayOrderActivity.getConfirmButton(activity).setEnabled(true);
	}

}
