/*
 * Maps between two parallel tables. steps holds 0.0 to 46.0 in half steps, scaled by 100, and
 * values holds codes scaled by 100. toCode rounds a double to the nearest half and looks up its
 * code; fromCode reverses the lookup. Entries pair by index, so both arrays must keep the same
 * length.
 */
package com.app.owon.util;

public class ValueTable {

	private static int[] steps = new int[] { 0, 50, 100, 150, 200, 250, 300, 350, 400, 450, 500, 550, 600, 650, 700,
			750, 800, 850, 900, 950, 1000, 1050, 1100, 1150, 1200, 1250, 1300, 1350, 1400, 1450, 1500, 1550, 1600,
			1650, 1700, 1750, 1800, 1850, 1900, 1950, 2000, 2050, 2100, 2150, 2200, 2250, 2300, 2350, 2400, 2450, 2500,
			2550, 2600, 2650, 2700, 2750, 2800, 2850, 2900, 2950, 3000, 3050, 3100, 3150, 3200, 3250, 3300, 3350, 3400,
			3450, 3500, 3550, 3600, 3650, 3700, 3750, 3800, 3850, 3900, 3950, 4000, 4050, 4100, 4150, 4200, 4250, 4300,
			4350, 4400, 4450, 4500, 4550, 4600 };

	private static int[] values = new int[] { 3200, 3300, 3400, 3500, 3600, 3700, 3700, 3800, 3900, 4000, 4100, 4200,
			4300, 4400, 4500, 4600, 4600, 4700, 4800, 4900, 5000, 5100, 5200, 5300, 5400, 5500, 5500, 5600, 5700, 5800,
			5900, 6000, 6100, 6200, 6300, 6400, 6400, 6500, 6600, 6700, 6800, 6900, 7000, 7100, 7200, 7300, 7300, 7400,
			7500, 7600, 7700, 7800, 7900, 8000, 8100, 8200, 8200, 8300, 8400, 8500, 8600, 8700, 8800, 8900, 9000, 9100,
			9100, 9200, 9300, 9400, 9500, 9600, 9700, 9800, 9900, 10000, 10000, 10100, 10200, 10300, 10400, 10500,
			10600, 10700, 10800, 10900, 10900, 11000, 11100, 11200, 11300, 11400, 11500 };

	public static int toCode(double value) {
		String str = value + "";
		int dot = str.indexOf(".");
		// Only the first digit after the point is used: 0-2 round down to .0, 3-7 go to .5, and
		// 8-9 round up to the next whole number. Example: 1.3 gives key 150, index 3, value 3500,
		// result 35.
		int target = Integer.valueOf(str.substring(dot + 1, dot + 2));
		int integer = (int) value;
		if (target >= 0 && target <= 2) {
			target = 0;
		} else if (target >= 3 && target <= 7) {
			target = 5;
		} else if (target == 8 || target == 9) {
			integer++;
			target = 0;
		}
		int key = integer * 100 + target * 10;
		int rint = 0;
		for (int i = 0; i < steps.length; i++) {
			if (key == steps[i]) {
				rint = values[i];
				break;
			}
		}
		// A key that is not in steps leaves rint at 0, so the result is 0.
		return rint / 100;
	}

	public static double fromCode(int code) {
		int key = code * 100;
		int step = 0;
		// Some codes appear twice in values, and the first match wins: 37 gives 2.5, not 3.0. An
		// unmatched code returns 0.0.
		for (int i = 0; i < values.length; i++) {
			if (key == values[i]) {
				step = steps[i];
				break;
			}
		}
		return step / 100.0;
	}
}
