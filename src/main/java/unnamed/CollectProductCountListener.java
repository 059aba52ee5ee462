/*
 * Handles the two buttons of the goods-details dialog for one collected product. Each handler
 * disables its own button, stores the new count on the product and calls removeProductCollect. In
 * the code shown, only ProductCountResponseHandler enables the buttons again, and it does so only
 * when a response's success flag is true.
 */
package unnamed;

import com.renlarel.ilife.activity.my.MyCollectActivity;
import com.renlarel.ilife.ahibernate.model.ProductModel;
import com.renlarel.ilife.view.GoodsDetailsDialog;

public class CollectProductCountListener
        implements GoodsDetailsDialog.DialogOnClickListener {
    /**
     * Outer activity.
     */
    final MyCollectActivity activity;
    /**
     * Product.
     */
    final ProductModel product;

    /**
     * Constructor with outer activity.
     *
     * @param activity Outer activity.
     * @param product  Product.
     */
    public CollectProductCountListener(MyCollectActivity activity, ProductModel product) {
        this.activity = activity;
        this.product = product;
    }

    @Override
    public void jian(int productNum) {
        MyCollectActivity.getDetailsDialog(activity).getBtn_jian()
                .setEnabled(false);
        product.setProductNum(productNum);
        MyCollectActivity.removeProductCollect(activity, product);
    }

    @Override
    public void jia(int productNum) {
        MyCollectActivity.getDetailsDialog(activity).getBtn_jia()
                .setEnabled(false);
        product.setProductNum(productNum);
        MyCollectActivity.removeProductCollect(activity, product);
    }

}
