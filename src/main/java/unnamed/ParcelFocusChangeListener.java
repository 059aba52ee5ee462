package unnamed;

import android.view.View;
import android.widget.TextView;

import com.renlarel.ilife.activity.express.send.SendExpressActivity;

public class ParcelFocusChangeListener implements View.OnFocusChangeListener {

	final SendExpressActivity.ReceiptAdapter owner;
	final int position;
	
	public ParcelFocusChangeListener(SendExpressActivity.ReceiptAdapter owner, int position) {
		this.owner = owner;
		this.position = position;
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// 失去焦点时保存输入的重量
		if (!hasFocus) {
			// position was fixed when the listener was created and must still index the items
			// list. v is the row's own weight field.
			SendExpressActivity.getItems(owner.activity).get(position).setParcelWeight(((TextView) v).getText().toString());
		}
	}

}
