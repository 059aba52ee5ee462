/*
 * Holds one row of the dic_address table: each field is tied by @Column to the column named there,
 * and add_id is marked as the key by @Id. The fields are package-private, are reached through
 * plain getters and setters, and the class has no parsing or other behaviour of its own.
 */
package com.renlarel.ilife.ahibernate.model;

import com.renlarel.ilife.ahibernate.util.Column;
import com.renlarel.ilife.ahibernate.util.Id;
import com.renlarel.ilife.ahibernate.util.Table;

/**
 * 地址对应的model
 * 
 */
@Table(name = "dic_address")
public class AddressModle {

	/**
	 * add_id is this class's own key column, so it does not extend BaseModle and does not inherit
	 * that class's int id column.
	 */
	@Column(name = "add_id")
	@Id
	long addId;

	@Column(name = "add_code")
	String addCode;

	@Column(name = "add_name")
	String addName;

	@Column(name = "parent_id")
	int parentId;

	@Column(name = "add_level")
	int addLevel;

	public long getAddId() {
		return addId;
	}

	public void setAddId(long addId) {
		this.addId = addId;
	}

	public String getAddCode() {
		return addCode;
	}

	public void setAddCode(String addCode) {
		this.addCode = addCode;
	}

	public String getAddName() {
		return addName;
	}

	public void setAddName(String addName) {
		this.addName = addName;
	}

	public int getParentId() {
		return parentId;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	public int getAddLevel() {
		return addLevel;
	}

	public void setAddLevel(int addLevel) {
		this.addLevel = addLevel;
	}

}
