/*
 * Handles the reminder dialog that offers to send an SMS verification code. Confirming sends a
 * code only while the first-input flag is true. Otherwise a toast about the 120-second interval
 * appears and the dialog stays open.
 */
package unnamed;

import com.renlarel.ilife.activity.my.wallet.SetPayPasswordActivity;
import com.renlarel.ilife.view.DialogOnClickListener;

public class PayPasswordDialogListener implements DialogOnClickListener {
	final SetPayPasswordActivity activity;

	public PayPasswordDialogListener(final SetPayPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void Yes() {
		if (SetPayPasswordActivity.isFirstInput(activity)) {
			SetPayPasswordActivity.sendVerificationCode(activity);
            activity.remindDialog.dismiss();
 		} else {
 			ToastUtil.show(activity.context, "发送验证码需间隔120秒");
 		}
		
	}

	@Override
	public void No() {
		activity.remindDialog.dismiss();
	}
}
