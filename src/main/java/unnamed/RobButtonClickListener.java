/*
 * Serves as the empty view's button listener; a click sends a broadcast with the action
 * com.renlarel.ilife_fragment.rob from the fragment's activity.
 */
package unnamed;

import android.content.Intent;

import com.renlarel.ilife.view.EmptyView;

class RobButtonClickListener implements EmptyView.OnButtonClickListener {
    final OrderListFragment fragment;

    RobButtonClickListener(OrderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick() {
        Intent intent = new Intent("com.renlarel.ilife_fragment.rob");
        fragment.activity.sendBroadcast(intent);
    }
}
