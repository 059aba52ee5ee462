/*
 * Handles the button of the empty cart view by broadcasting an action string. Any receiver
 * registered for that action handles it; nothing else changes here.
 */
package unnamed;

import android.content.Intent;

import com.renlarel.ilife.view.EmptyView;

//切换到抢单页面
class RobButtonClickListener2 implements EmptyView.OnButtonClickListener {
    final CartFragment fragment;

    RobButtonClickListener2(CartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick() {
        // 去抢单
        fragment.activity
                .sendBroadcast(new Intent(
                        "com.renlarel.ilife_fragment.rob"));
    }
}
