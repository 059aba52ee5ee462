/*
 * Loads offer details into OfferDetailsActivity. Fields of the data object are stored through the
 * activity's setters, and the quoteItemInfo array is parsed into ProductModel items.
 * refreshViewsFor then redraws the screen once everything is set. A false success flag leaves the
 * activity untouched, and JSON errors are printed and logged.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.renlarel.ilife.activity.home.OfferDetailsActivity;
import com.renlarel.ilife.ahibernate.model.ProductModel;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OfferDetailsLoadHandler extends DialogResponseHandler {
    final OfferDetailsActivity activity;

    public OfferDetailsLoadHandler(final OfferDetailsActivity activity,
                                   final Context ctx,
                                   final boolean showProgress) {
        super(ctx, showProgress);

        this.activity = activity;
    }

    @Override
    public void onSuccess(int i, Header[] headers, String s){
        super.onSuccess(i, headers, s);
        try {
            JSONObject results = new JSONObject(s);
            if (results.getBoolean("success")) {
                String data = results.getString("data");
                // data arrives as a JSON string, so it is parsed a second time. Every key below is
                // read with getString, so one missing key throws and skips the product list and
                // the refresh.
                JSONObject object = new JSONObject(data);
                OfferDetailsActivity.setShopAddress(activity, object.getString("shopAddress"));
                OfferDetailsActivity.setBuyerName(activity, object.getString("buyerMessage"));
                OfferDetailsActivity.setSellerName(activity, object.getString("sellerMessage"));
                OfferDetailsActivity.setGoodsCount(activity, object.getString("productNum"));
                OfferDetailsActivity.setSellerNote(activity, object.getString("productAmount"));
                OfferDetailsActivity.setShopTel(activity, object.getString("distance"));
                OfferDetailsActivity.setTotalPrice(activity, object.getString("quotePrice"));
                OfferDetailsActivity.setPicUrl(activity, object.getString("shopHeadImgUrl"));
                OfferDetailsActivity.setShopName(activity, object.getString("shopName"));
                OfferDetailsActivity.setSellerTel(activity, object.getString("createdTime"));

                // The product list is replaced before the array is parsed. If parsing fails
                // midway, the activity keeps the partial list, but the views are refreshed only
                // after a complete parse.
                OfferDetailsActivity.setProducts(activity, new ArrayList<ProductModel>());
                String s_quote = object.getString("quoteItemInfo");
                JSONArray array = new JSONArray(s_quote);
                for (int j = 0; j < array.length(); j++) {
                    OfferDetailsActivity.getProducts(activity).add(
                            new ProductModel().parseQuotedInquiryDetailJSON(array.optString(j)));
                }

                // Runs last so that the views see every stored field and the complete product
                // list.
                OfferDetailsActivity.refreshViewsFor(activity);
            }
        }catch (JSONException e){
            e.printStackTrace();
            Log.e("@@@", "err "+e.getMessage());
        }
    }
}
