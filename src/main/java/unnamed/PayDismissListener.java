/*
 * Yes dismisses PayOrderActivity's confirm dialog and takes no further step; No has an empty body
 * and does nothing.
 */
package unnamed;

import com.renlarel.ilife.activity.order.PayOrderActivity;
import com.renlarel.ilife.view.DialogOnClickListener;

public class PayDismissListener implements DialogOnClickListener {

		final PayOrderActivity activity;

		public PayDismissListener(PayOrderActivity activity) {
			this.activity=activity;
		}

		@Override
		public void Yes() {
			PayOrderActivity.getConfirmDialog(activity).dismiss();
		}

		@Override
		public void No() {
			
		}

	}
