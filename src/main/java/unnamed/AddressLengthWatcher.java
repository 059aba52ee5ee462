/*
 * Limits the house-number edit field of ShoppingAddressActivity to 40 characters by truncating its
 * text inside onTextChanged and moving the cursor to the end.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.renlarel.ilife.activity.my.ShoppingAddressActivity;

public class AddressLengthWatcher implements TextWatcher
{

    final ShoppingAddressActivity activity;

    public AddressLengthWatcher(ShoppingAddressActivity shoppingAddressActivity)
    {
        activity = shoppingAddressActivity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // Reads the field through the activity rather than the s argument; if this watcher is
        // attached to that same field, setText calls it again and the second pass sees exactly 40
        // characters and stops.
        if (ShoppingAddressActivity.getHouseNumberEdit(activity).getText().length() > 40)
        {
            ShoppingAddressActivity.getHouseNumberEdit(activity).setText(ShoppingAddressActivity.getHouseNumberEdit(activity).getText().toString().substring(0, 40));
            // Example: pasting 45 characters keeps characters 0 to 39 and puts the cursor at 40,
            // since setText otherwise resets the selection.
            ShoppingAddressActivity.getHouseNumberEdit(activity).setSelection(ShoppingAddressActivity.getHouseNumberEdit(activity).getText().length());
        }
    }

    /**
     * No-op, required by TextWatcher.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s)
    {
    }
}
