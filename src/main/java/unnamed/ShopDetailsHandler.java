/*
 * Loads a shop's details. The data field is parsed into a new shop model, stored on the shop
 * details screen and then shown through refreshShop. A false success flag keeps the current shop,
 * and a JSON error is printed and logged.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.renlarel.ilife.activity.home.ShopDetailsActivity;
import com.renlarel.ilife.ahibernate.model.ShopModel;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopDetailsHandler extends DialogResponseHandler {
    final ShopDetailsActivity activity;

    public ShopDetailsHandler(ShopDetailsActivity context, Context c,
                              boolean showLoadingDialog) {
        super(c, showLoadingDialog);
        this.activity = context;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers,
                          String responseString) {
        super.onSuccess(statusCode, headers, responseString);

        try {
            JSONObject object = new JSONObject(responseString);
            boolean success = object.getBoolean("success");
            if (success) {
                String jsonString = object.getString("data");

                // The model is stored before the refresh so refreshShop reads the new one. It also
                // replaces the shop object whose collection ID the collect and cancel handlers
                // change.
                ShopDetailsActivity.setShop(activity, new ShopModel().parseJSON(jsonString));

                ShopDetailsActivity.refreshShop(activity);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("@@@", "err " + e.getMessage());
        }
    }
}
