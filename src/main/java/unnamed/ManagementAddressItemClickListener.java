/*
 * Decides what a tap on an address row does, based on the activity's type. Type 0 opens the
 * address editor for that address. Any other type returns the address to the caller as this
 * activity's result and closes the activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.renlarel.ilife.activity.my.ManagementAddressActivity;
import com.renlarel.ilife.activity.my.ShoppingAddressActivity;

import java.io.Serializable;

/**
 * Item clicked listener.
 */
public class ManagementAddressItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Outer activity.
     */
    final ManagementAddressActivity activity;

    public ManagementAddressItemClickListener(ManagementAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (ManagementAddressActivity.getType(activity) == 0) {
            Intent intent = new Intent(activity.context, ShoppingAddressActivity.class);
            intent.putExtra("editType", 1);
            // The cast selects the Serializable overload of putExtra, so the list element must be
            // Serializable at runtime or the cast throws. editType 1 is sent along with it.
            intent.putExtra("model", (Serializable) ManagementAddressActivity.getAddressList(activity).get(position));
            activity.startActivity(intent);
        } else {
            Intent data = new Intent();
            data.putExtra("model", (Serializable) ManagementAddressActivity.getAddressList(activity).get(position));
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        }
    }
}
