/*
 * Runnable that, unless the resend timer's activity is finishing, sets that activity's send-code
 * view to the text "0s".
 */
package unnamed;

import com.renlarel.ilife.activity.login.ModifyUserLoginPasActivity;

public class CountdownTickTask implements Runnable {
	final ModifyUserLoginPasActivity.ModifyResendTimer countdown;

	public CountdownTickTask(ModifyUserLoginPasActivity.ModifyResendTimer countdown) {
		this.countdown = countdown;
	}

	public void run() {
		if (!countdown.activity.isFinishing()) {
			ModifyUserLoginPasActivity.getSendCodeView(countdown.activity).setText("0s");
		}
	}
}
