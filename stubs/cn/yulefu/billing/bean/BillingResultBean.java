// Stand-in for the Yulefu SDK's billing result: the billing code and the CP parameter it was for.
package cn.yulefu.billing.bean;

public class BillingResultBean {

	private final String billingCode;
	private final String cpParam;

	public BillingResultBean(String billingCode, String cpParam) {
		this.billingCode = billingCode;
		this.cpParam = cpParam;
	}

	public String getBillingCode() {
		return billingCode;
	}

	public String getCpParam() {
		return cpParam;
	}
}
