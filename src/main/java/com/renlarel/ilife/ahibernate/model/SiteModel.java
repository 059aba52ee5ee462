/*
 * Holds one service-site record and parses server responses into it. parseJSON fills a single
 * model from a "data" object, and parseJSONList builds a list from a "data" array using a type
 * number supplied by the caller. Both first throw JSONException carrying the response's "message"
 * if the raw text contains "errCode" or "subErrCode". Both rewrap any failure during parsing as
 * JSONException, so callers handle one exception type. When "success" is false they return a blank
 * model or an empty list without error. Unit, logoUrl, distanceNew and flag_auth are filled only
 * through setters.
 */
package com.renlarel.ilife.ahibernate.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.JsonParser;
import unnamed.JsonWrapper;

public class SiteModel extends BaseModle implements JsonParser<SiteModel> {

	private static final long serialVersionUID = 2476800801612192768L;
	private Long compId;
	private String compName;
	private String compTel;
	private String compMobile;
	private int flag_auth;
	private String distance_num;// 距离
	private String netName;// 网点名称
	private Long compTypeNum;// 类型编号
	private String netPhone;// 网点电话
	private Long netId;// 网点Id
	private String compPhone;
	private String firstLetter;// 名字首字母
	private String unit;// 单位
	private String logoUrl;// logo
	private String distanceNew;//新的距离
	
	public String getDistanceNew() {
		return distanceNew;
	}

	public void setDistanceNew(String distanceNew) {
		this.distanceNew = distanceNew;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getCompPhone() {
		return compPhone;
	}

	public void setCompPhone(String compPhone) {
		this.compPhone = compPhone;
	}

	public String getFirstLetter() {
		return firstLetter;
	}

	public void setFirstLetter(String firstLetter) {
		this.firstLetter = firstLetter;
	}

	public Long getCompTypeNum() {
		return compTypeNum;
	}

	public void setCompTypeNum(Long compTypeNum) {
		this.compTypeNum = compTypeNum;
	}

	public Long getCompId() {
		return compId;
	}

	public void setCompId(Long compId) {
		this.compId = compId;
	}

	public Long getNetId() {
		return netId;
	}

	public void setNetId(Long netId) {
		this.netId = netId;
	}

	public String getCompName() {
		return compName;
	}

	public void setCompName(String compName) {
		this.compName = compName;
	}

	public String getCompTel() {
		return compTel;
	}

	public void setCompTel(String compTel) {
		this.compTel = compTel;
	}

	public String getCompMobile() {
		return compMobile;
	}

	public void setCompMobile(String compMobile) {
		this.compMobile = compMobile;
	}

	public int getFlag_auth() {
		return flag_auth;
	}

	public void setFlag_auth(int flag_auth) {
		this.flag_auth = flag_auth;
	}

	public String getDistance_num() {
		return distance_num;
	}

	public void setDistance_num(String distance_num) {
		this.distance_num = distance_num;
	}

	public String getNetName() {
		return netName;
	}

	public void setNetName(String netName) {
		this.netName = netName;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	public String getNetPhone() {
		return netPhone;
	}

	public void setNetPhone(String netPhone) {
		this.netPhone = netPhone;
	}

	@Override
	public SiteModel parseJSON(String response) throws JSONException {

		SiteModel siteModel = new SiteModel();

		// This is a substring test on the raw text, so either word appearing anywhere, even inside
		// a value, sends the response down the error path.
		if (response.contains("errCode") || response.contains("subErrCode")) {

			JsonWrapper jh = new JsonWrapper(response);
			throw new JSONException(jh.getString("message"));
		}

		try {

			JsonWrapper jh = new JsonWrapper(response);
			System.out.println("----siteModel----response:" + response);

			// With success false, the new model is returned with every field still null or 0.
			if (jh.getBoolean("success")) {
				// 获取站点信息
				JSONObject setSiteJson = jh.getJSONObject("data");
				JsonWrapper jh1 = new JsonWrapper(setSiteJson);

				siteModel.setCompId(jh1.getLong("compId"));
				siteModel.setCompName(jh1.getString("compName"));
				siteModel.setCompMobile(jh1.getString("compMobile"));
				siteModel.setCompPhone(jh1.getString("compPhone"));
				siteModel.setNetPhone(jh1.getString("netPhone"));
				siteModel.setNetId(jh1.getLong("netId"));
				// compTypeNum arrives as text; a non-numeric value throws NumberFormatException,
				// which the RuntimeException catch turns into JSONException.
				siteModel.setCompTypeNum(Long.parseLong(jh1
						.getString("compTypeNum")));
				// Distance is read as a double and stored as text by concatenation, so 2 becomes
				// "2.0" and 1.5 becomes "1.5".
				siteModel.setDistance_num(jh1.getDouble("distance") + "");

			}

		} catch (RuntimeException e) {
			// Only the message survives; the original exception type and stack trace are dropped.
			throw new JSONException(e.getMessage());
		} catch (JSONException e) {
			// JSONException is rewrapped the same way, keeping just its message.
			throw new JSONException(e.getMessage());
		}

		return siteModel;
	}

	@Override
	public SiteModel parseJSON(String json, String len) throws JSONException {
		// Always returns null; single records go through the one-argument overload.
		return null;
	}

	/**
	 * 解析站点列表
	 * 
	 * @param compTypeNum 类型编号
	 */
	public List<SiteModel> parseJSONList(String response,
			String compTypeNum) throws JSONException 
	{
		// compTypeNum is applied to every item rather than read per element, so "3" gives 3 on all
		// entries. A non-numeric value fails on the first element as JSONException, and is never
		// parsed when the data array is empty.
		List<SiteModel> list = new ArrayList<SiteModel>();

		if (response.contains("errCode") || response.contains("subErrCode")) {
			JsonWrapper jh = new JsonWrapper(response);
			throw new JSONException(jh.getString("message"));
		}

		try {

			JsonWrapper jh = new JsonWrapper(response);

			// With success false the empty list is returned, just as for an empty data array.
			if (jh.getBoolean("success")) {
				JSONArray setCourierListJson = jh.getJSONArray("data");

				// Items are added in array order, one new SiteModel per element.
				for (int i = 0; i < setCourierListJson.length(); i++) {
					SiteModel siteModel = new SiteModel();
					JsonWrapper jh1 = new JsonWrapper(
							setCourierListJson.getJSONObject(i));
					siteModel.setCompId(jh1.getLong("compId"));
					siteModel.setCompName(jh1.getString("compName"));
					siteModel.setCompMobile(jh1.getString("compMobile"));
					siteModel.setCompPhone(jh1.getString("compPhone"));
					siteModel.setNetPhone(jh1.getString("netPhone"));
					siteModel.setNetId(jh1.getLong("netId"));
					// Unlike parseJSON, the list parser reads firstLetter but does not read
					// compTypeNum from the element.
					siteModel.setFirstLetter(jh1.getString("firstLetter"));

					siteModel.setCompTypeNum(Long.parseLong(compTypeNum));
					siteModel.setDistance_num(jh1.getDouble("distance") + "");

					list.add(siteModel);
				}
			}

		} catch (RuntimeException e1) {
			throw new JSONException(e1.getMessage());
		} catch (JSONException e1) {
			throw new JSONException(e1.getMessage());
		}

		return list;
	}

}
