/*
 * Receives the Umeng update-check result for the main screen and records in UserSession whether an
 * update exists.
 */
package unnamed;

import com.renlarel.ilife.activity.base.MainActivity;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

public class MainActivityUpdateListener implements UmengUpdateListener {
    final MainActivity activity;

    public MainActivityUpdateListener(final MainActivity activity) {
    	this.activity = activity;
    }
	
	@Override
	public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
		// Status 0 shows the update dialog and stores true, and status 1 stores false. Any other
		// status leaves the stored flag as it was.
		switch (updateStatus) {
        case 0: // has update
            UmengUpdateAgent.showUpdateDialog(activity.context, updateInfo);	
            UserSession.setFlag(activity.context, true);
            break;
        case 1: // has no update
        	UserSession.setFlag(activity.context, false);
            break;
        default:
            break;
        }
	}

}
