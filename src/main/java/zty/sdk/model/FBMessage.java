/*
 * rows is typed Object, so it holds the JSON value as parsed, not a Row.
 */
package zty.sdk.model;

/**
 * Answer of qregister and thirdlogin: rows holds one Row.
 */
public class FBMessage {
	private Object rows;

	public Object getRows() {
		return rows;
	}

	public void setRows(Object rows) {
		this.rows = rows;
	}
}
