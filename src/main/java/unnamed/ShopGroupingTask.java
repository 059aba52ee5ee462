/*
 * Fills the cart on the UI thread after DelayedUiRunnable's wait. Logged-in users reload from the
 * server. For guests, groups are rebuilt from the local store, one per distinct shop id and each
 * holding that shop's products. A new adapter, the empty view and the summary are then set up.
 */
package unnamed;

import com.renlarel.ilife.ahibernate.model.ProductModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class ShopGroupingTask implements Runnable {
    final DelayedUiRunnable host;

    ShopGroupingTask(DelayedUiRunnable host) {
        this.host = host;
    }

    @Override
    public void run() {
        if (UserSession.isLoggedIn(host.fragment.activity)) {
            host.fragment.refreshCart();
        } else {
            buildShopGroups();
        }
    }

    private void buildShopGroups() {
        List<ProductModel> cartProducts = host.fragment.cartManager.queryAll();
        // Shop ids are gathered in a HashSet, so group order follows the set's iteration order,
        // not the stored order.
        Set<String> shopIds = new HashSet<>();
        for (int i = 0; i < cartProducts.size(); i++) {
            shopIds.add(cartProducts.get(i).getShopId());
        }
        host.fragment.groups.clear();
        for (String shopId : shopIds) {
            ProductGroup group = new ProductGroup();
            group.setCode(shopId);
            host.fragment.groups.add(group);
        }
        // Example: products A in s1, B in s2 and C in s1 give two groups, s1 holding A and C and
        // s2 holding B. Each group gets at least one product, since its id came from one, and a
        // null shop id would throw at equals.
        for (int i = 0; i < host.fragment.groups.size(); i++) {
            ArrayList<ProductModel> shopProducts = new ArrayList<>();
            for (int j = 0; j < cartProducts.size(); j++) {
                if (cartProducts.get(j).getShopId().equals(host.fragment.groups.get(i).getCode())) {
                    shopProducts.add(cartProducts.get(j));
                }
            }
            if (shopProducts != null && shopProducts.size() > 0) {
                host.fragment.groups.get(i).setProducts(shopProducts);
                // Shop id "-1" gets the fixed name, and every other group takes the shop name of
                // its first product.
                if (host.fragment.groups.get(i).getCode().equals("-1")) {
                    host.fragment.groups.get(i).setName("无店铺");
                } else {
                    host.fragment.groups.get(i).setName(shopProducts.get(0).getShopName());
                }
            }
        }

        // render and show cart data.
        host.fragment.adapter = host.fragment.new CartAdapter(host.fragment.activity, host.fragment.groups);
        host.fragment.listView.setAdapter(host.fragment.adapter);

        // setup EmptyView
        host.fragment.setupEmptyView();
        host.fragment.updateSummary();
    }
}
