/*
 * Turns the recommend-shops response into RecommendModel entries added to the activity's recommend
 * list. It records the list size as pending quotes and builds the recommend dialog once. Picking a
 * shop dismisses the dialog and submits a quotation for that shop, using the inquiry id and code
 * this handler was built with. The dialog is shown only while the details activity is on top and
 * not finishing.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.renlarel.ilife.activity.home.InquiryIdDetailsActivity;
import com.renlarel.ilife.ahibernate.model.RecommendModel;
import com.renlarel.ilife.view.RecommendShopDialog;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;

public class RecommendShopsHandler extends DialogResponseHandler {

    final InquiryIdDetailsActivity activity;
    /**
     * inquiryId and inquiryCode are fixed at construction and used for every quotation submitted
     * from the dialog.
     */
    final String inquiryId;
    final String inquiryCode;

    public RecommendShopsHandler(InquiryIdDetailsActivity activity, Context context,
            boolean cancelable, String inquiryId, String inquiryCode) {
        super(context, cancelable);
        this.activity = activity;
        this.inquiryId = inquiryId;
        this.inquiryCode = inquiryCode;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String response) {
        super.onSuccess(statusCode, headers, response);
        try {
            JsonWrapper json = new JsonWrapper(response);
            if (json.getBoolean("success")) {
                JSONArray jsonArray = new JSONArray(json.getString("data"));
                // Entries are appended, so a second successful response adds to the earlier ones.
                // optString(i) gives each element's JSON text for parseJSON.
                for (int i = 0; i < jsonArray.length(); i++) {
                    RecommendModel recommendModel = new RecommendModel();
                    InquiryIdDetailsActivity.getRecommendList(activity).add(recommendModel.parseJSON(jsonArray
                            .optString(i)));
                }

                if (InquiryIdDetailsActivity.getRecommendList(activity) != null
                        && !InquiryIdDetailsActivity.getRecommendList(activity).isEmpty()) {
                    // Pending quotes are updated only for a non-empty list; an empty response
                    // leaves the previous count.
                    InquiryIdDetailsActivity.setPendingQuotes(activity, InquiryIdDetailsActivity.getRecommendList(activity).size());
                }
                
                // A dialog is created only when none exists, so repeated responses do not stack
                // dialogs.
                if (InquiryIdDetailsActivity.getRecommendDialog(activity) == null
                        && InquiryIdDetailsActivity.getRecommendList(activity) != null) {
                    InquiryIdDetailsActivity.setRecommendDialog(activity, new RecommendShopDialog(activity, 0, null,
                            InquiryIdDetailsActivity.getRecommendList(activity), new RecommendShopAdapter.ShopCallListener() {
                                @Override
                                public void onCall(int position) {
                                    // position indexes the same recommend list the dialog was
                                    // given.
                                    RecommendModel recommendModel = (RecommendModel) InquiryIdDetailsActivity.getRecommendList(activity).get(position);
                                    InquiryIdDetailsActivity.dismissRecommendDialog(activity);
                                    String shopMobile = recommendModel.getShopMobile();
                                    // Falls back to the shop phone only when the mobile is exactly
                                    // the empty string.
                                    if ("".equals(shopMobile)) {
                                        shopMobile = recommendModel.getShopPhone();
                                    }
                                    InquiryIdDetailsActivity.submitQuotation(activity, recommendModel.getShopId(),
                                            inquiryId, inquiryCode, recommendModel.getShopName(), shopMobile,
                                            InquiryIdDetailsActivity.getMemberToken(activity), 1);
                                }
                            }));
                    // If the details activity is not on top, the dialog is created but not shown.
                    // It stays stored, so later responses will not build or show another.
                    if (AppInfoUtils.isTopActivity(activity.context,
                            "com.renlarel.ilife.activity.home.InquiryIdDetailsActivity")) {
                        // The isFinishing check and the catch keep a failed show from propagating;
                        // any exception is only printed.
                        try {
                            if (!activity.isFinishing()) {
                                InquiryIdDetailsActivity.getRecommendDialog(activity).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("@@@", "err_show_recom_shop " + e.getMessage());
        }
    }
}
