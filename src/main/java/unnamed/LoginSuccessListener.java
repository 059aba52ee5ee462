/*
 * Runs after the login dialog reports back. It refreshes ProductClassListActivity's user id from
 * UserSession and then requests data again. It requests the menu list for the stored category
 * arguments when no shop id is set, and the goods list for that shop otherwise.
 */
package unnamed;

import android.text.TextUtils;

import com.renlarel.ilife.activity.home.ProductClassListActivity;
import com.renlarel.ilife.view.LoginDialog;

public class LoginSuccessListener implements LoginDialog.LoginStateListener {
    final ProductClassListActivity activity;

    public LoginSuccessListener(final ProductClassListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void success(boolean success) {
        ProductClassListActivity.setUserId(activity, UserSession.getMemberId(activity.context));
        if (TextUtils.isEmpty(ProductClassListActivity.getShopId(activity))) {
            // Passes the strings "1" and "1000" as the last two arguments. getCategoryArgs must
            // hold at least two elements, or the array access throws.
            ProductClassListActivity.invokeRequestMenuList(activity,
                    ProductClassListActivity.getUserId(activity),
                    ProductClassListActivity.getCategoryArgs(activity)[0],
                    ProductClassListActivity.getCategoryArgs(activity)[1],
                    String.valueOf(1), String.valueOf(1000));
        } else {
            ProductClassListActivity.invokeRequestGoodsList(activity,
                    ProductClassListActivity.getUserId(activity), "0", "0", String.valueOf(1),
                    String.valueOf(1000), ProductClassListActivity.getShopId(activity));
        }
    }
}
