/*
 * Base class for stored models. It supplies an int key column "id", exposed as
 * getLocalId/setLocalId rather than getId. It also has two fields with no @Column that subclasses
 * such as ExpressModel inherit.
 */
package com.renlarel.ilife.ahibernate.model;

import com.renlarel.ilife.ahibernate.util.Column;
import com.renlarel.ilife.ahibernate.util.Id;

import java.io.Serializable;

/**
 * 数据库对应的id
 * @ClassName:     {@link BaseModle}  
 */
public class BaseModle implements Serializable {

	private static final long serialVersionUID = -1996208067552486904L;

	/** id */
	@Id
	@Column(name = "id")
	private int id;

	protected String cacheKey;
	/**
	 * Starts true, so a new model reports isSwipeFlag() true until it is set otherwise.
	 */
	private boolean swipeFlag = true;

	public int getLocalId() {
		return id;
	}

	public void setLocalId(int id) {
		this.id = id;
	}

	public String getCacheKey() {
		return cacheKey;
	}

	public void setCacheKey(String cacheKey) {
		this.cacheKey = cacheKey;
	}

	public boolean isSwipeFlag() {
		return swipeFlag;
	}

	public void setSwipeFlag(boolean swipeFlag) {
		this.swipeFlag = swipeFlag;
	}
	
	
}
