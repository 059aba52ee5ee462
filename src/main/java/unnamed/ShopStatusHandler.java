/*
 * Checks a shop's operating status before entering it from NearShopActivity. An operatingStatus of
 * "0" passes the stored shop's id, name, head image url and type to invokeSearchShops. A status of
 * "1" shows a closed toast, and a JSON error shows a status-failure toast.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

import com.renlarel.ilife.activity.home.NearShopActivity;
import com.renlarel.ilife.ahibernate.model.ShopModel;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopStatusHandler extends DialogResponseHandler {
    final NearShopActivity activity;
    final ShopModel shop;

    public ShopStatusHandler(final NearShopActivity activity,
                             final Context ctx,
                             final boolean showProgress, final ShopModel shop) {
        super(ctx, showProgress);

        this.activity = activity;
        this.shop = shop;
    }

    @Override
    public void onSuccess(int i, Header[] headers, String s){
        super.onSuccess(i, headers, s);
        try {
            JSONObject results = new JSONObject(s);
            if (results.getBoolean("success")) {
                // Here data is read as a nested object instead of a string that is parsed again.
                // getJSONObject throws if data is sent as a JSON string.
                JSONObject data = results.getJSONObject("data");
                final String operatingStatus = data.getString("operatingStatus");
                // Status values other than "0" and "1" fall through without any feedback.
                if(operatingStatus.equals("0")) {
                    final String shopId = shop.getShopId();
                    final String shopName = shop.getShopName();
                    final String shopLogo = shop.getShopHeadImgUrl();
                    final String shopType = shop.getShopType();
                    NearShopActivity.invokeSearchShops(activity, shopId, shopName, shopLogo, shopType);
                }else if(operatingStatus.equals("1")){
                    Toast.makeText(activity.context, "该店铺已打烊", Toast.LENGTH_SHORT).show();
                }
            }
        }catch (JSONException e){
            e.printStackTrace();
            Toast.makeText(activity.context, "店铺状态获取失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(int i, Header[] headers, String s, Throwable throwable){
        super.onFailure(i, headers, s, throwable);
    }
}
