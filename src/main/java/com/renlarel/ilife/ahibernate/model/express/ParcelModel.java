/*
 * Mutable holder of one parcel in a broadcast: parcel and address ids, the address text and the
 * weight, all Strings; the two ids have setters only.
 */
package com.renlarel.ilife.ahibernate.model.express;

/**
 * 广播中的包裹
 */
public class ParcelModel {
	private String parcelId;
	private String addressId;
	private String address;
	private String weigth;

	public void setParcelId(String parcelId) {
		this.parcelId = parcelId;
	}

	public void setAddressId(String addressId) {
		this.addressId = addressId;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getWeigth() {
		return weigth;
	}

	public void setWeigth(String weigth) {
		this.weigth = weigth;
	}
}
