package com.renlarel.ilife.view;

/**
 * 对话框按钮的点击回调
 */
public interface DialogOnClickListener {

	/**
	 * 方法名： Yes 方法的功能：点击第一个按钮
	 */
	public void Yes();

	/**
	 * 方法名： No 方法的功能：点击第二个按钮
	 */
	public void No();
}
