/*
 * Handles the invite-link reply requested from a shop row. On success it copies three strings from
 * the data object into an Intent and opens the invite details screen.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.renlarel.ilife.activity.my.InviteDetailsActivity;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class InviteHandler extends DialogResponseHandler {
    final ShopAdapter adapter;

    InviteHandler(ShopAdapter adapter, Context context, boolean showWaitProgressDialog) {
        super(context, showWaitProgressDialog);
        this.adapter = adapter;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String content) {
        super.onSuccess(statusCode, headers, content);
        try {
            JSONObject result = new JSONObject(content);
            if (result.getBoolean("success")) {
                JSONObject data = result.getJSONObject("data");
                // getString throws if a key is missing, so the screen opens only when skipUrl,
                // scanCodeUrl and type are all present.
                String skipUrl = data.getString("skipUrl");
                String url = data.getString("scanCodeUrl");//扫描二维码
                String type = data.getString("type");
                // The extras reuse the JSON field names as their keys.
                Intent intent = new Intent(adapter.context, InviteDetailsActivity.class);
                intent.putExtra("skipUrl", skipUrl);
                intent.putExtra("scanCodeUrl", url);
                intent.putExtra("type", type);
                adapter.context.startActivity(intent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String content, Throwable error) {
        // A failure gets nothing beyond the base handler's handling.
        super.onFailure(statusCode, headers, content, error);
    }
}
