/*
 * Reacts to a tap on a top-level menu row in ProductClassListActivity. The row's text becomes the
 * selected menu id, and a new SubMenuAdapter is built from that id's sub-menu list and attached to
 * the sub-menu list view. Both adapters' highlighted rows are then updated, and any sub-menu
 * position remembered for the id is restored.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.renlarel.ilife.activity.home.ProductClassListActivity;

public class CategoryItemClickListener implements AdapterView.OnItemClickListener {
    final ProductClassListActivity activity;

    public CategoryItemClickListener(final ProductClassListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row text itself is the key into the sub-menu and position maps, so two menu rows
        // with the same text share one entry in each map.
        ProductClassListActivity.setSelectedMenuId(activity,
                ProductClassListActivity.getMenuAdapter(activity).getItemText(position));
        ProductClassListActivity.setSubMenuAdapter(activity, new SubMenuAdapter(activity.context,
                ProductClassListActivity.getSubMenus(activity).get(ProductClassListActivity.getSelectedMenuId(activity))));
        ProductClassListActivity.getSubMenuListView(activity).setAdapter(ProductClassListActivity.getSubMenuAdapter(activity));
        if (ProductClassListActivity.getMenuPositions(activity).containsKey(ProductClassListActivity.getSelectedMenuId(activity))) {
            ProductClassListActivity.getSubMenuAdapter(activity).setSelectedIndex(
                    ProductClassListActivity.getMenuPositions(activity)
                            .get(ProductClassListActivity.getSelectedMenuId(activity)));
            ProductClassListActivity.getSubMenuAdapter(activity).notifyDataSetChanged();
        }
        ProductClassListActivity.getMenuAdapter(activity).setSelectedIndex(position);
        ProductClassListActivity.getMenuAdapter(activity).notifyDataSetChanged();
    }
}
