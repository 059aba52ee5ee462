/*
 * Reacts to a successful login in the login dialog by selecting tab 2 of the given MainActivity
 * and showing it, whether isLogin is true or false.
 */
package unnamed;

import com.renlarel.ilife.activity.base.MainActivity;
import com.renlarel.ilife.view.LoginDialog;

public class LoginSuccessListener3 implements LoginDialog.LoginStateListener {

    final MainActivity activity;
	
	public LoginSuccessListener3(MainActivity activity) {
		this.activity=activity;
	}

	/* (non-Javadoc)
	 * @see com.renlarel.ilife.view.LoginDialog.LoginStateListener#success(boolean)
	 */
	@Override
	public void success(boolean isLogin) {
        MainActivity.setCurrentTab(activity,2);
		MainActivity.showTab(activity,2);
	}
    }
