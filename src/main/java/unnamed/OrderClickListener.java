/*
 * Handles the make-money button on a shop row. It rereads the member id into the adapter, then
 * requests an invite link when the member is logged in, or shows a login dialog stored on the
 * adapter when not.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.renlarel.ilife.view.LoginDialog;

class OrderClickListener implements View.OnClickListener {

    final ShopAdapter adapter;

    OrderClickListener(ShopAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        adapter.userId = UserSession.getMemberId(adapter.context);
        if (!TextUtils.isEmpty(adapter.userId)) {
            // "1" and "2" are passed as the isNsgPhone and mark arguments of requestInvite.
            adapter.requestInvite(adapter.userId, "1", "2");
        } else {
            // 未登录时提示登录
            adapter.loginDialog = new LoginDialog(adapter.context);
            adapter.loginDialog.show();
        }
    }

}
