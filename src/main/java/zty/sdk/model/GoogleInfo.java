/*
 * A bean of five string properties, each with a getter and setter. Under bean naming its getters
 * give property names such as product_id and pay_no, with the underscores kept.
 */
package zty.sdk.model;

/**
 * An order as the server made it, for Google Play billing.
 */
public class GoogleInfo {
	private String sign;
	private String publicKey;
	private String product_id;
	private String pay_no;
	private String result;

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getPublicKey() {
		return publicKey;
	}

	public void setPublicKey(String publicKey) {
		this.publicKey = publicKey;
	}

	public String getProduct_id() {
		return product_id;
	}

	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}

	public String getPay_no() {
		return pay_no;
	}

	public void setPay_no(String pay_no) {
		this.pay_no = pay_no;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}
}
