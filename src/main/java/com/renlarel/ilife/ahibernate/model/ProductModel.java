/*
 * Models one product row, mapped by @Table and @Column annotations to a "product" table. It is
 * built from the several JSON shapes the server returns: cart or list items, order lines, order
 * detail lines, category listings, quoted inquiry lines and collection entries. Each parse method
 * creates a new ProductModel and fills only the fields its JSON carries. The same field is read
 * from different keys per shape, for example picUrl from "productImageUrl", "productImage",
 * "picUrl" or "productImgUrl". Fields a parser does not read keep their declared defaults, such as
 * shopId "-1" and productNum 0.
 */
package com.renlarel.ilife.ahibernate.model;

import android.text.TextUtils;

import com.google.gson.JsonIOException;
import com.renlarel.ilife.ahibernate.util.Column;
import com.renlarel.ilife.ahibernate.util.Table;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.JsonParser;
import unnamed.JsonWrapper;

@Table(name = "product")
public class ProductModel extends BaseModle implements Serializable,
		JsonParser<ProductModel> {

	private static final long serialVersionUID = 2949303561251126290L;

	@Column(name = "product_id")
	private String productId = null;

	@Column(name = "product_name")
	private String productName = null;

	@Column(name = "product_desc")
	private String productDesc = null;

	@Column(name = "product_num")
	private int productNum = 0;

	@Column(name = "sales_price")
	private String salesPrice = null;

	@Column(name = "pic_url")
	private String picUrl = null;

	/**
	 * "-1" is the value used when no shop is known: a new instance starts with it, and parseJSON
	 * writes it back when the JSON shopId is empty.
	 */
	@Column(name = "shop_id")
	private String shopId = "-1";

	@Column(name = "shop_name")
	private String shopName;

	private boolean isChecked = false;

	@Column(name = "is_collect")
	private boolean isCollect;

	/**
	 * Filled by parseClassJSON from "collectionId" and by parseJsonDataMyCollect from
	 * "COLLECTION_ID"; the other parsers leave it 0.
	 */
	@Column(name = "collection_id")
	private long collection_id;

	/**
	 * The extend columns are set by no parser here; they change only through their setters.
	 */
	@Column(name = "extend1")
	private String extend1;
	
	@Column(name = "extend2")
	private String extend2;
	
	@Column(name = "extend3")
	private String extend3;
	
	@Column(name = "extend4")
	private String extend4;
	
	@Column(name = "extend5")
	private String extend5;
	

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public int getProductNum() {
		return productNum;
	}

	public void setProductNum(int productNum) {
		this.productNum = productNum;
	}

	public String getProductDesc() {
		return productDesc;
	}

	public void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
	}

	public String getSalesPrice() {
		return salesPrice;
	}

	public void setSalesPrice(String salesPrice) {
		this.salesPrice = salesPrice;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public boolean isCollect() {
		return isCollect;
	}

	public void setCollect(boolean isCollect) {
		this.isCollect = isCollect;
	}

	public long getCollection_id() {
		return collection_id;
	}

	public void setCollection_id(long collection_id) {
		this.collection_id = collection_id;
	}
	
	public String getExtend1() {
		return extend1;
	}

	public void setExtend1(String extend1) {
		this.extend1 = extend1;
	}

	public String getExtend2() {
		return extend2;
	}

	public void setExtend2(String extend2) {
		this.extend2 = extend2;
	}

	public String getExtend3() {
		return extend3;
	}

	public void setExtend3(String extend3) {
		this.extend3 = extend3;
	}

	public String getExtend4() {
		return extend4;
	}

	public void setExtend4(String extend4) {
		this.extend4 = extend4;
	}

	public String getExtend5() {
		return extend5;
	}

	public void setExtend5(String extend5) {
		this.extend5 = extend5;
	}

	private String classId;
	private String productTotalPrice;
	private String shoppingCartId;
	private String specifications;

	public String getClassId() {
		return classId;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

	public String getProductTotalPrice() {
		return productTotalPrice;
	}

	public void setProductTotalPrice(String productTotalPrice) {
		this.productTotalPrice = productTotalPrice;
	}

	public String getShoppingCartId() {
		return shoppingCartId;
	}

	public void setShoppingCartId(String shoppingCartId) {
		this.shoppingCartId = shoppingCartId;
	}

	public String getSpecifications() {
		return specifications;
	}

	public void setSpecifications(String specifications) {
		this.specifications = specifications;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	/**
	 * Reads price, total, count, name, id and image URL from their keys, then resolves shopId with
	 * a fallback.
	 */
	@Override
	public ProductModel parseJSON(String responseStr) throws JSONException {
		ProductModel pm = new ProductModel();
		JsonWrapper jw = new JsonWrapper(responseStr);
		pm.setSalesPrice(jw.getString("productPrice"));
		pm.setProductTotalPrice(jw.getString("productTotalPrice"));
		pm.setProductNum(jw.getInt("productNum"));
		pm.setProductName(jw.getString("productName"));
		pm.setProductId(jw.getString("productId"));
		pm.setPicUrl(jw.getString("productImageUrl"));
		// TextUtils.isEmpty is true for both null and "", so either case stores "-1" instead of an
		// empty shop id. For example shopId "" gives "-1", and "12" is kept as "12".
		if (TextUtils.isEmpty(jw.getString("shopId"))) {
			pm.setShopId("-1");
		} else {
			pm.setShopId(jw.getString("shopId"));
		}
		return pm;
	}

	@Override
	public ProductModel parseJSON(String responseStr, String imageBaseUrl)
			throws JSONException {
		return null;
	}

	/**
	 * Reads an order line. Any exception while reading, including a runtime one, is rethrown as
	 * JSONException with the same message, so OrderModel.parseJSON sees one exception type.
	 * productNum is not read here and stays 0.
	 */
	public ProductModel parseOrderJSON(String responseStr) throws JSONException {
		ProductModel pm = new ProductModel();
		try {
			JsonWrapper jw = new JsonWrapper(responseStr);
			pm.setProductId(jw.getString("productId"));
			pm.setProductName(jw.getString("productName"));
			pm.setSalesPrice(jw.getString("productPrice"));
			pm.setProductTotalPrice(jw.getString("totalProductAmount"));
			pm.setPicUrl(jw.getString("productImage"));
		} catch (Exception e) {
			throw new JSONException(e.getMessage());
		}
		return pm;
	}

	/**
	 * Like parseJSON but takes the image from "picUrl" and leaves shopId at its default "-1".
	 */
	public ProductModel parseOrderDetailJSON(String responseStr)
			throws JSONException {
		ProductModel pm = new ProductModel();
		JsonWrapper jw = new JsonWrapper(responseStr);
		pm.setSalesPrice(jw.getString("productPrice"));
		pm.setProductTotalPrice(jw.getString("productTotalPrice"));
		pm.setProductNum(jw.getInt("productNum"));
		pm.setProductName(jw.getString("productName"));
		pm.setProductId(jw.getString("productId"));
		pm.setPicUrl(jw.getString("picUrl"));
		return pm;
	}

	/**
	 * Reads a category listing item with org.json directly. "cid", "productId", "productName" and
	 * "collectionId" must be present, or JSONException is thrown; the price and count are
	 * optional.
	 */
	public ProductModel parseClassJSON(String imageBaseUrl, String responseStr)
			throws JSONException {
		JSONObject jsonObject = new JSONObject(responseStr);
		String classId = jsonObject.getString("cid");
		String productId = jsonObject.getString("productId");
		String productName = jsonObject.getString("productName");
		String salesPrice = "";
		// isNull is true both when the key is absent and when it holds JSON null, so either case
		// leaves salesPrice "" and, below, productNum 0.
		if (!jsonObject.isNull("salesPrice")) {
			salesPrice = jsonObject.getString("salesPrice");
		}
		long collectionId = jsonObject.getLong("collectionId");
		int productNum = 0;
		if (!jsonObject.isNull("productNum")) {
			productNum = jsonObject.getInt("productNum");
		}
		ProductModel pm = new ProductModel();
		pm.setClassId(classId);
		pm.setProductId(productId);
		pm.setProductName(productName);
		pm.setSalesPrice(salesPrice);
		pm.setProductNum(productNum);
		pm.setCollection_id(collectionId);
		// The image URL is built by concatenation, not read from the JSON: imageBaseUrl "img/" and
		// productId "42" give "img/42.jpg". The base must therefore end with its own separator.
		String url = imageBaseUrl + productId + ".jpg";
		pm.setPicUrl(url);
		return pm;
	}

	/**
	 * Every key is read with a throwing getter, so a missing key or a count that is not a number
	 * fails the whole item with JSONException.
	 */
	public ProductModel parseQuotedInquiryDetailJSON(String responStr)
			throws JSONException {
		JSONObject jsonObject = new JSONObject(responStr);
		String productId = jsonObject.getString("productId");
		String picUrl = jsonObject.getString("productImgUrl");
		String productName = jsonObject.getString("productName");
		int productNum = jsonObject.getInt("productNum");
		String salesPrice = jsonObject.getString("productSalesPrice");
		String productTotalPrice = jsonObject.getString("productTotalPrice");

		ProductModel pm = new ProductModel();
		pm.setProductId(productId);
		pm.setPicUrl(picUrl);
		pm.setProductName(productName);
		pm.setProductNum(productNum);
		pm.setSalesPrice(salesPrice);
		pm.setProductTotalPrice(productTotalPrice);
		return pm;
	}

	/**
	 * Reads a collection entry using upper-case keys, plus "goodsUrl" for the image. Any exception
	 * is caught and the model is returned with only the fields read before the failure, so the
	 * caller gets no error signal.
	 */
	public ProductModel parseJsonDataMyCollect(String responseStr)
			throws JsonIOException {
		ProductModel pm = new ProductModel();
		try {
			JsonWrapper jw = new JsonWrapper(responseStr);
			pm.setProductId(jw.getString("GOODS_ID"));
			pm.setProductName(jw.getString("PRODUCT_NAME"));
			pm.setSalesPrice(jw.getString("SALES_PRICE"));
			pm.setCollection_id(jw.getLong("COLLECTION_ID"));
			pm.setPicUrl(jw.getString("goodsUrl"));
			pm.setShopId(jw.getString("SHOP_ID"));
			// Reached only when every read above succeeded. A failed entry therefore keeps
			// isCollect false, which is the one way a caller can tell it apart from a complete
			// one.
			pm.setCollect(true);
			return pm;
		} catch (Exception e) {
			return pm;
		}
	}

}
