/*
 * Holds a light's colour-capability int, and because the field is public it can also be written
 * directly.
 */
package owon.sdk.entity;

public class SmartLightColorCapabilityBean extends BaseBean {

	public int colorCapability;

	public int getColorCapability() {
		return colorCapability;
	}
}
