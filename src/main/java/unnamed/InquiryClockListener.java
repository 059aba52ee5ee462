/*
 * Reacts to the end of the inquiry countdown by opening the inquiry list and sending
 * "refresh.my.broadcast.list" so list screens reload. It then finishes the details activity. The
 * five-minute warning callback does nothing.
 */
package unnamed;

import android.content.Intent;

import com.renlarel.ilife.activity.home.InquiryIdDetailsActivity;
import com.renlarel.ilife.activity.home.MyInquiryListActivity;
import com.renlarel.ilife.view.CustomDigitalClock;

/**
 * 数字时钟耗时监听器
 * 
 */
public class InquiryClockListener implements CustomDigitalClock.ClockListener {
    final InquiryIdDetailsActivity activity;

    public InquiryClockListener(InquiryIdDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void timeEnd() {// 倒计时结束
        activity.startActivity(new Intent(activity.context, MyInquiryListActivity.class));
        activity.sendBroadcast(new Intent("refresh.my.broadcast.list"));
        activity.finish();
    }


    @Override
    public void remainFiveMinutes() {

    }
}
