/*
 * Carries out the item picked from the long-press menu for one address. It reads the item's index
 * against the same default-mark test that the menu builder used. For an address marked "0", index
 * 0 is delete. For any other address, index 0 sets it as default through saveAddressFor, and every
 * other index is delete. Delete always goes through a confirm dialog, whose buttons are handled by
 * AddressDeleteConfirmListener.
 */
package unnamed;

import android.content.DialogInterface;

import com.renlarel.ilife.activity.my.ManagementAddressActivity;
import com.renlarel.ilife.ahibernate.model.ShoppingAddressModel;
import com.renlarel.ilife.view.RemindDialog;

/**
 * Handles the operation chosen for an address.
 */
class AddressOperationClickListener implements DialogInterface.OnClickListener {
    /**
     * Parent class.
     */
    final ManagementAddressLongClickListener parent;
    /**
     * Address model.
     */
    final ShoppingAddressModel model;

    /**
     * Constructor with parent class.
     *
     * @param parent Parent class.
     * @param model  Address model.
     */
    AddressOperationClickListener(ManagementAddressLongClickListener parent,
                                  ShoppingAddressModel model) {
        this.parent = parent;
        this.model = model;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            if (model.getDefaultMark().equals("0")) {
                showDeleteDialog();
            } else {
                String id = model.getId();
                String addresseeName = model.getAddresseeName();
                String addresseePhone = model.getAddresseePhone();
                String addresseeAddress = model.getAddresseeAddress();
                String addresseeTownId = model.getAddresseeTownId();
                String addresseeTownName = model.getAddresseeTownName();
                String longitude = model.getLongitude();
                String latitude = model.getLatitude();
                ToastUtil.show(parent.activity.context, "操作成功");
                // Every model field is sent back unchanged along with the member id. The last
                // argument "0" is the mark carried by addresses whose menu has no set-default
                // item. The success toast appears before this call, not after any response.
                ManagementAddressActivity.saveAddressFor(
                        parent.activity, id,
                        ManagementAddressActivity.getMemberId(
                                parent.activity),
                        addresseeName,
                        addresseePhone,
                        addresseeAddress, addresseeTownId,
                        addresseeTownName, longitude,
                        latitude, "0");
            }
        } else {
            showDeleteDialog();
        }
    }

    /**
     * Show delete dialog.
     */
    private void showDeleteDialog() {
        // A new dialog is built on each call, and the listener is given both this object and the
        // dialog so that either button can dismiss it.
        final RemindDialog dialog = new RemindDialog(
                parent.activity.context);
        dialog.setContent("您确认要删除该收货地址吗");
        dialog.setButtonNo("取消");
        dialog.setButtonYes("确认");
        dialog.setDialogOnClickListener(new AddressDeleteConfirmListener(
                this, dialog));
        dialog.show();
    }
}
