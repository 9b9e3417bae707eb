/*
 * Converts colours between Android ARGB ints, chromaticity pairs scaled by 65536, a 0 to 100 hue
 * scale, and reciprocal colour temperatures (one million divided by kelvin) capped at 370. rgbToXy
 * and colorTemperatureFromXy share one pipeline: sRGB channels are linearised and turned into XYZ,
 * and XYZ goes to chromaticity or back. colorTemperatureFromXy matches a point against a table of
 * isotemperature lines, and kelvinToXy goes the other way with a daylight-locus polynomial.
 * Nothing is stored in fields, so the methods can be called in any order, and the single-value
 * wrappers each redo the whole conversion.
 */
package owon.sdk.util;

import android.graphics.Color;
import android.util.Log;

import java.lang.reflect.Array;
import java.util.ArrayList;

public class ColorConverter {
    /**
     * Takes x and y as plain fractions, not scaled by 65536. It rebuilds XYZ with lightness 0..255
     * mapped to Y 0..100, converts to gamma-encoded sRGB clamped to 0..255, and reads the HSV hue.
     * It returns (1 - hue/360) * 100 truncated, so hue 0 gives 100 and hue 90 gives 75.
     */
    public int hueFromXyY(int lightness, double x, double y) {
        Log.i("yyyyyyyy", "" + y);
        // Y = lightness * 100 / 255, and X and Z follow from X = Y/y*x and Z = (1-x-y)*Y/y.
        double d2 = (lightness * 100) / 255.0d;
        double d3 = (d2 / y) * x;
        double d4 = ((1.0d - x) - y) * (d2 / y);
        double d5 = d3 / 100.0d;
        double d6 = d2 / 100.0d;
        double d7 = d4 / 100.0d;
        // Inverse of the matrix in rgbToXy: linear XYZ on a 0..1 scale to linear R, G and B.
        double d8 = ((d5 * 3.2406d) + (d6 * -1.5372d)) + (d7 * -0.4986d);
        double d9 = (d5 * -0.9689d) + (d6 * 1.8758d) + (d7 * 0.0415d);
        double d10 = (d5 * 0.0557d) + (d6 * -0.204d) + (d7 * 1.057d);
        // sRGB encoding: a 1/2.4 power curve above 0.0031308 and a linear 12.92 slope below it.
        double pow = d8 > 0.0031308d ? (1.055d * Math.pow(d8, 0.4166666666666667d)) - 0.055d : d8 * 12.92d;
        double pow2 = d9 > 0.0031308d ? (Math.pow(d9, 0.4166666666666667d) * 1.055d) - 0.055d : d9 * 12.92d;
        double pow3 = d10 > 0.0031308d ? (Math.pow(d10, 0.4166666666666667d) * 1.055d) - 0.055d : d10 * 12.92d;
        int argb = Color.argb(1, Math.max(0, Math.min(255, (int) (pow * 255.0d))), Math.max(0, Math.min(255, (int) (pow2 * 255.0d))), Math.max(0, Math.min(255, (int) (pow3 * 255.0d))));
        float[] fArr = new float[3];
        Color.colorToHSV(argb, fArr);
        // Negating the hue and adding a full turn mirrors the angle, so dividing by 2π gives 1 -
        // hue/360 in (0, 1].
        float radians = (float) (Math.toRadians(-fArr[0]) + 6.283185307179586d);
        float f = (float) (radians / 6.283185307179586d);
        Log.e("memeda", "memeda parse " + x + " " + y + " " + d3 + " " + d2 + " " + d4 + " " + pow + " " + pow2 + " " + pow3 + " " + argb + " " + radians + " " + f);
        return (int) (f * 100.0f);
    }

    /**
     * Returns one row {x, y}, each a chromaticity fraction times 65536 truncated. For white
     * (0xFFFFFF), XYZ is 95.05, 100, 108.9, giving x ≈ 0.3127 and y ≈ 0.3290, which come out as
     * about 20494 and 21561. For black, X+Y+Z is 0, both ratios are NaN, and the int casts turn
     * them into 0.
     */
    public int[][] rgbToXy(int i) {
        int[][] iArr = (int[][]) Array.newInstance(Integer.TYPE, 1, 2);
        int red = Color.red(i);
        int green = Color.green(i);
        int blue = Color.blue(i);
        Log.e("memedacolor", "memedar=" + red + " g=" + green + " b=" + blue);
        double d = ((double) red) / 255.0d;
        double d2 = ((double) green) / 255.0d;
        double d3 = ((double) blue) / 255.0d;
        // Undoes the sRGB transfer curve per channel: a 2.4 power above 0.04045 and a division by
        // 12.92 below it. This gives linear light before the matrix.
        if (d > 0.04045d) {
            d = Math.pow((d + 0.055d) / 1.055d, 2.4d);
        } else {
            d /= 12.92d;
        }
        if (d2 > 0.04045d) {
            d2 = Math.pow((d2 + 0.055d) / 1.055d, 2.4d);
        } else {
            d2 /= 12.92d;
        }
        if (d3 > 0.04045d) {
            d3 = Math.pow((d3 + 0.055d) / 1.055d, 2.4d);
        } else {
            d3 /= 12.92d;
        }
        double d4 = d * 100.0d;
        double d5 = d2 * 100.0d;
        double d6 = d3 * 100.0d;
        // Linear RGB (scaled to 0..100) to CIE XYZ with the sRGB/D65 matrix, so Y is the luminance
        // row.
        double d7 = (0.4124d * d4) + (0.3576d * d5) + (0.1805d * d6);
        double d8 = (0.2126d * d4) + (0.7152d * d5) + (0.0722d * d6);
        double d9 = (d4 * 0.0193d) + (d5 * 0.1192d) + (d6 * 0.9505d);
        // Chromaticity is each tristimulus value over X+Y+Z, so brightness cancels out.
        double d10 = d7 / ((d7 + d8) + d9);
        double d11 = d8 / ((d7 + d8) + d9);
        Log.e("memedacolor", "memedax=" + d10 + " y=" + d11 + " X=" + d7 + " Y=" + d8 + " Z=" + d9);
        iArr[0][0] = (int) (65536.0d * d10);
        iArr[0][1] = (int) (d11 * 65536.0d);
        return iArr;
    }

    /**
     * Runs the full rgbToXy conversion and keeps only x. Calling both xFromRgb and yFromRgb
     * converts twice.
     */
    public int xFromRgb(int i) {
        return rgbToXy(i)[0][0];
    }

    public int yFromRgb(int i) {
        return rgbToXy(i)[0][1];
    }

    /**
     * x and y come in scaled by 65536. The result is one million over the estimated kelvin,
     * clamped to 0..370. It returns -1 when X, Y and Z are all below 1e-20 (zero lightness), and
     * 370 when no bracketing line is found.
     */
    public int colorTemperatureFromXy(int lightness, double x, double y) {
        double d = x / 65536.0d;
        double d2 = y / 65536.0d;
        double d3 = (100 * lightness) / 255.0d;
        double d4 = (d3 / d2) * d;
        double d5 = ((1.0d - d) - d2) * (d3 / d2);
        // Reciprocal temperatures belonging to the isotemperature lines below
        double[] dArr = {Double.MIN_NORMAL, 0.00001d, 0.00002d, 0.00003d, 0.00004d, 0.00005d, 0.00006d, 0.00007d, 0.00008d, 0.00009d, 0.0001d, 0.000125d, 0.00015d, 0.000175d, 0.0002d, 0.000225d, 0.00025d, 0.000275d, 0.0003d, 0.000325d, 0.00035d, 0.000375d, 0.0004d, 0.000425d, 0.00045d, 0.000475d, 0.0005d, 0.000525d, 0.00055d, 0.000575d, 0.0006d};
        ArrayList arrayList = new ArrayList();
        // One isotemperature line: its point (u, v) in the CIE 1960 uv plane and its slope. Entry
        // i pairs with dArr[i], and both tables hold 31 entries, matching the loop bound.
        class CurvePoint {
            double u;
            double v;
            double slope;
        }
        CurvePoint curvePoint = new CurvePoint();
        curvePoint.u = 0.18006d;
        curvePoint.v = 0.26352d;
        curvePoint.slope = -0.24341d;
        arrayList.add(curvePoint);
        CurvePoint curvePoint2 = new CurvePoint();
        curvePoint2.u = 0.18066d;
        curvePoint2.v = 0.26589d;
        curvePoint2.slope = -0.25479d;
        arrayList.add(curvePoint2);
        CurvePoint curvePoint3 = new CurvePoint();
        curvePoint3.u = 0.18133d;
        curvePoint3.v = 0.26846d;
        curvePoint3.slope = -0.26876d;
        arrayList.add(curvePoint3);
        CurvePoint curvePoint4 = new CurvePoint();
        curvePoint4.u = 0.18208d;
        curvePoint4.v = 0.27119d;
        curvePoint4.slope = -0.28539d;
        arrayList.add(curvePoint4);
        CurvePoint curvePoint5 = new CurvePoint();
        curvePoint5.u = 0.18293d;
        curvePoint5.v = 0.27407d;
        curvePoint5.slope = -0.3047d;
        arrayList.add(curvePoint5);
        CurvePoint curvePoint6 = new CurvePoint();
        curvePoint6.u = 0.18388d;
        curvePoint6.v = 0.27709d;
        curvePoint6.slope = -0.32675d;
        arrayList.add(curvePoint6);
        CurvePoint curvePoint7 = new CurvePoint();
        curvePoint7.u = 0.18494d;
        curvePoint7.v = 0.28021d;
        curvePoint7.slope = -0.35156d;
        arrayList.add(curvePoint7);
        CurvePoint curvePoint8 = new CurvePoint();
        curvePoint8.u = 0.18611d;
        curvePoint8.v = 0.28342d;
        curvePoint8.slope = -0.37915d;
        arrayList.add(curvePoint8);
        CurvePoint curvePoint9 = new CurvePoint();
        curvePoint9.u = 0.1874d;
        curvePoint9.v = 0.28668d;
        curvePoint9.slope = -0.40955d;
        arrayList.add(curvePoint9);
        CurvePoint curvePoint10 = new CurvePoint();
        curvePoint10.u = 0.1888d;
        curvePoint10.v = 0.28997d;
        curvePoint10.slope = -0.44278d;
        arrayList.add(curvePoint10);
        CurvePoint curvePoint11 = new CurvePoint();
        curvePoint11.u = 0.19032d;
        curvePoint11.v = 0.29326d;
        curvePoint11.slope = -0.47888d;
        arrayList.add(curvePoint11);
        CurvePoint curvePoint12 = new CurvePoint();
        curvePoint12.u = 0.19462d;
        curvePoint12.v = 0.30141d;
        curvePoint12.slope = -0.58204d;
        arrayList.add(curvePoint12);
        CurvePoint curvePoint13 = new CurvePoint();
        curvePoint13.u = 0.19962d;
        curvePoint13.v = 0.30921d;
        curvePoint13.slope = -0.70471d;
        arrayList.add(curvePoint13);
        CurvePoint curvePoint14 = new CurvePoint();
        curvePoint14.u = 0.20525d;
        curvePoint14.v = 0.31647d;
        curvePoint14.slope = -0.84901d;
        arrayList.add(curvePoint14);
        CurvePoint curvePoint15 = new CurvePoint();
        curvePoint15.u = 0.21142d;
        curvePoint15.v = 0.32312d;
        curvePoint15.slope = -1.0182d;
        arrayList.add(curvePoint15);
        CurvePoint curvePoint16 = new CurvePoint();
        curvePoint16.u = 0.21807d;
        curvePoint16.v = 0.32909d;
        curvePoint16.slope = -1.2168d;
        arrayList.add(curvePoint16);
        CurvePoint curvePoint17 = new CurvePoint();
        curvePoint17.u = 0.22511d;
        curvePoint17.v = 0.33439d;
        curvePoint17.slope = -1.4512d;
        arrayList.add(curvePoint17);
        CurvePoint curvePoint18 = new CurvePoint();
        curvePoint18.u = 0.23247d;
        curvePoint18.v = 0.33904d;
        curvePoint18.slope = -1.7298d;
        arrayList.add(curvePoint18);
        CurvePoint curvePoint19 = new CurvePoint();
        curvePoint19.u = 0.2401d;
        curvePoint19.v = 0.34308d;
        curvePoint19.slope = -2.0637d;
        arrayList.add(curvePoint19);
        CurvePoint curvePoint20 = new CurvePoint();
        curvePoint20.u = 0.24792d;
        curvePoint20.v = 0.34655d;
        curvePoint20.slope = -2.4681d;
        arrayList.add(curvePoint20);
        CurvePoint curvePoint21 = new CurvePoint();
        curvePoint21.u = 0.25591d;
        curvePoint21.v = 0.34951d;
        curvePoint21.slope = -2.9641d;
        arrayList.add(curvePoint21);
        CurvePoint curvePoint22 = new CurvePoint();
        curvePoint22.u = 0.264d;
        curvePoint22.v = 0.352d;
        curvePoint22.slope = -3.5814d;
        arrayList.add(curvePoint22);
        CurvePoint curvePoint23 = new CurvePoint();
        curvePoint23.u = 0.27218d;
        curvePoint23.v = 0.35407d;
        curvePoint23.slope = -4.3633d;
        arrayList.add(curvePoint23);
        CurvePoint curvePoint24 = new CurvePoint();
        curvePoint24.u = 0.28039d;
        curvePoint24.v = 0.35577d;
        curvePoint24.slope = -5.3762d;
        arrayList.add(curvePoint24);
        CurvePoint curvePoint25 = new CurvePoint();
        curvePoint25.u = 0.28863d;
        curvePoint25.v = 0.35714d;
        curvePoint25.slope = -6.7262d;
        arrayList.add(curvePoint25);
        CurvePoint curvePoint26 = new CurvePoint();
        curvePoint26.u = 0.29685d;
        curvePoint26.v = 0.35823d;
        curvePoint26.slope = -8.5955d;
        arrayList.add(curvePoint26);
        CurvePoint curvePoint27 = new CurvePoint();
        curvePoint27.u = 0.30505d;
        curvePoint27.v = 0.35907d;
        curvePoint27.slope = -11.324d;
        arrayList.add(curvePoint27);
        CurvePoint curvePoint28 = new CurvePoint();
        curvePoint28.u = 0.3132d;
        curvePoint28.v = 0.35968d;
        curvePoint28.slope = -15.628d;
        arrayList.add(curvePoint28);
        CurvePoint curvePoint29 = new CurvePoint();
        curvePoint29.u = 0.32129d;
        curvePoint29.v = 0.36011d;
        curvePoint29.slope = -23.325d;
        arrayList.add(curvePoint29);
        CurvePoint curvePoint30 = new CurvePoint();
        curvePoint30.u = 0.32931d;
        curvePoint30.v = 0.36038d;
        curvePoint30.slope = -40.77d;
        arrayList.add(curvePoint30);
        CurvePoint curvePoint31 = new CurvePoint();
        curvePoint31.u = 0.33724d;
        curvePoint31.v = 0.36051d;
        curvePoint31.slope = -116.45d;
        arrayList.add(curvePoint31);
        if (d4 < 1.0E-20d && d3 < 1.0E-20d && d5 < 1.0E-20d) {
            return -1;
        }
        // CIE 1960 u = 4X/(X+15Y+3Z) and v = 6Y/(X+15Y+3Z).
        double d6 = ((4.0d * d4) / ((d4 + (15.0d * d3)) + (d5 * 3.0d)));
        double d7 = ((6.0d * d3) / ((d4 + (d3 * 15.0d)) + (d5 * 3.0d)));
        double distance = 0.0d;
        double previousDistance = 0.0d;
        int i = 0;
        // Walk the isotemperature lines until the signed distance changes sign
        while (i < 31) {
            double dv = d7 - ((CurvePoint) arrayList.get(i)).v;
            double du = d6 - ((CurvePoint) arrayList.get(i)).u;
            // Signed offset of (u, v) from line i: the v gap minus slope times the u gap. Its sign
            // tells which side of the line the point lies on.
            distance = dv - (du * ((CurvePoint) arrayList.get(i)).slope);
            // i > 0 makes sure a previous distance exists, so i-1 is a valid index below.
            if (i > 0 && ((distance < 0.0d && previousDistance >= 0.0d) || (distance >= 0.0d && previousDistance < 0.0d))) {
                break;
            }
            i++;
            previousDistance = distance;
        }
        // No sign change across all 31 lines means the point lies outside the table's span, and
        // the warmest allowed value is returned.
        if (i == 31) {
            return 370;
        }
        // Dividing by sqrt(slope²+1) turns both offsets into perpendicular distances. The
        // interpolation fraction d11/(d11-d10) is then 0 on line i-1 and 1 on line i.
        double d10 = distance / Math.sqrt((((CurvePoint) arrayList.get(i)).slope * ((CurvePoint) arrayList.get(i)).slope) + 1.0d);
        double d11 = previousDistance / Math.sqrt((((CurvePoint) arrayList.get(i - 1)).slope * ((CurvePoint) arrayList.get(i - 1)).slope) + 1.0d);
        // Interpolates the reciprocal temperature, so the variable holds kelvin. For example,
        // halfway between 0.0002 and 0.000225 gives 0.0002125, about 4706 K, which becomes 212
        // below.
        double lerp = 1.0d / lerp(dArr[i - 1], dArr[i], d11 / (d11 - d10));
        Log.e("ppppppppp" + lerp, "xxxxxxxxxx" + ((int) ((1.0d / lerp) * 1000000.0d)));
        // 1/kelvin * 1e6 is the reciprocal temperature times one million, truncated.
        int i2 = (int) ((1.0d / lerp) * 1000000.0d);
        if (i2 > 370) {
            return 370;
        }
        if (i2 < 0) {
            return 0;
        }
        return i2;
    }

    /**
     * Despite the name, the argument is one million over kelvin, so integer division recovers
     * kelvin. For mired 250 that is 4000 K, which gives x ≈ 0.38034 and y ≈ 0.38260, stored as
     * 24926 and 25074. Zero returns {0, 0}.
     */
    public double[][] kelvinToXy(int mired) {
        double[][] dArr = (double[][]) Array.newInstance(Double.TYPE, 1, 2);
        if (mired != 0) {
            double d = (double) (1000000 / mired);
            double pow = Math.pow(d, 2.0d);
            double pow2 = Math.pow(d, 3.0d);
            // The cubic for 4000..7000 K and the one for above 7000 and below 25000 K are chosen
            // by range. Any other kelvin, including negative values from a negative argument,
            // yields x = 0.
            double pow3 = d >= 4000.0d && d <= 7000.0d ? ((-4.607d * Math.pow(10.0d, 9.0d)) / pow2) + ((2.9678d * Math.pow(10.0d, 6.0d)) / pow) + ((0.09911d * Math.pow(10.0d, 3.0d)) / d) + 0.244063d : (d <= 7000.0d || d >= 25000.0d) ? 0.0d : ((-2.0064d * Math.pow(10.0d, 9.0d)) / pow2) + ((1.9018d * Math.pow(10.0d, 6.0d)) / pow) + ((0.24748d * Math.pow(10.0d, 3.0d)) / d) + 0.23704d;
            // The y polynomial still applies when x is 0, leaving y = -0.275, which is stored as
            // -18022.
            double d2 = ((pow3 * 2.87d) - (3.0d * Math.pow(pow3, 2.0d))) - 0.275d;
            // Values are truncated to whole numbers even though the array holds doubles.
            dArr[0][0] = (int) (65536.0d * pow3);
            dArr[0][1] = (int) (65536.0d * d2);
        } else {
            dArr[0][0] = 0.0d;
            dArr[0][1] = 0.0d;
        }
        return dArr;
    }

    /**
     * Linear interpolation: t = 0 gives d, t = 1 gives d2, and values outside 0..1 extrapolate.
     */
    public double lerp(double d, double d2, double d3) {
        return ((d2 - d) * d3) + d;
    }

    /**
     * Each call runs all of kelvinToXy and keeps x as an int. kelvinToY does the same for y.
     */
    public int kelvinToX(int i) {
        return (int) kelvinToXy(i)[0][0];
    }

    public int kelvinToY(int i) {
        return (int) kelvinToXy(i)[0][1];
    }
}
