// Stand-in for the Yulefu SDK's award: its id, class and value.
package cn.yulefu.billing.bean;

public class AwardBean {

	private final int awardId;
	private final int awardClass;
	private final int awardValue;

	public AwardBean(int awardId, int awardClass, int awardValue) {
		this.awardId = awardId;
		this.awardClass = awardClass;
		this.awardValue = awardValue;
	}

	public int getAwardId() {
		return awardId;
	}

	public int getAwardClass() {
		return awardClass;
	}

	public int getAwardValue() {
		return awardValue;
	}
}
