/*
 * Holds an entry's name and sort letters; only the name has a setter here.
 */
package com.renlarel.ilife.ahibernate.model;

/**
 * 银行名称条目
 */
public class BlankEntry {
	private String name;
	private String sortLetters;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSortLetters() {
		return sortLetters;
	}
}
