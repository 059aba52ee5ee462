/*
 * Confirm button of the cart's delete dialog. Logged-in users delete through the server with the
 * given action. Guests lose their checked products first from the local store and then from the
 * in-memory groups, after which the list and summary refresh. The dialog is dismissed on both
 * paths.
 */
package unnamed;

import android.view.View;

import com.renlarel.ilife.ahibernate.model.ProductModel;
import com.renlarel.ilife.view.MyCommonDialog;

import java.util.Iterator;

class DeleteCheckedClickListener2 implements View.OnClickListener {
    final CartFragment fragment;
    final String action;
    final MyCommonDialog dialog;

    DeleteCheckedClickListener2(CartFragment fragment, String action, MyCommonDialog dialog) {
        this.fragment = fragment;
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Logged-in users delete on the server through deleteProducts. For guests, this deletes from the local
        // store and from the in-memory groups.
        if (UserSession.isLoggedIn(fragment.activity)) {
            CartFragment.requestDeleteProducts(fragment, action);
        } else {
            // Local rows are deleted first because the next pass removes the groups and products
            // this loop reads.
            for (int i = 0; i < fragment.groups.size(); i++) {
                ProductGroup productGroup = fragment.groups.get(i);
                if (productGroup != null && productGroup.getProducts() != null && productGroup.getProducts().size() > 0) {
                    for (int j = 0; j < productGroup.getProducts().size(); j++) {
                        if (productGroup.getProducts().get(j).isChecked()) {
                            fragment.cartManager.removeById(productGroup.getProducts().get(j).getLocalId());
                        }
                    }
                }
            }
            Iterator<ProductGroup> iterator = fragment.groups.iterator();
            while (iterator.hasNext()) {
                ProductGroup productGroup = iterator.next();
                // A flagged group is removed whole. Otherwise only its checked products are
                // removed, and the group stays even if none remain.
                if (productGroup.getFlag()) {
                    iterator.remove();
                } else if (productGroup.getProducts() != null) {
                    Iterator<ProductModel> iterator2 = productGroup.getProducts().iterator();
                    while (iterator2.hasNext()) {
                        if (iterator2.next().isChecked()) {
                            iterator2.remove();
                        }
                    }
                }

            }
            fragment.adapter.notifyDataSetChanged();
            fragment.updateSummary();
        }

        dialog.dismiss();
    }
}
