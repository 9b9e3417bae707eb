/*
 * Holds the 1154 color reply; BeanConverter fills colorX and colorY by name.
 */
package owon.sdk.entity;

public class z_UpdateLightColorBean extends BaseBean {

	public int colorX;
	public int colorY;

	public int getColorX() {
		return colorX;
	}

	public int getColorY() {
		return colorY;
	}
}
