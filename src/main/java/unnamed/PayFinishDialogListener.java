/*
 * Confirms a finished payment. Yes dismisses the confirm dialog and finishes PayOrderActivity;
 * when the intent flag is 1 it returns RESULT_OK, and otherwise it posts PayFinishRefreshTask to
 * broadcast an order refresh one second later.
 */
package unnamed;

import android.os.Handler;

import com.renlarel.ilife.activity.order.PayOrderActivity;
import com.renlarel.ilife.view.DialogOnClickListener;

public class PayFinishDialogListener implements DialogOnClickListener {

		final PayOrderActivity activity;

		public PayFinishDialogListener(PayOrderActivity activity) {
			this.activity=activity;
		}

		@Override
		public void Yes() {
			PayOrderActivity.getConfirmDialog(activity).dismiss();
			if(PayOrderActivity.getIntentFlags(activity)==1){
				activity.setResult(activity.RESULT_OK); 
            }else{
				new Handler().postDelayed(new PayFinishRefreshTask(
						this), 1000);
            }
			
			activity.finish();
		}

		@Override
		public void No() {
			
		}

	}
