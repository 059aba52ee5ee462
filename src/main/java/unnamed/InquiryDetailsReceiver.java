/*
 * Receives two broadcasts for the inquiry details activity. The close action stops the queued
 * refresh task, drops the UI handler and finishes. The open action, when its "inquiryId" matches
 * the inquiry shown, opens quote-shop selection with that id and the inquiry count, stops the
 * refresh and finishes.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.renlarel.ilife.activity.home.InquiryIdDetailsActivity;
import com.renlarel.ilife.activity.home.SelectQuoteShopActivity;

public class InquiryDetailsReceiver extends BroadcastReceiver {

    final InquiryIdDetailsActivity activity;

    public InquiryDetailsReceiver(InquiryIdDetailsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action != null) {
            if (action.equals("close.broadcast.details.activity")) {
                // Callbacks are removed before the handler is set to null, since afterwards the
                // handler can no longer be reached through the accessor.
                InquiryIdDetailsActivity.getUiHandler(activity).removeCallbacks(
                        InquiryIdDetailsActivity.getRefreshTask(activity));
                InquiryIdDetailsActivity.setUiHandler(activity, null);
                activity.finish();
            } else if (action.equals("open.broadcast.inquiry.iddetails.activity")) {
                String inquiryId_intent = intent.getStringExtra("inquiryId");
                Log.i("@@@",
                        "-------inquiryId_intent-----+inquiryId"
                                + inquiryId_intent + "----"
                                + InquiryIdDetailsActivity.getInquiryId(activity));
                // Broadcasts for other inquiries are ignored, so only this inquiry's event moves
                // this screen on.
                if (inquiryId_intent.equals(InquiryIdDetailsActivity.getInquiryId(activity))) {
                    Intent intent2 = new Intent(activity.context,SelectQuoteShopActivity.class);
                    intent2.putExtra("inquiryId",InquiryIdDetailsActivity.getInquiryId(activity));
                    intent2.putExtra("inquirycount",InquiryIdDetailsActivity.getInquiryCount(activity));
                    activity.startActivity(intent2);
                    // Clears the refresh task from the handler before finishing, so it is not left
                    // queued for the finished activity.
                    InquiryIdDetailsActivity.getUiHandler(activity).removeCallbacks(
                            InquiryIdDetailsActivity.getRefreshTask(activity));
                    activity.finish();
                }
            }
        }
    }

}
