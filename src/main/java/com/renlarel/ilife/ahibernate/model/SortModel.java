/*
 * Pairs one BlankEntry with its sort letters; this class can set both values but never reads them
 * back.
 */
package com.renlarel.ilife.ahibernate.model;

/**
 * 带拼音首字母的银行条目
 */
public class SortModel {
	private String sortLetters;
	private BlankEntry eContactsInfo;

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public void setEContactsInfo(BlankEntry eContactsInfo) {
		this.eContactsInfo = eContactsInfo;
	}
}
