/*
 * A countdown that allows another verification code to be sent. When it finishes, it sets the
 * pay-password screen's first-input flag back to true, and PayPasswordDialogListener checks that
 * flag before sending.
 */
package unnamed;

import android.os.CountDownTimer;

import com.renlarel.ilife.activity.my.wallet.SetPayPasswordActivity;

public class CodeCountDownTimer extends CountDownTimer {
	final SetPayPasswordActivity activity;

	public CodeCountDownTimer(final SetPayPasswordActivity activity,long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onFinish() {
		SetPayPasswordActivity.setFirstInput(activity, true);
	}

	/**
	 * Nothing happens on each tick; only the end of the countdown matters.
	 */
	@Override
	public void onTick(long millisUntilFinished) {
		
	}
}
