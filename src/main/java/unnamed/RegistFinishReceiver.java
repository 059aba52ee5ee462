package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renlarel.ilife.activity.login.NewLoginActivity;

/**
 * Registered by NewLoginActivity. REGIST_MAIN_FINISH (registered, or password changed) closes the
 * login screen; REGIST_MAIN_SECOND_PAGE (password set) shows the password-login page, where the
 * phone is still filled in.
 */
public class RegistFinishReceiver extends BroadcastReceiver {
	final NewLoginActivity activity;

	public RegistFinishReceiver(NewLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (NewLoginActivity.ACTION_REGIST_MAIN_FINISH.equals(action)) {
			NewLoginActivity.sRegistFinished = true;
			activity.finish();
		} else if (NewLoginActivity.ACTION_REGIST_MAIN_SECOND_PAGE.equals(action)) {
			NewLoginActivity.sSecondPageShown = true;
			NewLoginActivity.getViewPager(activity).setCurrentItem(1);
		}
	}
}
