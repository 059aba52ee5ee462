/*
 * Answers SelectCourierDialog. No dismisses it. Yes takes the entered phone and, only when it is
 * non-empty and passes StringUtils.isMobileNumber, dismisses the dialog and calls
 * resendBroadcastStatic with the task id, the clicked quotation's id and that phone.
 */
package unnamed;

import android.text.TextUtils;

import com.renlarel.ilife.activity.express.send.CourierBroadcastDetailsActivity;
import com.renlarel.ilife.view.DialogOnClickListener;

class SelectCourierDialogListener implements DialogOnClickListener {

	final SelectCourierClickListener owner;
	
	SelectCourierDialogListener(SelectCourierClickListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void No() {
		CourierBroadcastDetailsActivity.getSelectCourierDialog(owner.owner.activity).dismiss();
	}

	@Override
	public void Yes() {
		String phoneNum = CourierBroadcastDetailsActivity.getSelectCourierDialog(owner.owner.activity).getPhoneNum();
		if (!TextUtils.isEmpty(phoneNum) && StringUtils.isMobileNumber(phoneNum)) {
			CourierBroadcastDetailsActivity.getSelectCourierDialog(owner.owner.activity).dismiss();
			CourierBroadcastDetailsActivity.resendBroadcastStatic(owner.owner.activity, CourierBroadcastDetailsActivity.getTaskId(owner.owner.activity), owner.model.getId(), phoneNum);
		} else {
			// An invalid entry keeps the dialog open, and the toast tells an empty field apart
			// from a malformed number.
			if (TextUtils.isEmpty(phoneNum)) {
				ToastUtil.showToast(owner.owner.activity.context, "请输入手机号");
			} else {
				ToastUtil.showToast(owner.owner.activity.context, "手机号格式不正确");
			}
		}
	}

}
