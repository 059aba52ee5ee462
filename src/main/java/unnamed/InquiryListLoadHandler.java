/*
 * Loads the inquiry list for MyInquiryListActivity. On success it replaces the activity's list
 * with InquiryModel items parsed from the data array. It then builds a MyBroadcastAdapter whose
 * callback reloads with the same keyword. The adapter is attached to the list view, unless the
 * list is empty, in which case the cart action is broadcast and the activity closes.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.renlarel.ilife.activity.home.MyInquiryListActivity;
import com.renlarel.ilife.ahibernate.model.InquiryModel;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InquiryListLoadHandler extends DialogResponseHandler {
    final MyInquiryListActivity activity;
    /**
     * Keyword given at construction and kept so that InquiryListRefreshCallback can reload with
     * the same value.
     */
    final String keyword;

    public InquiryListLoadHandler(final MyInquiryListActivity activity,
                                  final Context ctx,
                                  final boolean showProgress,
                                  final String keyword) {
        super(ctx, showProgress);

        this.activity = activity;
        this.keyword = keyword;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String s){
        super.onSuccess(statusCode, headers, s);
        try {
            JSONObject results = new JSONObject(s);
            if (results.getBoolean("success")) {
                // The new empty list is installed before parsing starts. A JSON error partway
                // through therefore leaves the activity holding a partial list while the list view
                // keeps its previous adapter.
                MyInquiryListActivity.setInquiries(activity, new ArrayList<InquiryModel>());
                String data = results.getString("data");
                JSONArray jsonArray = new JSONArray(data);
                for (int i = 0; i < jsonArray.length(); i++) {
                    MyInquiryListActivity.getInquiries(activity).add(new InquiryModel()
                            .parseJSON(jsonArray.optString(i)));
                }

                MyInquiryListActivity.setInquiryAdapter(activity, new MyBroadcastAdapter(activity.context,
                        MyInquiryListActivity.getInquiries(activity),
                        new InquiryListRefreshCallback(this)));

                // An empty data array such as "[]" takes this branch: no adapter is attached and
                // the activity is finished.
                if (MyInquiryListActivity.getInquiries(activity) == null
                        || MyInquiryListActivity.getInquiries(activity).isEmpty()) {
                    activity.context.sendBroadcast(new Intent("com.renlarel.ilife_fragment.cart"));
                    ((MyInquiryListActivity) activity.context).finish();
                } else {
                    MyInquiryListActivity.getListView(activity)
                            .setAdapter(MyInquiryListActivity.getInquiryAdapter(activity));
                }
            }
        }catch (JSONException e){
            e.printStackTrace();
            Log.e("@@@", "err "+e.getMessage());
        }
    }
}
