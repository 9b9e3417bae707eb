/*
 * One catalogue row as AirConditionDao builds it: the brand in factoryName, the model in
 * remoteModel, and the third CSV column parsed into code.
 */
package owon.sdk.entity;

public class AirConditionFactoryBean {

	private int code;
	private String factoryName;
	private String remoteModel;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getFactoryName() {
		return factoryName;
	}

	public void setFactoryName(String factoryName) {
		this.factoryName = factoryName;
	}

	public String getRemoteModel() {
		return remoteModel;
	}

	public void setRemoteModel(String remoteModel) {
		this.remoteModel = remoteModel;
	}
}
