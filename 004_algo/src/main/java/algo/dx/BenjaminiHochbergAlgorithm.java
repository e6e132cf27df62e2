package algo.dx;

import java.util.List;

import util.math.Harmonic;
import util.math.TestResult;

/**
 * Benjamini-Hochberg algorithm for determining the minFDR of tests from their
 * p-values, with an optional Benjamini-Yekutieli correction for dependent
 * tests.
 *
 */

public class BenjaminiHochbergAlgorithm {

    /**
     * Sorts the test results by p-value and sets the corrected minFDR on
     * each of them.
     *
     * @param testResults is a list of test results
     * @param correction is the effectively number of tests m
     */

    private static void computeMinFDRCorrected(List<? extends TestResult> testResults, double correction) {

        // Sorts the caller's list in place. Ascending order makes k the rank of each p-value.
        testResults.sort((o1, o2) -> Double.compare(o1.getpValue(), o2.getpValue()));

        double minFDR = 1.0;

        // Walks from the largest p-value down and keeps a running minimum, so minFDR never
        // decreases with rank and never exceeds 1. For m=3 and p=[0.01,0.03,0.04], this gives
        // 0.04, min(0.045,0.04)=0.04, and 0.03.
        for (int k = testResults.size(); k > 0; --k) {
            TestResult current = testResults.get(k - 1);
            minFDR = Math.min(minFDR, correction * current.getpValue() / k);
            current.setMinFDR(minFDR);
        }
    }

    public static void computeMinFDR(List<? extends TestResult> testResults) {
        int total = testResults.size();
        computeMinFDRCorrected(testResults, total);
    }

    public static void computeMinFDRYekuteli(List<? extends TestResult> testResults) {
        int total = testResults.size();
        // The Benjamini-Yekutieli factor is m times the harmonic number H(m). An empty list leaves
        // nothing to set.
        double dependencyCorrectedTotal = Harmonic.harmonic(total) * total;
        computeMinFDRCorrected(testResults, dependencyCorrectedTotal);
    }
}
