package util.math;

/**
 * Mathematics convenience functions, i.e. more or less things missing from the Java Math class
 * 
 */
public class MathUtils {

    public static final float LN2f = (float) Math.log(2.0);

    public static final float LN10f = (float) Math.log(10.0);

    public static final double LN10 = Math.log(10.0);

    public static final double LN2 = Math.log(2.0);
    
    public static float[] abs(float[] values) {
        final float[] ret = new float[values.length];
        for (int i = 0; i < values.length; ++i)
            ret[i] = Math.abs(values[i]);
        return ret;
    }
    
    public static float log10(final float value) {
        return (float) (Math.log(value) / LN10);
    }

    public static float log2(final float value) {
        return (float) (Math.log(value) / LN2);
    }

    public static float[] log2(final float[] values) {
        final float[] ret = new float[values.length];
        for (int i = 0; i < values.length; ++i)
            ret[i] = log2(values[i]);
        return ret;
    }

    /**
     * log2(1 + x) maps 0 to 0, and exp2m1 undoes it: regLog2(1) = 1 and exp2m1(1) = 1.
     */
    public static final float regLog2(final float value) {
        return log2(1 + value);
    }

    public static final float[] regLog2(final float[] values) {
        final float[] ret = new float[values.length];
        for (int i = 0; i < values.length; ++i)
            ret[i] = regLog2(values[i]);
        return ret;
    }

    public static final float exp2m1(final float value) {
        return (float) (Math.pow(2.0, value) - 1.0);
    }

    public static final float[] exp2m1(final float[] values) {
        float[] ret = new float[values.length];
        for (int i = 0; i < values.length; ++i)
            ret[i] = exp2m1(values[i]);
        return ret;
    }

    // Table-based method for calculating 2^x: x is rounded to a multiple of 1/TBLSIZE,
    // whose power is looked up, and the remainder is handled by a polynomial.
    private static final int TBLBITS = 4;
    private static final int TBLSIZE = 1 << TBLBITS; 

    /*
     * Adding and subtracting this rounds a float to a multiple of 1/TBLSIZE.
     */
    private static final float redux = 3 << (22 - TBLBITS);

    /* 
     * Polynomial coefficients for 2^z.
     */  
    private static final float P1 = 0.6931472F;
    private static final float P2 = 0.2402265F;  
    private static final float P3 = 0.05550541F;  
    private static final float P4 = 0.009618355F;  

    /*
     * 2^((k - 8) / 16) for table index k, table size 16.
     */
    private static final double [] exp2fTable = { 
        0.7071067811865476,
        0.7384130729697497,
        0.7711054127039704,
        0.8052451659746271,
        0.8408964152537145,
        0.8781260801866497,
        0.9170040432046712,
        0.9576032806985737, 
        1.0,
        1.0442737824274138,
        1.0905077326652577,
        1.1387886347566916,
        1.189207115002721,
        1.241857812073484,
        1.2968395546510096,
        1.3542555469368927
    };

    /**
     * ix drops the sign bit, and 0x43000000 is the bit pattern of 128.0f, so an int compare tests
     * |x| < 128; NaN and infinities have larger patterns and go to oobExp2.
     */
    public static final float exp2f(final float x) {
        final int hx = Float.floatToRawIntBits(x);
        final int ix = hx&0x7fffffff;
        /* |x| < 128 */
        if (ix < 0x43000000) {           
            return calcExp2(x, ix);
            /* |x| >= 128 or NaNs */
        } else return oobExp2(x, ix, hx);  
    }

    public static final float exp2fm1(final float x) {
        return exp2f(x) - 1;
    }

    public static final float[] exp2fm1(final float[] values) {
        float[] ret = new float[values.length];
        for (int i = 0; i < values.length; ++i)
            ret[i] = exp2fm1(values[i]);
        return ret;
    }

    private static final float calcExp2(final float x, final int ix) { 
        float result = 1 + x;
        // For |x| at or below this threshold, the first-order value 1 + x is returned without the
        // table.
        if (ix > 0x33000000) {
            // Adding redux rounds x to a multiple of 1/16, leaving 16x in the low mantissa bits;
            // the +8 centres the index on the table, which starts at 2^(-8/16).
            float t = x + redux;
            final int i0 = Float.floatToRawIntBits(t) + (TBLSIZE/2);
            // The bits above the index are the integer power, shifted into the exponent field of a
            // double's high word. For x = 0.5: 16x + 8 = 16, so index 0 (0.7071) and k gives 2.0,
            // and the result is 1.414.
            final int k = (i0 >> TBLBITS) << 20;       /* k = E* */
            float z;
            final int index = i0 & (TBLSIZE - 1);

            t -= redux;
            // z is what rounding removed, at most 1/32 in size, so the short polynomial is enough.
            z = x - t;

            double tv = fracExp2(exp2fTable[index], z);
            // The addition happens before the shift, because + binds tighter than <<. Adding 1023
            // << 20 makes the high word a biased exponent, giving 2^k with a zero mantissa.
            final double pow2k = Double.longBitsToDouble(k + 0x3ff00000L << 32);
            result = (float) (tv * pow2k);
        }
        return result;
    }

    /* 
     * Calculate tv * 2^z, where z is the remainder of x after rounding
     * to a multiple of 1/TBLSIZE 
     */
    private static final double fracExp2(final double tv, final double z) {
        final double u = tv * z;
        // This is tv * (1 + P1 z + P2 z^2 + P3 z^3 + P4 z^4), a series for 2^z with P1 close to ln
        // 2.
        return tv + u * (P1 + z * P2) + z * z * (u * (P3 + z * P4));
    }

    /*
     * Values for callibrating the out-of bounds calculations.
     */
    private static volatile float huge = 1.2676506002282294E30f;
    private static volatile float twom100 = 7.888609e-31f;

    private static final float oobExp2(final float x, final int ix, final int hx) {
        /* x is INF or NaN */      
        if(ix >= 0x7f800000) {
            final float result = 0;
            // NaN (mantissa set) and +Infinity (sign clear) return x + x, so NaN stays NaN and
            // +Infinity stays +Infinity. -Infinity returns 0.
            if ((ix & 0x007fffff) + (~hx >>> 31) != 0) return x + x;
            else return result;
        } else if (x >= 128) return huge*huge; /* overflow  */
        else if (x <= -150) return twom100*twom100;
        else return calcExp2(x, ix);
    }
}
