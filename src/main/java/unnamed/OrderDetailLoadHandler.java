/*
 * Parses an order-details response and fills the details activity's state from it. The "data"
 * object supplies products from "goodsInfo", message strings from "messageInfo", the shop from
 * "shopInfo" and the order from "tradeInfo". The shop name is then copied onto the order and the
 * view is refreshed. Nothing happens on an empty body or a false "success" flag.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.renlarel.ilife.activity.order.OrderDetailsActivity;
import com.renlarel.ilife.ahibernate.model.OrderModel;
import com.renlarel.ilife.ahibernate.model.ProductModel;
import com.renlarel.ilife.ahibernate.model.ShopModel;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;

public class OrderDetailLoadHandler extends DialogResponseHandler {
	final OrderDetailsActivity activity;

	public OrderDetailLoadHandler(OrderDetailsActivity activity,
			Context context, boolean showProgressDialog) {
		super(context, showProgressDialog);
		this.activity = activity;
	}

	@Override
	public void onSuccess(int resultCode, Header[] headers, String json) {
		super.onSuccess(resultCode, headers, json);
		if (!TextUtils.isEmpty(json)) {
			try {
				JsonWrapper wrapper = new JsonWrapper(json);
				if (wrapper.getBoolean("success")) {
					JsonWrapper data = new JsonWrapper(
							wrapper.getJSONObject("data"));
					// The lists are replaced with new instances rather than cleared, so a reload
					// drops every item from the previous response.
					activity.products = new ArrayList<ProductModel>();
					JSONArray products = data.getJSONArray("goodsInfo");
					int i = 0;
					while (i < products.length()) {
						ProductModel product = new ProductModel()
								.parseOrderDetailJSON(products
										.optJSONObject(i).toString());

						activity.products.add(product);
						i++;
					}

					JSONArray words = data.getJSONArray("messageInfo");
					activity.words = new ArrayList<String>();
					for (int j = 0; j < words.length(); j++) {
						JsonWrapper messageJSONobj = new JsonWrapper(
								words.optJSONObject(j));
						activity.words.add(messageJSONobj
								.getString("MESSAGE"));
					}
					
					// The shop must be parsed before the order, because the order's shop name is
					// copied from activity.shop below.
					activity.shop = new ShopModel()
							.parseJSON(data.getJSONObject("shopInfo").toString());
					OrderDetailsActivity.setOrder(activity, new OrderModel()
							.parseDetailJSON(data
									.getJSONObject("tradeInfo").toString()));
					
					OrderDetailsActivity.getOrder(activity).setShopName(activity.shop.getShopName());
					System.out.println("========orderModel.getname==========" + OrderDetailsActivity.getOrder(activity).getShopName());
					OrderDetailsActivity.refreshView(activity);
				}
			} catch (JSONException e) {
				// A missing key aborts parsing partway. Fields assigned before it keep their new
				// values, but refreshView is never reached.
				e.printStackTrace();
				Log.i("@@@", "err " + e.getMessage());
			}
		}
	}
}
