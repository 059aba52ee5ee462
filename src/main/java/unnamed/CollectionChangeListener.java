/*
 * Reacts to collection changes made from the goods-details dialog. A cancelled collection and an
 * added one both trigger a full reload of the activity's collections. The id passed on add is not
 * used.
 */
package unnamed;

import com.renlarel.ilife.activity.my.MyCollectActivity;
import com.renlarel.ilife.view.GoodsDetailsDialog;

public class CollectionChangeListener
        implements GoodsDetailsDialog.DialogCollectionOnClickListener {
    /**
     * Outer activity.
     */
    final MyCollectActivity activity;

    /**
     * Constructor with outer activity.
     *
     * @param activity Outer activity.
     */
    public CollectionChangeListener(MyCollectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void cancelCollectionSuccess() {
        MyCollectActivity.reloadCollections(activity);
    }

    @Override
    public void addCollectionSuccess(long collectionId) {
        MyCollectActivity.reloadCollections(activity);
    }
}
