/*
 * Holds a product category's id, parent id and name. parseJSON builds and returns a new instance
 * instead of filling the one it is called on, so callers must use its return value. All three
 * values are read as strings.
 */
package com.renlarel.ilife.ahibernate.model;

import org.json.JSONException;

import unnamed.JsonWrapper;

/**
 * 商品分类的子菜单
 */
public class ProductSubMenuModel {
	private String cid;// 分类id
	private String parentCid;// 父分类id
	private String catName;// 分类名称

	public String getCid() {
		return cid;
	}

	public String getParentCid() {
		return parentCid;
	}

	public String getCatName() {
		return catName;
	}

	/**
	 * Builds a new model from {"cid":…, "parentCid":…, "catName":…}.
	 */
	public ProductSubMenuModel parseJSON(String json) throws JSONException {
		JsonWrapper jw = new JsonWrapper(json);
		ProductSubMenuModel model = new ProductSubMenuModel();
		model.cid = jw.getString("cid");
		model.parentCid = jw.getString("parentCid");
		model.catName = jw.getString("catName");
		return model;
	}
}
