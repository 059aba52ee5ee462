/*
 * Handles the two buttons of the inquiry details activity's remind dialog. Both buttons dismiss
 * the dialog. Only the confirming one then reloads quotations, using the activity's current member
 * id and inquiry id.
 */
package unnamed;

import com.renlarel.ilife.activity.home.InquiryIdDetailsActivity;
import com.renlarel.ilife.view.DialogOnClickListener;

public class DialogConfirmListener implements DialogOnClickListener {
    final InquiryIdDetailsActivity activity;

    public DialogConfirmListener(InquiryIdDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void Yes() {
        // The dialog is dismissed before the reload starts, so it is already gone when the
        // quotation request goes out.
        InquiryIdDetailsActivity.getRemindDialog(activity).dismiss();
        InquiryIdDetailsActivity.loadQuotations(activity, InquiryIdDetailsActivity.getMemberId(activity),
                InquiryIdDetailsActivity.getInquiryId(activity));
    }

    @Override
    public void No() {
        InquiryIdDetailsActivity.getRemindDialog(activity).dismiss();
    }

}
