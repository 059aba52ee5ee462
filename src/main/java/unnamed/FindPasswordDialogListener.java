/*
 * Handles the two buttons of the remind dialog on the find-password screen: both dismiss the
 * dialog, and only Yes also closes the screen.
 */
package unnamed;

import com.renlarel.ilife.activity.login.FindUserPsdActivity;
import com.renlarel.ilife.view.DialogOnClickListener;

public class FindPasswordDialogListener implements DialogOnClickListener{
    final FindUserPsdActivity activity;

    public FindPasswordDialogListener(FindUserPsdActivity context) {
        this.activity = context;
    }

    @Override
    public void Yes() {
        FindUserPsdActivity.getRemindDialog(activity).dismiss();
        // The dialog is dismissed first so it is not left showing when the activity closes.
        activity.finish();
    }

    @Override
    public void No() {
        FindUserPsdActivity.getRemindDialog(activity).dismiss();
    }
}
