/*
 * Fills NearShopActivity's shop list from a nearby-shops response. The data array is parsed into
 * ShopModel items, wrapped in a ShopAdapter that uses the activity's item listener, and attached
 * to the shop list view. A false success flag and a JSON error show the same failure toast. A
 * failed request shows a no-network toast only when NetworkUtils reports no connection.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

import com.renlarel.ilife.activity.home.NearShopActivity;
import com.renlarel.ilife.ahibernate.model.ShopModel;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NearShopLoadHandler extends DialogResponseHandler {
    final NearShopActivity activity;

    public NearShopLoadHandler(final NearShopActivity activity,
                               final Context ctx,
                               final boolean showProgress) {
        super(ctx, showProgress);

        this.activity = activity;
    }

    @Override
    public void onSuccess(int i, Header[] headers, String s){
        super.onSuccess(i, headers, s);
        try {
            JSONObject results = new JSONObject(s);
            if (results.getBoolean("success")) {
                // The list is replaced before parsing, so a JSON error partway through leaves a
                // partially filled list on the activity while the list view keeps its previous
                // adapter.
                NearShopActivity.setShops(activity, new ArrayList<ShopModel>());
                String data = results.getString("data");
                JSONArray array = new JSONArray(data);
                for (int j = 0; j < array.length(); j++) {
                    NearShopActivity.getShops(activity).add(new ShopModel().parseJSON(array.optString(j)));
                }
                NearShopActivity.setShopAdapter(activity, new ShopAdapter(activity.context,
                        NearShopActivity.getShops(activity),
                        NearShopActivity.getShopItemListener(activity)));
                NearShopActivity.getShopListView(activity).setAdapter(NearShopActivity.getShopAdapter(activity));
            }else {
                String message = results.getString("message");
                Toast.makeText(activity.context,"获取附近店铺失败",Toast.LENGTH_SHORT).show();
            }
        }catch (JSONException e){
            e.printStackTrace();
            Toast.makeText(activity.context,"获取附近店铺失败",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(int i, Header[] headers, String s, Throwable throwable){
        super.onFailure(i, headers, s, throwable);
        // When the network is available, a failure shows nothing here beyond whatever the base
        // handler does.
        if(!NetworkUtils.isNetworkAvailable(activity.context)){
            Toast.makeText(activity.context, "您的手机无网络",Toast.LENGTH_SHORT).show();
        }
    }
}
