/*
 * Reloads the fragment's cart after a successful login, whatever the value of loginChange.
 */
package unnamed;

import com.renlarel.ilife.view.LoginDialog;

//登录后更新购物车
class LoginSuccessListener5 implements
        LoginDialog.LoginStateListener {
    final CartFragment fragment;

    LoginSuccessListener5(CartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void success(boolean loginChange) {
        fragment.refreshCart();
    }
}
