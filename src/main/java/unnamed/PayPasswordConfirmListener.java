/*
 * Drives the two-step entry of a new pay password, using the activity's stored new password as
 * shared state. The first valid entry is stored, and the new-password dialog is shown again to
 * collect the confirmation. The second entry is compared with the stored value and submitted only
 * if it matches. Cancelling clears the stored value, so the next attempt starts from step one.
 */
package unnamed;

import android.text.TextUtils;

import com.renlarel.ilife.activity.my.wallet.SetPayPasswordActivity;
import com.renlarel.ilife.view.InPutCodeDialog;
import com.renlarel.ilife.view.InputCodeDialogOnClickListener;

public class PayPasswordConfirmListener implements InputCodeDialogOnClickListener {
	final SetPayPasswordActivity activity;
	final InPutCodeDialog dialog;
	
	public PayPasswordConfirmListener(final SetPayPasswordActivity activity,InPutCodeDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void Yes(String paramString) {
		dialog.clearErrorMsg();
		if (TextUtils.isEmpty(paramString)) {
			dialog.setErrorMsg("密码不能为空");
			return;
		} 
		// The checks run in order, empty first and then shorter than 6, so only one error shows at
		// a time. The earlier clearErrorMsg removes any old message.
		if (activity.isLengthLessThan(paramString, 6)) {
			dialog.setErrorMsg("密码不能少于6位");
			return;
		} 
		
	    // An empty stored password marks this as the first entry.
	    if (TextUtils.isEmpty(SetPayPasswordActivity.getNewPassword(activity))) {
	    	SetPayPasswordActivity.setNewPassword(activity, paramString);
            dialog.dismiss();
            SetPayPasswordActivity.showNewPasswordDialog(activity);
	    	return;
	    } 
        if (SetPayPasswordActivity.getNewPassword(activity).equals(paramString)) {
			SetPayPasswordActivity.submitVerifyCode(activity,SetPayPasswordActivity.getNewPassword(activity));
            dialog.dismiss();
			return;
		} 
        // On a mismatch the stored first entry is kept, so the user retypes only the confirmation.
        dialog.setErrorMsg("密码与之前输入不一致");		
	}

	@Override
	public void No() {
		if (!TextUtils.isEmpty(SetPayPasswordActivity.getNewPassword(activity))) {
			SetPayPasswordActivity.setNewPassword(activity, "");
		}
		dialog.dismiss();
	}
}
