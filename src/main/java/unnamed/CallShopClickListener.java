/*
 * Dials a shop from its list row, then records the call on the server through the adapter's
 * reportCall, using the user id and token stored on the adapter.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.renlarel.ilife.ahibernate.model.ShopModel;

class CallShopClickListener implements View.OnClickListener {

    final ShopAdapter adapter;
    final int position;

    CallShopClickListener(ShopAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The shop is looked up by the position captured when the row was bound.
        ShopModel shop = adapter.shops.get(position);
        // A non-empty mobile number wins; otherwise the landline is dialed. For example, mobile ""
        // and phone "123" dials and reports "123". The reported number always matches the dialed
        // one and is sent with flag "-1" and action type 2.
        if (!TextUtils.isEmpty(shop.getShopMobile())) {
            AppInfoUtils.callPhone(adapter.context, shop.getShopMobile());
            adapter.reportCall(shop.getShopId(), "-1", adapter.userId,
                    shop.getShopName(), shop.getShopMobile(), adapter.userToken, 2);
        } else {
            AppInfoUtils.callPhone(adapter.context, shop.getShopPhone());
            adapter.reportCall(shop.getShopId(), "-1", adapter.userId,
                    shop.getShopName(), shop.getShopPhone(), adapter.userToken, 2);
        }
    }
}
