/*
 * Loads the collected items for the activity's current tab and switches the screen between the
 * lists and the empty-state layouts. Tab 0 holds products, shown in the left list. Any other tab
 * holds shops, shown in the right list. The tab is read again at each check, so it must not change
 * while a response is handled. onFinish then asks the activity to refresh its adapter so the views
 * redraw from the rebuilt data.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.renlarel.ilife.activity.my.MyCollectActivity;
import com.renlarel.ilife.ahibernate.model.ProductModel;
import com.renlarel.ilife.ahibernate.model.ShopModel;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;

public class CollectListResponseHandler extends DialogResponseHandler {

    final MyCollectActivity activity;

    public CollectListResponseHandler(MyCollectActivity activity, Context context,
                                      boolean show) {
        super(context, show);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // The refresh happens here rather than in onSuccess, so it also follows a response whose
        // flag was false and whose list was only cleared.
        MyCollectActivity.refreshAdapter(activity);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String content) {
        super.onSuccess(statusCode, headers, content);

        // The current tab's list is cleared before the success flag is checked. A false flag
        // therefore leaves that tab empty rather than showing stale items, while the other tab's
        // list is kept.
        if (MyCollectActivity.getCurrentTab(activity) == 0) {
            MyCollectActivity.getProducts(activity).clear();
        } else {
            MyCollectActivity.getShops(activity).clear();
        }
        try {
            JsonWrapper response = new JsonWrapper(content);
            if (response.getBoolean("success")) {
                JSONArray array = response.getJSONArray("data");
                if (MyCollectActivity.getCurrentTab(activity) == 0) {
                    // Each element is taken as a string with optString and parsed into its own
                    // ProductModel, so an array of 3 elements adds 3 products in order.
                    for (int i = 0; i < array.length(); i++) {
                        ProductModel model = new ProductModel()
                                .parseJsonDataMyCollect(array.optString(i));
                        MyCollectActivity.getProducts(activity).add(model);
                    }
                    // No products: both lists are hidden, the no-product layout is shown and the
                    // no-shop layout is hidden. Each change is guarded by a visibility check, so a
                    // view already in the wanted state is left alone.
                    if (MyCollectActivity.getProducts(activity).size() == 0) {
                        if (MyCollectActivity.getRightList(activity).getVisibility() == View.VISIBLE) {
                            MyCollectActivity.getRightList(activity)
                                    .setVisibility(View.GONE);
                        }
                        if (MyCollectActivity.getLeftList(activity).getVisibility() == View.VISIBLE) {
                            MyCollectActivity.getLeftList(activity).setVisibility(
                                    View.GONE);
                        }
                        if (MyCollectActivity.getNoProductLayout(activity).getVisibility() == View.GONE) {
                            MyCollectActivity.getNoProductLayout(activity)
                                    .setVisibility(View.VISIBLE);
                        }
                        if (MyCollectActivity.getNoShopLayout(activity).getVisibility() == View.VISIBLE) {
                            MyCollectActivity.getNoShopLayout(activity).setVisibility(
                                    View.GONE);
                        }

                    } else {
                        // Products present: the left list is shown and both placeholders are
                        // hidden; the right list's visibility is left as it was.
                        if (MyCollectActivity.getLeftList(activity).getVisibility() == View.GONE) {
                            MyCollectActivity.getLeftList(activity).setVisibility(
                                    View.VISIBLE);
                        }
                        if (MyCollectActivity.getNoProductLayout(activity).getVisibility() == View.VISIBLE) {
                            MyCollectActivity.getNoProductLayout(activity).setVisibility(
                                    View.GONE);
                        }
                        if (MyCollectActivity.getNoShopLayout(activity).getVisibility() == View.VISIBLE) {
                            MyCollectActivity.getNoShopLayout(activity).setVisibility(
                                    View.GONE);
                        }
                    }

                } else {
                    // Uses the same per-element parsing as the product tab, with the shop model's
                    // collection parser.
                    for (int i = 0; i < array.length(); i++) {
                        ShopModel model = new ShopModel()
                                .parseJsonMyCollection(array.optString(i));
                        MyCollectActivity.getShops(activity).add(model);
                    }
                    // No shops: both lists and the no-product layout are hidden and the no-shop
                    // layout is shown, mirroring the empty-product case.
                    if (MyCollectActivity.getShops(activity).size() == 0) {
                        if (MyCollectActivity.getLeftList(activity).getVisibility() == View.VISIBLE) {
                            MyCollectActivity.getLeftList(activity).setVisibility(
                                    View.GONE);
                        }
                        if (MyCollectActivity.getRightList(activity).getVisibility() == View.VISIBLE) {
                            MyCollectActivity.getRightList(activity).setVisibility(
                                    View.GONE);
                        }

                        if (MyCollectActivity.getNoProductLayout(activity).getVisibility() == View.VISIBLE) {
                            MyCollectActivity.getNoProductLayout(activity).setVisibility(
                                    View.GONE);
                        }
                        if (MyCollectActivity.getNoShopLayout(activity).getVisibility() == View.GONE) {
                            MyCollectActivity.getNoShopLayout(activity).setVisibility(
                                    View.VISIBLE);
                        }
                    } else {
                        // Shops present: the right list is shown and both placeholders are hidden.
                        // The left list's visibility is not touched.
                        if (MyCollectActivity.getRightList(activity).getVisibility() == View.GONE) {
                            MyCollectActivity.getRightList(activity).setVisibility(
                                    View.VISIBLE);
                        }
                        if (MyCollectActivity.getNoProductLayout(activity).getVisibility() == View.VISIBLE) {
                            MyCollectActivity.getNoProductLayout(activity).setVisibility(
                                    View.GONE);
                        }
                        if (MyCollectActivity.getNoShopLayout(activity).getVisibility() == View.VISIBLE) {
                            MyCollectActivity.getNoShopLayout(activity).setVisibility(
                                    View.GONE);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // A JSON error stops the parsing and skips every visibility update, so the views keep
            // their previous states while the list holds whatever was parsed before the error.
            e.printStackTrace();
        }
    }
}
