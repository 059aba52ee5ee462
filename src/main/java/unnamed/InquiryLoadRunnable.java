/*
 * Refreshes the inquiry status by passing the activity's current inquiry id and member id to
 * refreshInquiryStatus. Both ids are read when run() executes, not when the runnable is built.
 */
package unnamed;

import android.os.Message;

import com.renlarel.ilife.activity.home.InquiryIdDetailsActivity;

public class InquiryLoadRunnable implements Runnable {
    final InquiryIdDetailsActivity activity;

    public InquiryLoadRunnable(InquiryIdDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Message.obtain();
        InquiryIdDetailsActivity.refreshInquiryStatus(activity,
                InquiryIdDetailsActivity.getInquiryId(activity),
                InquiryIdDetailsActivity.getMemberId(activity));

    }
};
