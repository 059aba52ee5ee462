/*
 * Serializable bean for a named group of products with a code, a remark, a Boolean flag and a
 * product list.
 */
package unnamed;

import com.renlarel.ilife.ahibernate.model.ProductModel;

import java.io.Serializable;
import java.util.ArrayList;

public class ProductGroup implements Serializable {
	private static final long serialVersionUID = -474166059295438534L;

	private String name;

	private String code;

	private String remark;

	/**
	 * Starts as false rather than null, though setFlag accepts null.
	 */
	private Boolean flag = false;

	/**
	 * Null until setProducts is called. getProducts returns this same list, so changes made
	 * through it are seen by the group.
	 */
	private ArrayList<ProductModel> products;

	public Boolean getFlag() {
		return flag;
	}

	public void setFlag(Boolean flag) {
		this.flag = flag;
	}

	public ArrayList<ProductModel> getProducts() {
		return products;
	}

	public void setProducts(ArrayList<ProductModel> products) {
		this.products = products;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

}
