/*
 * Whenever the login dialog calls success, whatever loginState it passes, reloads the first tab
 * after the 300 ms delay.
 */
package unnamed;

import com.renlarel.ilife.view.LoginDialog;

class LoginSuccessListener2 implements LoginDialog.LoginStateListener {
    final OrderListFragment fragment;

    LoginSuccessListener2(OrderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void success(boolean loginState) {
        fragment.delayedReload(0);
    }
}
