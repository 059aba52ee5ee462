/*
 * Checks the response's "success" flag and, when true, parses "data" as a JSON array and logs the
 * full response. No activity state is changed. A missing or malformed field throws JSONException,
 * which is caught and logged with the err_show_recom_shop tag.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.renlarel.ilife.activity.home.InquiryIdDetailsActivity;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;

public class InquiryDetailsResponseHandler extends DialogResponseHandler {

    final InquiryIdDetailsActivity activity;

    public InquiryDetailsResponseHandler(InquiryIdDetailsActivity activity, Context context,
            boolean cancelable) {
        super(context, cancelable);
        this.activity = activity;

    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String response) {
        super.onSuccess(statusCode, headers, response);
        try {
            JsonWrapper json = new JsonWrapper(response);
            if (json.getBoolean("success")) {
                JSONArray jsonArray = new JSONArray(json.getString("data"));
                Log.i("@@@", "data" + response);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("@@@", "err_show_recom_shop " + e.getMessage());
        }
    }
}
