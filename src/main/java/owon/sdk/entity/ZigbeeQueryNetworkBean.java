/*
 * Holds a Zigbee network's read-only PAN ID and radio channel as ints.
 */
package owon.sdk.entity;

public class ZigbeeQueryNetworkBean extends BaseBean {

	private int panID;
	private int radioChannel;

	public int getPanID() {
		return panID;
	}

	public int getRadioChannel() {
		return radioChannel;
	}
}
