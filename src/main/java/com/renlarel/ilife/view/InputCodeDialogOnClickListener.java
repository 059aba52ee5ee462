package com.renlarel.ilife.view;

/**
 * Yes gets the trimmed field text. Neither callback closes the dialog.
 */
public interface InputCodeDialogOnClickListener {
	/**
	 * 确定
	 * @param inputPasw 输入的内容
	 */
	void Yes(String inputPasw);
	
	/**
	 * 取消
	 */
	void No();
}
