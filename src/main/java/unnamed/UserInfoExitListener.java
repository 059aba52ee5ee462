/*
 * Answers the logout dialog of UserInfoActivity: Yes dismisses it, removes the stored user from
 * UserSession and finishes the activity, and No only dismisses it.
 */
package unnamed;

import com.renlarel.ilife.activity.my.UserInfoActivity;
import com.renlarel.ilife.view.DialogOnClickListener;

public class UserInfoExitListener implements DialogOnClickListener {

	final UserInfoActivity activity;
	
	public UserInfoExitListener(UserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void Yes() {
		// 退出
		UserInfoActivity.getLogoutDialog(activity).dismiss();
		UserSession.removeUser(activity.context);
		activity.finish();
	}

	@Override
	public void No() {
		// 取消
		UserInfoActivity.getLogoutDialog(activity).dismiss();
	}

}
