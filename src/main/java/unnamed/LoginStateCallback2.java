/*
 * Reacts to a successful login from the dialog opened by GoodsListAdapter2 by broadcasting the
 * goods list refresh action. The loggedIn argument is not consulted.
 */
package unnamed;

import android.content.Intent;

import com.renlarel.ilife.view.LoginDialog;

class LoginStateCallback2 implements LoginDialog.LoginStateListener {
    final GoodsListAdapter2 adapter;

    LoginStateCallback2(GoodsListAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public void success(boolean loggedIn) {// 登录成功会广播刷新
        this.adapter.context.sendBroadcast(new Intent("goods.list.refresh"));
    }

}
