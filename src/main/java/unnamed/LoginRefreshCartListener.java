/*
 * When the login dialog reports back, the cart is reloaded from the server with refreshCartData,
 * whatever result value is passed in.
 */
package unnamed;

import com.renlarel.ilife.activity.shoppingtrolley.ShoppingTrolleyActivity;
import com.renlarel.ilife.view.LoginDialog;

/**
 *
 * 登录监听器，在成功登录以后刷新购物车。
 *
 */
public class LoginRefreshCartListener implements LoginDialog.LoginStateListener {
    final ShoppingTrolleyActivity activity;

    public LoginRefreshCartListener(ShoppingTrolleyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void success(boolean result) {
        ShoppingTrolleyActivity.refreshCartData(activity);
    }
}
