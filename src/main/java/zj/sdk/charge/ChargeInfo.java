/*
 * Holds one billing entry read from config XML: its name, two tip texts and the fee code.
 */
package zj.sdk.charge;

public class ChargeInfo {
	private String name;
	private String tip1;
	private String tip2;
	private String code;
	/**
	 * Maps an XML tag to the field it fills, with feeCode filling code; any other tag is ignored,
	 * so putValue("Operators_yd", v) changes nothing.
	 */
	public void putValue(String tag, String node){
		if("name".equals(tag)){
			setName(node);
		} else if("tip1".equals(tag)){
			setTip1(node);
		} else if("tip2".equals(tag)){
			setTip2(node);
		} else if("feeCode".equals(tag)){
			setCode(node);
		}
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getCode() {
		return code;
	}
	public void setTip2(String tip2) {
		this.tip2 = tip2;
	}
	public String getTip2() {
		return tip2;
	}
	public void setTip1(String tip1) {
		this.tip1 = tip1;
	}
	public String getTip1() {
		return tip1;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getName() {
		return name;
	}
}
