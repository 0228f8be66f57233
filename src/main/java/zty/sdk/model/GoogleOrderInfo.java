/*
 * GameSDK.startPay has the order answer's data parsed into this class; orderInfo, typed Object,
 * keeps that JSON as parsed.
 */
package zty.sdk.model;

/**
 * Answer of order: orderInfo holds one GoogleInfo.
 */
public class GoogleOrderInfo {
	private Object orderInfo;

	public Object getOrderInfo() {
		return orderInfo;
	}

	public void setOrderInfo(Object orderInfo) {
		this.orderInfo = orderInfo;
	}
}
