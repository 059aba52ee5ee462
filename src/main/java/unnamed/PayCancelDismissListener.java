/*
 * A dialog listener whose Yes only dismisses PayOrderActivity's confirm dialog; No has an empty
 * body and does nothing.
 */
package unnamed;

import com.renlarel.ilife.activity.order.PayOrderActivity;
import com.renlarel.ilife.view.DialogOnClickListener;

public class PayCancelDismissListener implements DialogOnClickListener {
		
		final PayOrderActivity activity;

		public PayCancelDismissListener(PayOrderActivity activity) {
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
