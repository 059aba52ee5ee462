/*
 * Validates the SMS code typed into the code dialog. If the code is non-empty and at least 6
 * characters, it is sent through updatePassword together with the user's phone number from
 * UserSession.
 */
package unnamed;

import android.text.TextUtils;

import com.renlarel.ilife.activity.my.wallet.SetPayPasswordActivity;
import com.renlarel.ilife.view.InputCodeDialogOnClickListener;

public class VerifyCodeInputListener implements InputCodeDialogOnClickListener {
	final SetPayPasswordActivity activity;
	
	public VerifyCodeInputListener(final SetPayPasswordActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void Yes(String paramString) {
		// Errors stay inside the dialog, which remains open for another try.
		SetPayPasswordActivity.getCodeDialog(activity).clearErrorMsg();
		if (TextUtils.isEmpty(paramString)) {
			SetPayPasswordActivity.getCodeDialog(activity).setErrorMsg("验证码不能为空");
			return;
		}
		if (activity.isLengthLessThan(paramString, 6)){
			SetPayPasswordActivity.getCodeDialog(activity).setErrorMsg("验证码不能少于6位");
			return;
		}
		SetPayPasswordActivity.updatePassword(activity, UserSession.getUserPhone(activity.context), paramString);
	}

	@Override
	public void No() {
		SetPayPasswordActivity.getCodeDialog(activity).dismiss();
	}
}
