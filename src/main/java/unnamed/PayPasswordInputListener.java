/*
 * Validates the current pay password typed into the pay-password dialog. If the password is
 * non-empty and at least 6 characters, it is passed to checkCurrentPassword. Errors appear inside
 * the dialog, which stays open, and cancelling just dismisses it.
 */
package unnamed;

import android.text.TextUtils;

import com.renlarel.ilife.activity.my.wallet.SetPayPasswordActivity;
import com.renlarel.ilife.view.InputCodeDialogOnClickListener;

public class PayPasswordInputListener implements InputCodeDialogOnClickListener {
	final SetPayPasswordActivity activity;

	public PayPasswordInputListener(final SetPayPasswordActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void Yes(String paramString) {
		// Clearing first means that a later valid input leaves no old error visible.
		SetPayPasswordActivity.getPayPasswordDialog(activity).clearErrorMsg();
		if (TextUtils.isEmpty(paramString))  {
			SetPayPasswordActivity.getPayPasswordDialog(activity).setErrorMsg("密码不能为空");
			return;
		}
		if (activity.isLengthLessThan(paramString, 6)) {
			SetPayPasswordActivity.getPayPasswordDialog(activity).setErrorMsg("密码不能少于6位");
			return;
		}
		SetPayPasswordActivity.checkCurrentPassword(activity, paramString);
	}

	@Override
	public void No() {
		SetPayPasswordActivity.getPayPasswordDialog(activity).dismiss();
	}
}
