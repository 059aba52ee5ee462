/*
 * Rebuilds the cart screen on the UI thread after DelayedRefreshTask's wait. A logged-in user gets
 * a server refresh through refreshCartData. Otherwise the locally stored products are read from
 * the cart helper, split into one ProductGroup per distinct shop id, and named. They are then
 * handed to a new CartAdapter bound to the activity's list view, and the empty view and totals are
 * refreshed. The activity's groups list is cleared and refilled in place rather than replaced.
 */
package unnamed;

import com.renlarel.ilife.activity.shoppingtrolley.ShoppingTrolleyActivity;
import com.renlarel.ilife.ahibernate.model.ProductModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 按店铺把购物车重新分组。
 *
 */
class CartGroupingTask implements Runnable {
    /**
     * Owner task; its activity supplies the context, cart helper, groups list and list view used
     * here.
     */
    final DelayedRefreshTask parent;

    CartGroupingTask(DelayedRefreshTask parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        if (UserSession.isLoggedIn(parent.activity.context)) {
            ShoppingTrolleyActivity.refreshCartData(parent.activity);
        } else {
            groupByShop();
        }
    }

    private void groupByShop() {
        // Reads every locally stored cart product; this path runs only when no user is logged in.
        List<ProductModel> partPro = ShoppingTrolleyActivity.getCartHelper(parent.activity).queryAll();

        // 把全部的商品列表，重新分组
        Set<String> storeCodes = new HashSet<>();
        // The HashSet drops duplicate shop ids, so products from shops "A", "A", "B" yield two
        // groups; the set's iteration order, not the stored order, decides the group order.
        for (int inx = 0; inx < partPro.size(); inx++) {
            String storeCode = partPro.get(inx).getShopId();
            storeCodes.add(storeCode);
        }

        // Clearing first makes the groups built below replace, rather than add to, those of an
        // earlier pass.
        ShoppingTrolleyActivity.getGroups(parent.activity).clear();

        for (String storeCode : storeCodes) {
            ProductGroup group = new ProductGroup();
            group.setCode(storeCode);
            ShoppingTrolleyActivity.getGroups(parent.activity).add(group);
        }

        // Each group collects, in stored order, the products whose shop id equals its code, which
        // costs one pass over all products per group.
        for (int x = 0; x < ShoppingTrolleyActivity.getGroups(parent.activity).size(); x++) {
            ArrayList<ProductModel> products = new ArrayList<>();
            for (int y = 0; y < partPro.size(); y++) {
                if (partPro.get(y).getShopId().equals(ShoppingTrolleyActivity.getGroups(parent.activity).get(x).getCode())) {
                    products.add(partPro.get(y));
                }
            }

            // Every group code came from some product's shop id, so each group receives at least
            // one product here; the display name is taken from the group's first product.
            if (products != null && products.size() > 0) {
                ShoppingTrolleyActivity.getGroups(parent.activity).get(x).setProducts(products);
                // 店铺代码为 -1 的组，名称为"无店铺"
                if (ShoppingTrolleyActivity.getGroups(parent.activity).get(x).getCode().equals("-1")) {
                    ShoppingTrolleyActivity.getGroups(parent.activity).get(x).setName("无店铺");
                } else {
                    ShoppingTrolleyActivity.getGroups(parent.activity).get(x).setName(products.get(0).getShopName());
                }
            }
        }

        // A fresh adapter is built over the regrouped list and attached, then the empty view and
        // totals are updated to match it.
        ShoppingTrolleyActivity.setAdapter(parent.activity, parent.activity.new CartAdapter(parent.activity.context, ShoppingTrolleyActivity.getGroups(parent.activity)));
        ShoppingTrolleyActivity.getListView(parent.activity).setAdapter(ShoppingTrolleyActivity.getAdapter(parent.activity));
        ShoppingTrolleyActivity.setupEmptyView(parent.activity);

        ShoppingTrolleyActivity.updateSummary(parent.activity);
    }
}
