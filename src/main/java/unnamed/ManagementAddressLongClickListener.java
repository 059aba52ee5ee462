/*
 * Builds the long-press menu for one address and hands the choice to
 * AddressOperationClickListener. An address whose default mark is "0" gets only a delete item. Any
 * other address gets set-as-default followed by delete, and the handler relies on that order when
 * it maps the picked index back to an action.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import com.renlarel.ilife.activity.my.ManagementAddressActivity;
import com.renlarel.ilife.ahibernate.model.ShoppingAddressModel;

import java.util.ArrayList;
import java.util.List;

/**
 * OnItemLongClickListener.
 */
public class ManagementAddressLongClickListener implements AdapterView.OnItemLongClickListener {
    /**
     * Outer activity.
     */
    final ManagementAddressActivity activity;

    /**
     * Constructor with outer activity.
     *
     * @param activity Outer activity.
     */
    public ManagementAddressLongClickListener(ManagementAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        // The row position indexes the activity's address list directly, so that list must match
        // the adapter's order.
        final ShoppingAddressModel model = ManagementAddressActivity
                .getAddressList(activity).get(position);
        List<String> operations = new ArrayList<String>();
        if (model.getDefaultMark().equals("0")) {
            operations.add("删除");
        } else {
            operations.add("设为默认");
            operations.add("删除");
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity.context);
        builder.setTitle("操作");
        builder.setItems(
                operations.toArray(new String[operations.size()]),
                new AddressOperationClickListener(this, model));
        Dialog dialog = builder.create();
        dialog.show();
        // Returning true consumes the long press, so the list does not also deliver an item click
        // for the same touch.
        return true;
    }
}
