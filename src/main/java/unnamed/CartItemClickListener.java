/*
 * Opens a product-details dialog when a child row of the expandable cart list is tapped. The
 * tapped product is looked up by group and child position in the activity's groups. The dialog is
 * stored on the activity and seeded with the product's current quantity. It also gets a
 * QuantityChangeListener and a CollectionStateListener, which both receive this listener so they
 * can reach the activity.
 */
package unnamed;

import android.view.View;
import android.widget.ExpandableListView;

import com.renlarel.ilife.activity.shoppingtrolley.ShoppingTrolleyActivity;
import com.renlarel.ilife.ahibernate.model.ProductModel;
import com.renlarel.ilife.view.GoodsDetailsDialog;

/**
 *
 * 当用户点击了列表中的商品时，显示商品详情对话框。
 *
 */
public class CartItemClickListener implements ExpandableListView.OnChildClickListener {
    final ShoppingTrolleyActivity activity;

    public CartItemClickListener(ShoppingTrolleyActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onChildClick(ExpandableListView v, View child, int groupPosition, int childPosition, long id) {
        // The positions come from the list view and must still match the activity's groups list,
        // or the lookup throws an index error.
        ProductModel product = ShoppingTrolleyActivity.getGroups(activity).get(groupPosition).getProducts().get(childPosition);
        // The dialog is built around the same product object that sits in the groups list, so
        // changes made through it show in the adapter.
        ShoppingTrolleyActivity.setDetailsDialog(activity, new GoodsDetailsDialog(activity.context, product, false, false));
        ShoppingTrolleyActivity.getDetailsDialog(activity).setCount(product.getProductNum());
        ShoppingTrolleyActivity.getDetailsDialog(activity).setListener(new QuantityChangeListener(this, groupPosition, childPosition, product));
        ShoppingTrolleyActivity.getDetailsDialog(activity).setCollectionListenser(new CollectionStateListener(this, product));
        ShoppingTrolleyActivity.getDetailsDialog(activity).show();
        // Returning true marks the click as handled.
        return true;
    }
}
