/*
 * A click listener that only closes the dialog it was built with, leaving cart data and views
 * untouched.
 */
package unnamed;

import android.view.View;

import com.renlarel.ilife.activity.shoppingtrolley.ShoppingTrolleyActivity;
import com.renlarel.ilife.view.MyCommonDialog;

/**
 *
 * 点击后直接 dismiss 对话框的监听器。
 *
 */
public class DismissDialogClickListener implements View.OnClickListener {
    final ShoppingTrolleyActivity activity;
    final MyCommonDialog dialog;

    public DismissDialogClickListener(ShoppingTrolleyActivity activity, MyCommonDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // No cart state changes here.
        dialog.dismiss();
    }
}
