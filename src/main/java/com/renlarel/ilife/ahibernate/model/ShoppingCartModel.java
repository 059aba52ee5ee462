/*
 * Builds a shopping-cart model from a JSON response. The one-argument parseJSON reads the goods
 * amount and turns the top-level goods array into products tagged with shop id "-1". It then
 * builds a grouped list: those shopless products first, as one group coded "-1" when there are
 * any, then one group per shop entry. The flat list and the first group are given the same list
 * instance. Parsing never sets the total-count field, so it stays 0 unless a caller sets it.
 */
package com.renlarel.ilife.ahibernate.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

import unnamed.JsonParser;
import unnamed.JsonWrapper;
import unnamed.ProductGroup;

public class ShoppingCartModel extends BaseModle implements Serializable,JsonParser<ShoppingCartModel> {

	private static final long serialVersionUID = 6250805325891353224L;
	
	
	/**
	 * 有店铺的商品列表
	 */
	private ArrayList<ProductGroup> shoppingCartInfoGoodsListHaveShop;
	/**
	 * 商品金额
	 */
	private String shoppingCartInfoGoodsAmount;
	/**
	 * 无店铺的商品列表
	 */
	private ArrayList<ProductModel> shoppingCartInfoGoodsList;
	/**
	 * 商品总数量
	 */
	private int shoppingCartInfoGoodsTotalNum;

	
	public ArrayList<ProductGroup> getShoppingCartInfoGoodsListHaveShop() {
		return shoppingCartInfoGoodsListHaveShop;
	}
	public void setShoppingCartInfoGoodsListHaveShop(
			ArrayList<ProductGroup> shoppingCartInfoGoodsListHaveShop) {
		this.shoppingCartInfoGoodsListHaveShop = shoppingCartInfoGoodsListHaveShop;
	}
	public String getShoppingCartInfoGoodsAmount() {
		return shoppingCartInfoGoodsAmount;
	}
	public void setShoppingCartInfoGoodsAmount(String shoppingCartInfoGoodsAmount) {
		this.shoppingCartInfoGoodsAmount = shoppingCartInfoGoodsAmount;
	}
	public ArrayList<ProductModel> getShoppingCartInfoGoodsList() {
		return shoppingCartInfoGoodsList;
	}
	public void setShoppingCartInfoGoodsList(
			ArrayList<ProductModel> shoppingCartInfoGoodsList) {
		this.shoppingCartInfoGoodsList = shoppingCartInfoGoodsList;
	}
	public int getShoppingCartInfoGoodsTotalNum() {
		return shoppingCartInfoGoodsTotalNum;
	}
	public void setShoppingCartInfoGoodsTotalNum(int shoppingCartInfoGoodsTotalNum) {
		this.shoppingCartInfoGoodsTotalNum = shoppingCartInfoGoodsTotalNum;
	}
	@Override
	public ShoppingCartModel parseJSON(String json , String len)
			throws JSONException {
		// Always returns null, so this overload never yields a cart.
		return null;
	}
	@Override
	public ShoppingCartModel parseJSON(String response) throws JSONException {
		// The result is a fresh model; the instance this is called on only acts as the parser and
		// is left unchanged.
		JsonWrapper jh = new JsonWrapper(response);
		ShoppingCartModel shoppingCartModel = new ShoppingCartModel();
		shoppingCartModel.setShoppingCartInfoGoodsAmount(jh.getString("shoppingCartInfoGoodsAmount"));
		
		//无店铺商品
		ArrayList<ProductModel> noShopGoods = new ArrayList<ProductModel>();
		// A missing array leaves noShopGoods empty rather than null, so the list stored below is
		// never null.
		JSONArray setGoodsJson = jh.optJSONArray("shoppingCartInfoGoodsList");
		if (setGoodsJson != null) {
			// One ProductModel instance serves as the parser for every element; only the models it
			// returns are stored.
			ProductModel productModel = new ProductModel();
			for (int i = 0; i < setGoodsJson.length(); i++) {
				ProductModel pModel = productModel.parseJSON(setGoodsJson.getJSONObject(i)
						.toString());
				// "-1" matches the code given to the shopless group below, tying these products to
				// that group.
				pModel.setShopId("-1");
				// Every product starts unchecked, whatever the JSON says.
				pModel.setChecked(false);
				noShopGoods.add(pModel);
				
			}
		}
		shoppingCartModel.setShoppingCartInfoGoodsList(noShopGoods);

		//按店铺分组的商品
		ArrayList<ProductGroup> pgList = new ArrayList<ProductGroup>();
		// noShopGoods is never null here, so only its size matters. With 2 shopless items and 3
		// shop entries the result has 4 groups, the first coded "-1"; with no shopless items the
		// shop groups start at index 0.
		if(noShopGoods!=null && noShopGoods.size()>0){
			ProductGroup pg = new ProductGroup();
			pg.setName("无店铺");
			pg.setCode("-1");
			pg.setProducts(noShopGoods);
			pgList.add(pg);
		}
		// Each element must carry shopId, shopName and its own nested shoppingCartInfoGoodsList
		// array.
		JSONArray setGoodsHaveShopJson = jh.optJSONArray("shoppingCartInfoGoodsListHaveShop");
		if (setGoodsHaveShopJson != null) {
			ProductModel productModel = new ProductModel();
			for (int i = 0; i < setGoodsHaveShopJson.length(); i++) {
				ProductGroup productGroup = new ProductGroup();
				JsonWrapper data = new JsonWrapper(setGoodsHaveShopJson.getJSONObject(i));
				
				// The shop id becomes the group code; unlike the shopless case, shopId is not set
				// on these products here.
				productGroup.setCode(data.getString("shopId"));
				productGroup.setName(data.getString("shopName"));
				ArrayList<ProductModel> products  = new ArrayList<ProductModel>();
				JSONArray setProductsJson = data.optJSONArray("shoppingCartInfoGoodsList");
				// A shop without a nested array still becomes a group, with an empty product list.
				if (setProductsJson != null) {
					for (int j = 0; j < setProductsJson.length(); j++) {
						ProductModel pmModel = productModel.parseJSON(setProductsJson.getJSONObject(j).toString());
						pmModel.setChecked(false);
						products.add(pmModel);
					}
				}
				productGroup.setProducts(products);
				pgList.add(productGroup);
			}
		}
		
		shoppingCartModel.setShoppingCartInfoGoodsListHaveShop(pgList);
		
		return shoppingCartModel;
	}

}
