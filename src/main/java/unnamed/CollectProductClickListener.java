/*
 * Opens the goods details for a tapped product row. The row position indexes the activity's
 * products list directly, so that list must hold the same items, in the same order, as the adapter
 * of the tapped list.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.renlarel.ilife.activity.my.MyCollectActivity;
import com.renlarel.ilife.ahibernate.model.ProductModel;

/**
 * OnItemClickListener for product listview.
 */
public class CollectProductClickListener implements AdapterView.OnItemClickListener {
    /**
     * Outer activity.
     */
    final MyCollectActivity activity;

    public CollectProductClickListener(MyCollectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        MyCollectActivity.showGoodsDetails(activity,
                MyCollectActivity.getProducts(activity).get(position));
    }
}
