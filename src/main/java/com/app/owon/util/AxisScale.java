package com.app.owon.util;

import java.math.BigDecimal;

public class AxisScale {

	/**
	 * Calculate scale of axis with the giving maximum value .
	 * 
	 * @param max maximum value
	 * @return Values of axis .
	 */
	public static double[] computeAxisSteps(double max) {
		// Six ticks from 0. Up to 1 they step by 0.2, from above 1 to 10 by 2, and above 10 by
		// 5*(int)(max/25+1). Example: 60 gives 0, 15, ..., 75.
		double[] axisSteps = new double[6];

		if (max <= 1) {
			for (int i = 0; i < axisSteps.length; i++) {
				// new BigDecimal(0.2) holds the exact binary double, so setScale(2) is needed to
				// get clean ticks.
				BigDecimal bigDecimal = new BigDecimal(i).multiply(new BigDecimal(0.2)).setScale(2, BigDecimal.ROUND_HALF_UP);
				axisSteps[i] = bigDecimal.doubleValue();
			}
		}
		if (max <= 10 && max > 1) {
			for (int i = 0; i < axisSteps.length; i++) {
				BigDecimal bigDecimal = new BigDecimal(i).multiply(new BigDecimal(2)).setScale(2, BigDecimal.ROUND_HALF_UP);
				axisSteps[i] = bigDecimal.doubleValue();
			}
		}
		if (max > 10) {
			int x = (int) (max / 25 + 1);
			for (int i = 0; i < axisSteps.length; i++) {
				axisSteps[i] = new BigDecimal(i).multiply(new BigDecimal(x)).multiply(new BigDecimal(5)).setScale(2, BigDecimal.ROUND_HALF_UP)
						.doubleValue();
			}
		}
		return axisSteps;
	}

	/**
	 * Get the scale of y axis of the curve graph .
	 * 
	 * @param max maximum value
	 * @return step size of the y axis
	 */
	public static double computeStepSize(double max) {
		// Returns the top tick of computeAxisSteps divided by 25: 0.04, 0.4, or (int)(max/25+1).
		// The ranges must stay in step with that method.
		double size = 0;
		if (max <= 1) {
			BigDecimal b1 = new BigDecimal(1);
			BigDecimal b2 = new BigDecimal(25);
			size = b1.divide(b2).doubleValue();
		} else if (max <= 10 && max > 1) {
			BigDecimal b1 = new BigDecimal(10);
			BigDecimal b2 = new BigDecimal(25);
			size = b1.divide(b2).doubleValue();
		} else {
			size = (int) (max / 25 + 1);
		}
		return size;
	}
}
