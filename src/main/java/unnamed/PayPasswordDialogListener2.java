/*
 * Checks the pay password typed into PayOrderActivity's password dialog. If the password passes,
 * it starts the server check with the order details fixed at construction.
 */
package unnamed;

import android.text.TextUtils;

import com.renlarel.ilife.activity.order.PayOrderActivity;
import com.renlarel.ilife.view.InputCodeDialogOnClickListener;

public class PayPasswordDialogListener2 implements InputCodeDialogOnClickListener {

		final PayOrderActivity activity;
		final int payType;
		final String orderNo;
		final String payerName;
		final double amount;

		public PayPasswordDialogListener2(PayOrderActivity activity,
				int payType, String orderNo, String payerName, double amount) {
			this.activity=activity;
			this.payType = payType;
			this.orderNo = orderNo;
			this.payerName = payerName;
			this.amount = amount;
		}

		// 支付密码对话框 确定点击事件
		@Override
		public void Yes(String password) {
			// Empty input is caught first, so only a non-empty password reaches the length check
			// against 6, and the server call happens only after both checks pass.
			if (TextUtils.isEmpty(password)) {
				activity.passwordDialog.setErrorMsg("密码不能为空");
			} else if (activity.isShorterThan(password, 6)) {
				activity.passwordDialog.setErrorMsg("密码不能少于6位");
			} else {
				// 验证支付密码
				PayOrderActivity.callPayWithPassword(activity,
						password, payType, orderNo, payerName,
						amount);
			}
		}

		@Override
		public void No() {
			// Cancelling re-enables the confirm button before the dialog closes, so another
			// payment attempt can be started.
			PayOrderActivity.getConfirmButton(activity).setEnabled(true);
			activity.passwordDialog.dismiss();
		}
	}
