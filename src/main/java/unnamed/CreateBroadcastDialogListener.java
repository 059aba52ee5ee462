/*
 * Answers the confirm dialog that CreateBroadcastResponseHandler shows after a successful reply.
 * Yes dismisses the dialog, sends call.courier.list.update and finishes the handler's activity. No
 * does nothing.
 */
package unnamed;

import android.content.Intent;

import com.renlarel.ilife.activity.express.send.CourierBroadcastDetailsActivity;
import com.renlarel.ilife.view.DialogOnClickListener;

class CreateBroadcastDialogListener implements DialogOnClickListener {

	final CreateBroadcastResponseHandler owner;
	
	CreateBroadcastDialogListener(CreateBroadcastResponseHandler owner) {
		this.owner = owner;
	}
	
	@Override
	public void No() {
		
	}

	@Override
	public void Yes() {
		CourierBroadcastDetailsActivity.getConfirmDialog(owner.activity).dismiss();
		owner.activity.sendBroadcast(new Intent("call.courier.list.update"));
		owner.activity.finish();
	}

}
