package com.rennolin.shaob.modle.dao.table;

/**
 * One row of the key/value table that DaoUtil keeps: a key and its value as Gson JSON.
 */
public class Model {
	private String key;
	private String value;

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
