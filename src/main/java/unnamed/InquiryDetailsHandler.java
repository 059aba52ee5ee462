/*
 * Main-thread handler for the inquiry details activity, reading and writing its state through
 * static accessors. Message 2 takes the loaded quotation list and builds its adapter. Message 3
 * records the screen positions of the map and tip layouts. Message 4 drops a hot-spot icon at a
 * random spot on the map. StatusPollRunnable sends 3; both 3 and 4 lead to triggerUpdateView, in
 * case 4 after a random delay.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.renlarel.ilife.R;
import com.renlarel.ilife.activity.home.InquiryIdDetailsActivity;

/**
 * 广播详情页面handler
 * 
 */
public class InquiryDetailsHandler extends Handler {
    final InquiryIdDetailsActivity activity;

    public InquiryDetailsHandler(InquiryIdDetailsActivity activity) {
        super();
        this.activity = activity;
    }

    private long lastSpotTime;

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        case 2:
            InquiryIdDetailsActivity.setQuotations(activity,
                    InquiryIdDetailsActivity.getInquiryDetails(activity).getQuotationInfoList());
            // 报价列表适配器
            if (InquiryIdDetailsActivity.getQuotations(activity).size() > 0) {
                InquiryIdDetailsActivity.setQuotationAdapter(activity, new QuotationListAdapter(activity.context,
                        InquiryIdDetailsActivity.getQuotations(activity), InquiryIdDetailsActivity.getInquiryId(activity)));
            }
            break;
        case 3:
            // The map layout's x and y go into setRecommendIndex and setQuoteIndex, and the tip
            // layout's into setRetryCount and setRefreshCount. Case 4 reads the two y values back
            // through the matching getters.
            int[] map_location = new int[2];
            InquiryIdDetailsActivity.getMapLayout(activity).getLocationOnScreen(map_location);
            InquiryIdDetailsActivity.setRecommendIndex(activity, map_location[0]);
            InquiryIdDetailsActivity.setQuoteIndex(activity, map_location[1]);
            int[] btm_location = new int[2];
            InquiryIdDetailsActivity.getTipLayout(activity).getLocationOnScreen(btm_location);
            InquiryIdDetailsActivity.setRetryCount(activity, btm_location[0]);
            InquiryIdDetailsActivity.setRefreshCount(activity, btm_location[1]);
            InquiryIdDetailsActivity.triggerUpdateView(activity);
            break;
        // 将热点展示出来
        case 4:
            ImageView currentHome = new ImageView(activity);
            currentHome.setImageResource(R.drawable.hot_spot_map_2x);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    activity.dpToPx(40.0F), activity.dpToPx(40.0F));
            // Vertical room between the map's top and the tip layout's top. For example, tip y
            // 1200, map y 300 and 40dp = 120 px give a top in [0, 780). nextInt needs a positive
            // bound, so the gap must exceed the icon size.
            int btm_lh = InquiryIdDetailsActivity.getRefreshCount(activity) - InquiryIdDetailsActivity.getQuoteIndex(activity);
            int x = activity.dpToPx(40.0F);
            Log.i("ttxz", "btm_lh:" + InquiryIdDetailsActivity.getRefreshCount(activity)
                    + "---map_rh:" + InquiryIdDetailsActivity.getQuoteIndex(activity));
            int top = activity.jitterRandom.nextInt((btm_lh - x));

            // Horizontal position is drawn the same way, in [0, screen width − 40dp), so the icon
            // stays inside the screen width.
            int left = activity.delayRandom.nextInt((InquiryIdDetailsActivity.getScreenWidth(activity) - x));
            
            Log.i("ttxz", "222left:" + left + "---top:" + top);
            params.setMargins(left, top, 0, 0);
            InquiryIdDetailsActivity.getMapLayout(activity).addView(currentHome, params);
            // The new Handler uses the looper of the thread running handleMessage. The next update
            // runs 1000 to 10999 ms later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    InquiryIdDetailsActivity.triggerUpdateView(activity);
                }
            }, (activity.offsetRandom.nextInt(10000) + 1000));
            break;
        default:
            break;
        }
    }
}
