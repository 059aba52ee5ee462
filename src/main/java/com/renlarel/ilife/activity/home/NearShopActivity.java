/*
 * Starts a location request when created and hands a NearShopLocationListener built on this
 * activity to LocationHelper. Shop list requests go out with a NearShopLoadHandler built on this
 * activity, and the static getters and setters are how outside classes place the shop list and
 * adapter on it. A row tap passes through ShopItemClickListener to a business-status query, while
 * invokeSearchShops starts a separate query for whether the shop has products, with the shop's id,
 * name, logo and member id carried by a ShopEnterHandler.
 */
package com.renlarel.ilife.activity.home;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.ListView;

import com.renlarel.ilife.R;
import com.renlarel.ilife.activity.base.BaseActivity;
import com.renlarel.ilife.ahibernate.model.ShopModel;

import java.util.List;

import unnamed.LocationHelper;
import unnamed.NearShopFinishReceiver;
import unnamed.NearShopLoadHandler;
import unnamed.NearShopLocationListener;
import unnamed.HttpApi;
import unnamed.ShopAdapter;
import unnamed.ShopEnterHandler;
import unnamed.ShopStatusHandler;

/**
 * Shows nearby shops. onCreate only starts location; shops are loaded through loadNearShops, which
 * invokeLoadNearShops also exposes. Tapping a shop queries its business status first.
 */
public class NearShopActivity extends BaseActivity {

    /**
     * Same string as ProductClassListActivity.goodsListFinishAction, so one broadcast of it
     * reaches both screens' receivers.
     */
    public static final String goodsListFinishAction = "goods.list.finish";
    private ListView shopListView;
    private ShopAdapter shopAdapter;
    private BroadcastReceiver finishReceiver;
    /**
     * Created once in onCreate; getShopItemListener is the only way out, since the listener's
     * constructor is private.
     */
    private ShopItemClickListener shopItemListener;
    private List<ShopModel> shops;

    // Private Methods  -----------------------------------------------------------------------------------------------

    private void registerNotificationReceiver() {
        // A new receiver is built per call and kept in finishReceiver for onDestroy to unregister.
        finishReceiver = new NearShopFinishReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(goodsListFinishAction);
        registerReceiver(finishReceiver, filter);
    }

    /**
     * initPage and latlonStr go to the query unchanged; this method does not build or check them.
     */
    private void loadNearShops(String initPage, String latlonStr) {

        NearShopLoadHandler handler = new NearShopLoadHandler(this, context, true);
        HttpApi.queryNearShop(handler, initPage, latlonStr);
    }

    private void searchShops(String shopId, String finalShopName, String shopLogo, String memberId) {
        // All four values are stored in the handler, while the query itself sends only shopId and
        // memberId.
        ShopEnterHandler handler = new ShopEnterHandler(this, context, true, shopId, finalShopName,
                shopLogo, memberId);
        HttpApi.queryShopProductExistByShopId(handler, shopId, memberId);
    }

    /**
     * Raw List types: setShops accepts any list, so callers must supply ShopModel items to match
     * the field's declared type.
     */
    public static List getShops(NearShopActivity act) {
        return act.shops;
    }

    public static List setShops(NearShopActivity act, List shops) {
        act.shops = shops;
        return shops;
    }

    public static ShopAdapter getShopAdapter(NearShopActivity act) {
        return act.shopAdapter;
    }

    public static ShopAdapter setShopAdapter(NearShopActivity act, ShopAdapter shopAdapter) {
        act.shopAdapter = shopAdapter;
        return shopAdapter;
    }

    public static ListView getShopListView(NearShopActivity act) {
        return act.shopListView;
    }

    public static ShopItemClickListener getShopItemListener(NearShopActivity act) {
        return act.shopItemListener;
    }

    public static void invokeLoadNearShops(NearShopActivity act, String initPage, String latlonStr) {
        act.loadNearShops(initPage, latlonStr);
    }

    public static void invokeSearchShops(NearShopActivity act, String shopId, String finalShopName, String shopLogo, String memberId) {
        act.searchShops(shopId, finalShopName, shopLogo, memberId);
    }

    // Private Methods ------------------------------------------------------------------------------------------------

    private void requestShopInfo(ShopModel shop) {
        // The whole ShopModel travels with the handler, while the query sends only its shop id.
        ShopStatusHandler shopStatusHandler = new ShopStatusHandler(this, context, true, shop);
        HttpApi.queryBusinessStatus(shopStatusHandler, shop.getShopId());
    }

    // Protected Methods ----------------------------------------------------------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_near_shop);
        setHeadTitle("附近店铺");
        shopListView = (ListView) findViewById(R.id.lv_shop);

        shopItemListener = new ShopItemClickListener();
        // Location starts before the finish receiver is registered; both happen once per creation.
        LocationHelper.startLocation(context, new NearShopLocationListener(this));
        registerNotificationReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy; the null check skips unregistering when no receiver was
        // registered.
        if (finishReceiver != null) {
            unregisterReceiver(finishReceiver);
        }
    }

    // Inner Classes --------------------------------------------------------------------------------------------------

    public class ShopItemClickListener implements ShopAdapter.ShopItemListener {

        /**
         * Private, so only this activity creates the listener; as an inner class it reads the
         * outer activity's shopAdapter.
         */
        private ShopItemClickListener() {
        }

        @Override
        public void onItemClick(int position) {
            // shopAdapter is assigned only through setShopAdapter, which must have run before any
            // tap; position indexes that adapter's shops.
            ShopModel shop = shopAdapter.getShop(position);
            requestShopInfo(shop);
        }
    }
}
