package util.math;

public class Harmonic {
    /**
     * The size of the table
     */
    private static int TABLE_LENGTH = 10000;
    
    /**
     * Harmonic number table
     */
    private static double harmonicTable[] = new double[TABLE_LENGTH];
    
    /**
     * Euler-Masheroni constant
     */
    private static double eulerMasheroni;
    
    static {
        double sum = 0.0;
        // Index 0 stays 0.0, so the table holds H_1 to H_9999, e.g. H_3 = 1 + 1/2 + 1/3 = 1.8333.
        for (int i = 1; i < TABLE_LENGTH; i++) {
            sum += 1.0 / i;
            harmonicTable[i] = sum;
        }
        eulerMasheroni = 0.577215664901532;
    }
    
    /**
     * @param m value to calculate
     * @return H_m, approximates by log m + eulerMasheroni when table not large enough
     */
    public static double harmonic(int m) {
        assert m > 0;
        // From m = 10000 on, the asymptotic value log m + gamma is returned.
        if (m >= harmonicTable.length) {
            return Math.log(m) + eulerMasheroni;
        } else {
            return harmonicTable[m];
        }
    }
}
