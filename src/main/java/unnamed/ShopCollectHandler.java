/*
 * Handles the reply to adding a shop to the collection. On success it stores the collectionId from
 * the data object on the shop and switches the right icon to the collected drawable; otherwise it
 * shows a failure toast. A JSON error only prints its trace.
 */
package unnamed;

import android.content.Context;

import com.renlarel.ilife.R;
import com.renlarel.ilife.activity.home.ShopDetailsActivity;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopCollectHandler extends DialogResponseHandler {
    final ShopDetailsActivity activity;

    public ShopCollectHandler(ShopDetailsActivity context, Context c,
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
                // The success toast is shown before data is read, so a missing data object or
                // collectionId still shows it but leaves the ID and icon unchanged.
                ToastUtil.show(activity.context, "收藏成功");
                JSONObject data = json.getJSONObject("data");
                long collectionId = data.getLong("collectionId");
                ShopDetailsActivity.getShop(activity).setCollectionId(collectionId);
                activity.setRightIcon(R.drawable.collection2);
            } else {
                ToastUtil.show(activity.context, "收藏 失败");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
