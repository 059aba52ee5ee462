/*
 * On a click, records the row's position as the selected index in SendExpressActivity and makes
 * its input layout visible.
 */
package unnamed;

import android.view.View;

import com.renlarel.ilife.activity.express.send.SendExpressActivity;

public class ParcelItemClickListener implements View.OnClickListener {

	final SendExpressActivity.ReceiptAdapter owner;
	/**
	 * The position is fixed when the listener is built, so it must still match the row when the
	 * click arrives.
	 */
	final int position;
	
	public ParcelItemClickListener(SendExpressActivity.ReceiptAdapter owner, int position) {
		this.owner = owner;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		SendExpressActivity.setSelectedIndex(owner.activity, position);
		SendExpressActivity.getInputLayout(owner.activity).setVisibility(View.VISIBLE);
	}

}
