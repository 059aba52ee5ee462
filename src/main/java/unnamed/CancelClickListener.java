/*
 * Cancel button handler for a broadcast row. It starts the cancel flow by asking the adapter to
 * check the inquiry's current status for the logged-in member.
 */
package unnamed;

import android.view.View;

import com.renlarel.ilife.ahibernate.model.InquiryModel;

class CancelClickListener implements View.OnClickListener {
    final MyBroadcastAdapter adapter;
    final InquiryModel inquiry;
    final int position;

    CancelClickListener(MyBroadcastAdapter adapter, int position, InquiryModel inquiry) {
        this.adapter = adapter;
        this.position = position;
        this.inquiry = inquiry;
    }

    @Override
    public void onClick(View view) {
        // The member id is read from the session at click time, not when the row was bound.
        adapter.cancelInquiry(position, UserSession.getMemberId(adapter.context), inquiry.getInquiryId(), inquiry);
    }
}
