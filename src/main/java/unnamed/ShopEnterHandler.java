/*
 * Decides which screen opens after a shop lookup from NearShopActivity. The response's data object
 * carries an exist flag. When the flag equals 1, ProductClassListActivity starts with the shop's
 * id, name, logo and type. Otherwise ShopDetailsActivity starts with only the id and type. The
 * shop values come from the constructor, not from the response.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.renlarel.ilife.activity.home.NearShopActivity;
import com.renlarel.ilife.activity.home.ProductClassListActivity;
import com.renlarel.ilife.activity.home.ShopDetailsActivity;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopEnterHandler extends DialogResponseHandler {
    final NearShopActivity activity;
    /**
     * Shop values captured when the request was made; the response only decides which screen
     * receives them.
     */
    final String shopId;
    final String shopName;
    final String shopLogo;
    final String shopType;

    public ShopEnterHandler(final NearShopActivity activity,
                            final Context ctx,
                            final boolean showProgress, final String shopId,
                            final String shopName,
                            final String shopLogo, final String shopType) {
        super(ctx, showProgress);

        this.activity = activity;
        this.shopId = shopId;
        this.shopName = shopName;
        this.shopLogo = shopLogo;
        this.shopType = shopType;
    }

    @Override
    public void onSuccess(int i, Header[] headers, String s){
        super.onSuccess(i, headers, s);
        try {
            JSONObject results = new JSONObject(s);
            if (results.getBoolean("success")) {
                String data = results.getString("data");
                JSONObject object = new JSONObject(data);
                // getInt throws when exist is missing or not numeric, and then no screen opens.
                // Any other value, such as 0 or 2, opens the details screen.
                final int exist = object.getInt("exist");
                if (exist == 1) {
                    Intent intentshop = new Intent(activity.context, ProductClassListActivity.class);
                    intentshop.putExtra("shopId", shopId);
                    intentshop.putExtra("shopName", shopName);
                    intentshop.putExtra("shopLogo", shopLogo);
                    intentshop.putExtra("shopType", shopType);
                    activity.startActivity(intentshop);
                } else {
                    Intent intentshop = new Intent(activity.context, ShopDetailsActivity.class);
                    intentshop.putExtra("shopId", shopId);
                    intentshop.putExtra("shopType", shopType);
                    activity.startActivity(intentshop);
                }
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
    }
}
