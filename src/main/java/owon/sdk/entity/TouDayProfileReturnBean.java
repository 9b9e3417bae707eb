package owon.sdk.entity;

/**
 * Reply to one day profile (1066), in the form 1067 saves it: months and weekdays as 1-based
 * lists, special days as month * 100 + day with their names, and the periods' start minutes and
 * price ids.
 */
public class TouDayProfileReturnBean extends BaseBean {

	private String name;
	private int[] days;
	private int[] months;
	private int[] specialDays;
	private String[] specialDayNames;
	private int[] periodStart;
	private int[] periodId;

	public String getName() {
		return name;
	}

	public int[] getDays() {
		return days;
	}

	public int[] getMonths() {
		return months;
	}

	public int[] getSpecialDays() {
		return specialDays;
	}

	public String[] getSpecialDayNames() {
		return specialDayNames;
	}

	public int[] getPeriodStart() {
		return periodStart;
	}

	public int[] getPeriodId() {
		return periodId;
	}
}
