/*
 * Finishes the pull indicators of the order lists: a message with what 0 ends a refresh and what 1
 * ends a load-more. The response handlers send what equal to their pageIndex. The list is chosen
 * by the fragment's currentTab at the time the message is handled, and any other code, or a tab
 * outside 0 to 3, does nothing. As a Handler built without a looper, it runs on the thread that
 * creates it.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class OrderHandler extends Handler {
    final OrderListFragment fragment;

    OrderHandler(OrderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // 刷新完成
            case 0:
                if (fragment.currentTab == 0) {
                    fragment.listView1.onRefreshComplete();
                } else if (fragment.currentTab == 1) {
                    fragment.listView2.onRefreshComplete();
                } else if (fragment.currentTab == 2) {
                    fragment.listView3.onRefreshComplete();
                } else if (fragment.currentTab == 3) {
                    fragment.listView4.onRefreshComplete();
                }
                break;
            // 加载更多完成
            case 1:
                if (fragment.currentTab == 0) {
                    fragment.listView1.onLoadComplete();
                } else if (fragment.currentTab == 1) {
                    fragment.listView2.onLoadComplete();
                } else if (fragment.currentTab == 2) {
                    fragment.listView3.onLoadComplete();
                } else if (fragment.currentTab == 3) {
                    fragment.listView4.onLoadComplete();
                }
                break;
            default:
                break;
        }
    }
}
