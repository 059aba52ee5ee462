/*
 * Limits the consignee edit field of ShoppingAddressActivity to 5 characters by truncating its
 * text inside onTextChanged and moving the cursor to the end.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.renlarel.ilife.activity.my.ShoppingAddressActivity;

public class ProvinceLengthWatcher implements TextWatcher
{

    final ShoppingAddressActivity activity;

    public ProvinceLengthWatcher(ShoppingAddressActivity shoppingAddressActivity)
    {
        activity = shoppingAddressActivity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // Example: typing a sixth character keeps the first 5 and puts the cursor at 5; if this
        // watcher is on that field, the nested call from setText sees length 5 and stops.
        if (ShoppingAddressActivity.getConsigneeEdit(activity).getText().length() > 5)
        {
            ShoppingAddressActivity.getConsigneeEdit(activity).setText(ShoppingAddressActivity.getConsigneeEdit(activity).getText().toString().substring(0, 5));
            ShoppingAddressActivity.getConsigneeEdit(activity).setSelection(ShoppingAddressActivity.getConsigneeEdit(activity).getText().length());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s)
    {
    }
}
