/*
 * Click handler that sends the rob broadcast and then finishes MyInquiryListActivity. When
 * getToInquiry is 1, it first sends the close-details broadcast, so that one goes out before the
 * rob broadcast.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.renlarel.ilife.activity.home.MyInquiryListActivity;

public class RobButtonListener implements View.OnClickListener {
    final MyInquiryListActivity activity;

    public RobButtonListener(final MyInquiryListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if(MyInquiryListActivity.getToInquiry(activity) == 1){
            activity.sendBroadcast(new Intent("close.broadcast.details.activity"));
        }
        activity.sendBroadcast(new Intent("com.renlarel.ilife_fragment.rob"));
        activity.finish();
    }
}
