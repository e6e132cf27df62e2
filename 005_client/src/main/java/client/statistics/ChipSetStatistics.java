/*
 * Immutable result for one measure over a chip set: the mean of the linear signal, the mean of the
 * log signal, and the variance of the log signal.
 */
package client.statistics;

public final class ChipSetStatistics {

    private final float linearMean;
    private final float logMean;
    private final float logVariance;

    public ChipSetStatistics(final float linearMean, final float logMean, final float logVariance) {
        this.linearMean = linearMean;
        this.logMean = logMean;
        this.logVariance = logVariance;
    }

    public float getLinearMean() {
        return linearMean;
    }

    public float getLogMean() {
        return logMean;
    }

    public float getLogVariance() {
        return logVariance;
    }

}
