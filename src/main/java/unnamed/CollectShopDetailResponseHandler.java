/*
 * Chooses which screen to open for a shop once a shop-detail request answers. The constructor
 * fixes the shop's id, name, logo and type. When the success flag is true, the handler reads
 * data.exist and starts either the product class list or the shop details activity, passing those
 * values as extras. A false flag or a JSON error starts nothing.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.renlarel.ilife.activity.home.ProductClassListActivity;
import com.renlarel.ilife.activity.home.ShopDetailsActivity;
import com.renlarel.ilife.activity.my.MyCollectActivity;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Response handler for getting shop details.
 */
public class CollectShopDetailResponseHandler extends DialogResponseHandler {
    /**
     * Outer activity.
     */
    final MyCollectActivity activity;
    /**
     * Shop data.
     */
    final String shopId, shopName, shopLogo, shopType;

    /**
     * Constructor with activity context.
     *
     * @param activity Outer activity.
     * @param context  Activity context.
     * @param show     Should show progress bar.
     */
    public CollectShopDetailResponseHandler(MyCollectActivity activity, Context context,
                                            boolean show, String shopId, String shopName,
                                            String shopLogo, String shopType) {
        super(context, show);
        this.activity = activity;
        this.shopId = shopId;
        this.shopName = shopName;
        this.shopLogo = shopLogo;
        this.shopType = shopType;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String content) {
        super.onSuccess(statusCode, headers, content);
        try {
            JSONObject object = new JSONObject(content);
            if (object.getBoolean("success")) {
                // data is read as a string and parsed again into its own object.
                JSONObject data = new JSONObject(object.getString("data"));
                // Only an exist value of exactly 1 leads to ProductClassListActivity, with all
                // four extras. Any other number, for example 0, leads to ShopDetailsActivity,
                // which gets only shopId and shopType. A missing exist key throws and is caught
                // below, so no screen opens.
                if (data.getInt("exist") == 1) {
                    Intent intent = new Intent(activity.context, ProductClassListActivity.class);// 商品类列表页
                    intent.putExtra("shopId", shopId);
                    intent.putExtra("shopName", shopName);
                    intent.putExtra("shopLogo", shopLogo);
                    intent.putExtra("shopType", shopType);
                    activity.startActivity(intent);

                } else {
                    Intent intent = new Intent(activity.context, ShopDetailsActivity.class);// 商家详情页
                    intent.putExtra("shopId", shopId);
                    intent.putExtra("shopType", shopType);
                    activity.startActivity(intent);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
