/*
 * Holds one read-only int colormode, which is 0 until it is filled in.
 */
package owon.sdk.entity;

public class SmartLightColorModeBean extends BaseBean {

	private int colormode;

	public int getColormode() {
		return colormode;
	}
}
