/*
 * Broadcast receiver for ProductClassListActivity that acts on two actions. goods.list.refresh
 * re-reads the member id and requests the menu list again with the stored category arguments.
 * goods.list.finish closes the activity. Any other action, or an intent with no action, is
 * ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renlarel.ilife.activity.home.ProductClassListActivity;

public class ProductListReceiver extends BroadcastReceiver {
    final ProductClassListActivity activity;

    public ProductListReceiver(final ProductClassListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context ctx, Intent intent) {
        String action = intent.getAction();
        if (action == null)
            return;

        if (action.equals("goods.list.refresh")) {
            ProductClassListActivity.setUserId(activity, UserSession.getMemberId(activity.context));
            // This path always requests the menu list, even when a shop id is set, and passes
            // "10000" as the last argument.
            ProductClassListActivity.invokeRequestMenuList(activity,
                    ProductClassListActivity.getUserId(activity),
                    ProductClassListActivity.getCategoryArgs(activity)[0],
                    ProductClassListActivity.getCategoryArgs(activity)[1],
                    "1", "10000");

        } else if (action.equals("goods.list.finish")) {
            activity.finish();
        }
    }
}
