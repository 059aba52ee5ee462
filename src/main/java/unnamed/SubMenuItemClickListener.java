/*
 * Handles a tap on a sub-menu row in ProductClassListActivity. The tapped sub-menu becomes the
 * selection, its position is remembered for the current menu id, and the highlight moves to it. A
 * menu or goods request then goes out for its cid and parent cid, and the menu view is hidden.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.renlarel.ilife.activity.home.ProductClassListActivity;

public class SubMenuItemClickListener implements AdapterView.OnItemClickListener {
    final ProductClassListActivity activity;

    public SubMenuItemClickListener(final ProductClassListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ProductClassListActivity.setSelectedSubMenu(activity,
                ProductClassListActivity.getSubMenuAdapter(activity).getSubMenu(position));
        // Clearing first keeps only one remembered position. Returning to any other top-level menu
        // in CategoryItemClickListener therefore restores no selection.
        ProductClassListActivity.getMenuPositions(activity).clear();
        ProductClassListActivity.getMenuPositions(activity).put(
                ProductClassListActivity.getSelectedMenuId(activity), position);
        ProductClassListActivity.getSubMenuAdapter(activity).setSelectedIndex(position);
        ProductClassListActivity.getSubMenuAdapter(activity).notifyDataSetChanged();
        System.out.println("subMenuModel.getParentCid()==" + ProductClassListActivity.getSelectedSubMenu(activity).getParentCid());
        // With no shop id the menu list is requested; otherwise the goods list for that shop is
        // requested. Both calls pass "1" and "10000" as the page-style trailing arguments.
        if (TextUtils.isEmpty(ProductClassListActivity.getShopId(activity))) {
            ProductClassListActivity.invokeRequestMenuList(activity,
                    ProductClassListActivity.getUserId(activity),
                    ProductClassListActivity.getSelectedSubMenu(activity).getCid(),
                    ProductClassListActivity.getSelectedSubMenu(activity).getParentCid(),
                    String.valueOf(1), String.valueOf(10000));
        } else {
            ProductClassListActivity.invokeRequestGoodsList(activity,
                    ProductClassListActivity.getUserId(activity),
                    ProductClassListActivity.getSelectedSubMenu(activity).getCid(),
                    ProductClassListActivity.getSelectedSubMenu(activity).getParentCid(),
                    String.valueOf(1), String.valueOf(10000),
                    ProductClassListActivity.getShopId(activity));
        }
        ProductClassListActivity.getMenuView(activity).setVisibility(View.GONE);
    }
}
