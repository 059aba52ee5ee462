/*
 * Receiver tied to one MyInquiryListActivity: the close action finishes that activity, and the
 * refresh action reloads its inquiries for the user id read from the same activity. Any other
 * action is ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renlarel.ilife.activity.home.MyInquiryListActivity;

/**
 * Closes the inquiry list on the close broadcast and reloads it on the refresh broadcast.
 */
public class InquiryReceiver extends BroadcastReceiver {
    final MyInquiryListActivity activity;

    public InquiryReceiver(final MyInquiryListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context ctx, Intent intent) {
        String action = intent.getAction();
        // The constant is the receiver of equals, so an intent with no action falls through both
        // branches.
        if (MyInquiryListActivity.closeActivityAction.equals(action)) {
            activity.finish();
        } else if (MyInquiryListActivity.refreshListAction.equals(action)) {
            MyInquiryListActivity.reloadInquiries(activity, MyInquiryListActivity.getUserId(activity));
        }
    }
}
