/*
 * Holds a two-dimensional Boolean grid in temps. The cells are objects, so any cell may be null.
 */
package owon.sdk.entity;

import java.io.Serializable;

public class MonthAndDay implements Serializable {

	private Boolean[][] temps;

	public Boolean[][] getTemps() {
		return temps;
	}

	public void setTemps(Boolean[][] temps) {
		this.temps = temps;
	}
}
