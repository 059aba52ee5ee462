/*
 * Answers the two buttons of the confirmation RemindDialog that AddressOperationClickListener
 * opens for one address. Both buttons dismiss the dialog first. Yes then shows a toast and passes
 * the activity, the member id read from it and the parent model's id to
 * ManagementAddressActivity.setDefaultAddressFor.
 */
package unnamed;

import com.renlarel.ilife.activity.my.ManagementAddressActivity;
import com.renlarel.ilife.view.DialogOnClickListener;
import com.renlarel.ilife.view.RemindDialog;

/**
 * Click listener.
 */
class AddressDeleteConfirmListener implements DialogOnClickListener {
    /**
     * Parent class.
     */
    final AddressOperationClickListener parent;
    /**
     * Dialog.
     */
    final RemindDialog dialog;

    /**
     * Constructor with parent class.
     *
     * @param parent Parent class.
     * @param dialog Dialog.
     */
    AddressDeleteConfirmListener(AddressOperationClickListener parent,
                                 RemindDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void Yes() {
        dialog.dismiss();
        ToastUtil.show(parent.parent.activity.context, "删除");
        // The activity is reached through two hops: from this listener to its
        // AddressOperationClickListener, and from there to the long-click listener that holds it.
        ManagementAddressActivity.setDefaultAddressFor(
                parent.parent.activity,
                ManagementAddressActivity.getMemberId(parent.parent.activity),
                parent.model.getId());
    }

    @Override
    public void No() {
        dialog.dismiss();
    }
}
