/*
 * Stores one courier as a row of the ExpressModel table, inherits the int id column from
 * BaseModle, and builds a model from two JSON shapes. parseJSON(String) reads the member-prefixed
 * keys and imageUrl. parsejson(JSONObject) reads the expMember-prefixed keys and imgUrl, and also
 * copies "id" into courierId. Both parsers turn the numeric distance into text and set the auth
 * flag from casMemberId in the same way. Neither parser fills compName, distanceNew or unit; those
 * are set only through their setters.
 */
package com.renlarel.ilife.ahibernate.model;

import android.text.TextUtils;

import com.renlarel.ilife.ahibernate.util.Column;
import com.renlarel.ilife.ahibernate.util.Table;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.JsonParser;
import unnamed.JsonWrapper;

/**
 * ExpressModel表对应的Model
 */
@Table(name = "ExpressModel")
public class ExpressModel extends BaseModle implements JsonParser<ExpressModel> {

	
	private static final long serialVersionUID = -1373131446510236536L;

	// 快递员名称
	@Column(name = "COURIER_NAME")
	private String courierName;

	// 快递员电话
	@Column(name = "COURIER_MOBILE")
	private String courierMobile;

	// 快递员公司
	@Column(name = "COMP_NAME")
	private String compName;


	// 快递员id
	@Column(name = "COURIER_ID")
	private String courierId;
	// 网点名称
	@Column(name = "NET_NAME")
	private String netName;
	// 网点id
	@Column(name = "NET_ID")
	private String netId;
	// 头像地址
	@Column(name = "HEAD_IMAGE_URL")
	private String head_imageUrl;
	
	//是否认证
	@Column(name = "FLAG_AUTH")
	private int flag_auth;
	
	//距离
	@Column(name = "DISTANCE")
	private String distance_num;
	
	/**
	 * flag_auth is 1 when the source had a casMemberId other than "" or "0", and 0 otherwise, as
	 * both parsers set it.
	 */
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

	/**
	 * A null or empty string returns null instead of throwing. Otherwise a JSONException raised
	 * while reading passes to the caller, because nothing in this method catches it.
	 */
	@Override
	public ExpressModel parseJSON(String json) throws JSONException {

		ExpressModel temp = null;
		if (!TextUtils.isEmpty(json)) {
			temp = new ExpressModel();
			JsonWrapper jsonWrapper = new JsonWrapper(json);
			temp.setCourierName(jsonWrapper.getString("memberName"));
			temp.setCourierMobile(jsonWrapper.getString("memberPhone"));
			temp.setNetId(jsonWrapper.getString("netId"));
			temp.setNetName(jsonWrapper.getString("netName"));
			temp.setHead_imageUrl(jsonWrapper.getString("imageUrl"));
			System.out.println("----当前的距离："+jsonWrapper.getDouble("distance"));
			// Concatenating with "" turns the double into its Java text form, so 1.5 gives "1.5"
			// and 2 gives "2.0"; DISTANCE is therefore stored as a string.
			temp.setDistance_num(""+jsonWrapper.getDouble("distance"));
			
			// Both "" and "0" in casMemberId give flag 0, and any other value, such as "123",
			// gives 1.
			if("".equals(jsonWrapper.getString("casMemberId"))||"0".equals(jsonWrapper.getString("casMemberId"))){
	        	temp.setFlag_auth(0);
	        }else{
	        	temp.setFlag_auth(1);
	        }

		}
		return temp;
	}

	@Override
	public ExpressModel parseJSON(String json, String table)
			throws JSONException {
		return null;
	}
	public String getCourierName() {
		return courierName;
	}

	public void setCourierName(String courierName) {
		this.courierName = courierName;
	}

	public String getCourierMobile() {
		return courierMobile;
	}

	public void setCourierMobile(String courierMobile) {
		this.courierMobile = courierMobile;
	}
	public String getCompName() {
		return compName;
	}

	public void setCompName(String compName) {
		this.compName = compName;
	}


	public String getCourierId() {
		return courierId;
	}

	public void setCourierId(String courierId) {
		this.courierId = courierId;
	}
	
    public String getNetName() {
        return netName;
    }

    public void setNetName(String netName) {
        this.netName = netName;
    }

    public String getNetId() {
        return netId;
    }

    public void setNetId(String netId) {
        this.netId = netId;
    }
    

    public String getHead_imageUrl() {
        return head_imageUrl;
    }
    

    public void setHead_imageUrl(String head_imageUrl) {
        this.head_imageUrl = head_imageUrl;
    }

	/**
	 * Takes an object that is already parsed, and null gives null. A JSONException is caught and
	 * printed, so the caller gets a model holding only the fields set before the failing key, not
	 * null.
	 */
	public ExpressModel parsejson(JSONObject json) {
		ExpressModel temp = null;
		if (null != json) {
			temp = new ExpressModel();
			try {
				JsonWrapper jsonWrapper = new JsonWrapper(json);
				temp.setCourierId(jsonWrapper.getString("id"));
				temp.setCourierName(jsonWrapper.getString("expMemberName"));
				temp.setCourierMobile(jsonWrapper.getString("expMemberPhone"));
				temp.setNetId(jsonWrapper.getString("netId"));
				temp.setNetName(jsonWrapper.getString("netName"));
				temp.setHead_imageUrl(jsonWrapper.getString("imgUrl"));
				System.out.println("----当前的距离："+jsonWrapper.getDouble("distance"));
				temp.setDistance_num(""+jsonWrapper.getDouble("distance"));
				
				if("".equals(jsonWrapper.getString("casMemberId"))||"0".equals(jsonWrapper.getString("casMemberId"))){
		        	temp.setFlag_auth(0);
		        }else{
		        	temp.setFlag_auth(1);
		        }

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return temp;
	}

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

	private String distanceNew;
	private String unit;

}
