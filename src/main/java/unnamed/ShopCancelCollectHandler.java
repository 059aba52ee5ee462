/*
 * Handles the reply to removing a shop from the collection. On success it shows a toast, switches
 * the right icon back to the uncollected drawable and resets the shop's collection ID to 0. A
 * false flag leaves the icon and ID as they were.
 */
package unnamed;

import android.content.Context;

import com.renlarel.ilife.R;
import com.renlarel.ilife.activity.home.ShopDetailsActivity;

import org.apache.http.Header;
import org.json.JSONException;

public class ShopCancelCollectHandler extends DialogResponseHandler {
    final ShopDetailsActivity activity;

    public ShopCancelCollectHandler(ShopDetailsActivity context, Context c,
                                    boolean showLoadingDialog) {
        super(c, showLoadingDialog);
        this.activity = context;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers,
                          String responseString) {
        super.onSuccess(statusCode, headers, responseString);

        try {
            JsonWrapper json = new JsonWrapper(responseString);
            boolean success = json.getBoolean("success");
            if (success) {
                ToastUtil.show(activity.context, "取消收藏");
                activity.setRightIcon(R.drawable.collection);
                // 0 is the value that ShopCollectHandler replaces with the server's collectionId
                // when the shop is collected again.
                ShopDetailsActivity.getShop(activity).setCollectionId(0L);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
