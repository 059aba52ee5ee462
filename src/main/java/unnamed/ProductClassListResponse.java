/*
 * Builds the two-level category menu of the product class list screen from the response. Each
 * array element is an object whose first key names a menu and whose value is an array of sub-menu
 * models. Names go into an ordered list and sub-menus into a map keyed by name, and both are
 * replaced on each successful response. The menu adapter is then set up and a menu and sub-menu
 * are preselected, from the category arguments when present and otherwise from index 0 and the
 * literal all-categories key. A JSON error stops the build part way.
 */
package unnamed;

import android.content.Context;

import com.renlarel.ilife.activity.home.ProductClassListActivity;
import com.renlarel.ilife.ahibernate.model.ProductSubMenuModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductClassListResponse extends DialogResponseHandler {
	final ProductClassListActivity activity;

	public ProductClassListResponse(ProductClassListActivity context, Context c,
			boolean showLoadingDialog) {
		super(c, showLoadingDialog);
		this.activity = context;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString) {
		super.onSuccess(statusCode, headers, responseString);
		try {
			JSONObject object = new JSONObject(responseString);
			Boolean success=object.getBoolean("success");
			if(success){
				// New collections are created on each response, so a second load does not append
				// to the first.
				ProductClassListActivity.setMenuNames(activity, new ArrayList<>());
				ProductClassListActivity.setSubMenus(activity, new HashMap<String, List<ProductSubMenuModel>>());
				String json=object.getString("data");
				JSONArray array=new JSONArray(json);
				for(int i=0;i<array.length();i++){
					JSONObject temp=new JSONObject(array.optString(i));
					// Only the first key of each element is read. A repeated name adds a second
					// list entry, while its map entry is replaced by the later list.
					String key=temp.keys().next().toString();
					ProductClassListActivity.getMenuNames(activity).add(key);
						JSONArray subarray=new JSONArray(temp.getString(temp.keys().next().toString()));
						List<ProductSubMenuModel> subMenus=new ArrayList<ProductSubMenuModel>();
						for(int j=0;j<subarray.length();j++){
							ProductSubMenuModel model=new ProductSubMenuModel();
							model=model.parseJSON(subarray.optString(j));
							subMenus.add(model);
						}
						ProductClassListActivity.getSubMenus(activity).put(key, subMenus);
					}
					ProductClassListActivity.setMenuAdapter(activity,
							new CategoryMenuAdapter(activity.context, ProductClassListActivity.getMenuNames(activity)));
						// preselect the menu named by the category arguments, if any
						if (ProductClassListActivity.getCategoryArgs(activity) != null) {
							// Element 3 of the arguments is matched against each menu item's text;
							// a match at position 2 selects index 2, and with no match no index is
							// set here.
							for(int j=0;j<ProductClassListActivity.getMenuAdapter(activity).getCount();j++){
								if(ProductClassListActivity.getCategoryArgs(activity)[3]
										.equals(ProductClassListActivity.getMenuAdapter(activity).getItemText(j))){
									ProductClassListActivity.getMenuAdapter(activity).setSelectedIndex(j);
									break;
								}
							}
						}else {
							ProductClassListActivity.getMenuAdapter(activity).setSelectedIndex(0);
						}
						ProductClassListActivity.getMenuListView(activity).setAdapter(ProductClassListActivity.getMenuAdapter(activity));

						if (ProductClassListActivity.getCategoryArgs(activity) != null) {
							List<ProductSubMenuModel> subMenus = ProductClassListActivity
									.getSubMenus(activity).get(ProductClassListActivity.getCategoryArgs(activity)[3]);
							if (subMenus != null && !subMenus.isEmpty()) {
								ProductClassListActivity.setSubMenuAdapter(activity,
										new SubMenuAdapter(activity.context, subMenus));

								for(int j=0;j<ProductClassListActivity.getSubMenuAdapter(activity).getCount();j++){
									// Element 2 is matched against each sub-menu's catName. On a
									// match, the position map is cleared and then holds only that
									// menu name and index.
									if(ProductClassListActivity.getCategoryArgs(activity)[2]
											.equals(ProductClassListActivity.getSubMenuAdapter(activity).getSubMenu(j).getCatName())){
										ProductClassListActivity.getMenuPositions(activity).clear();
										ProductClassListActivity.getMenuPositions(activity)
												.put(ProductClassListActivity.getCategoryArgs(activity)[3], j);
										ProductClassListActivity.getSubMenuAdapter(activity).setSelectedIndex(j);
										break;
									}
								}

								ProductClassListActivity.getSubMenuListView(activity)
										.setAdapter(ProductClassListActivity.getSubMenuAdapter(activity));
							}
						} else {
							List<ProductSubMenuModel> subMenus = ProductClassListActivity
									.getSubMenus(activity).get("全部分类");

							if (subMenus != null && !subMenus.isEmpty()) {
								ProductClassListActivity.setSubMenuAdapter(activity,
										new SubMenuAdapter(activity.context, subMenus));
								ProductClassListActivity.getMenuPositions(activity).clear();
								// With no arguments, the first sub-menu of the all-categories
								// entry is selected and recorded as position 0.
								ProductClassListActivity.getMenuPositions(activity).put("全部分类", 0);
								ProductClassListActivity.getSubMenuAdapter(activity).setSelectedIndex(0);
								ProductClassListActivity.getSubMenuListView(activity)
										.setAdapter(ProductClassListActivity.getSubMenuAdapter(activity));
							}
						}


			}
		}catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
