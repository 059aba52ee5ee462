/*
 * Reply handler used by ShopAdapter.reportCall for the call-recording request; on a successful
 * reply it only checks the data and logs it.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;

class RecommendShopHandler extends DialogResponseHandler {
    final ShopAdapter adapter;

    RecommendShopHandler(ShopAdapter adapter, Context context, boolean showWaitProgressDialog) {
        super(context, showWaitProgressDialog);
        this.adapter = adapter;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String content) {
        super.onSuccess(statusCode, headers, content);
        try {
            JsonWrapper result = new JsonWrapper(content);
            if (result.getBoolean("success")) {
                // Parsing data as a JSON array makes a non-array value raise JSONException, which
                // is logged below; the array itself is not kept.
                new JSONArray(result.getString("data"));
                Log.i("@@@", "data" + content);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("@@@", "err_show_recom_shop " + e.getMessage());
        }

    }

}
