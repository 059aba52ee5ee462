/*
 * On a tap in the shop list, it stores a new Bundle on the activity holding the tapped shop's id.
 * It then passes that shop's id, name, head image URL and type to
 * MyCollectActivity.cancelCollection.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.renlarel.ilife.activity.my.MyCollectActivity;
import com.renlarel.ilife.ahibernate.model.ShopModel;

/**
 * OnItemClickListener for shop listview.
 */
public class CollectShopClickListener implements AdapterView.OnItemClickListener {

    final MyCollectActivity activity;

    public CollectShopClickListener(MyCollectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The bundle's id comes from the activity's shops list, while the values passed below come
        // from the right adapter's item. Both are looked up by the same position, so they match
        // only while the adapter shows that list in the same order.
        MyCollectActivity.setSavedBundle(activity, new Bundle());
        MyCollectActivity
                .getSavedBundle(activity)
                .putString(
                        "shopId",
                        MyCollectActivity.getShops(activity).get(position)
                                .getShopId());
        ShopModel model = MyCollectActivity.getRightAdapter(activity).getItem(position);
        final String shopId = model.getShopId();
        final String shopName = model.getShopName();
        final String shopHeadImgUrl = model.getShopHeadImgUrl();
        final String shopType = model.getShopType();
        MyCollectActivity.cancelCollection(
                activity,
                shopId,
                shopName,
                shopHeadImgUrl, shopType);
    }
}
