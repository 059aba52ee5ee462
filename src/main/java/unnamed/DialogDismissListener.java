/*
 * Click handler that only dismisses the dialog it was constructed with, leaving the activity and
 * its order unchanged.
 */
package unnamed;

import android.view.View;

import com.renlarel.ilife.activity.order.OrderDetailsActivity;
import com.renlarel.ilife.view.MyCommonDialog;

// 隐藏窗口
public class DialogDismissListener implements android.view.View.OnClickListener {
	final OrderDetailsActivity activity;
	final MyCommonDialog dialog;

	public DialogDismissListener(OrderDetailsActivity activity,
			MyCommonDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
