/*
 * Each run sends message 3 to the activity's update handler, which reads layout positions and
 * refreshes the view. When that handler is null, the run does nothing.
 */
package unnamed;

import android.os.Message;

import com.renlarel.ilife.activity.home.InquiryIdDetailsActivity;

/**
 * 向页面handler发送消息, 读取布局位置并刷新界面
 * 
 */
public class StatusPollRunnable implements Runnable {
    final InquiryIdDetailsActivity activity;

    public StatusPollRunnable(InquiryIdDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // A new Message is obtained on each run, because a message already queued cannot be sent
        // again.
        Message msg = Message.obtain();
        msg.what = 3;
        if (InquiryIdDetailsActivity.getUpdateHandler(activity) != null) {
            InquiryIdDetailsActivity.getUpdateHandler(activity).sendMessage(msg);
        }
    }
}
