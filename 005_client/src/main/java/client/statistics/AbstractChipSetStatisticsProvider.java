package client.statistics;

import client.dsl.DataService;

import domain.experiment.Chip;
import domain.mapping.Measure;
import domain.organism.Platform;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import util.math.StatUtils;

/**
 * Base class for <code>ChipSetStatisticsProvider</code> implementations.
 * Provides basic internal logic.
 */
public abstract class AbstractChipSetStatisticsProvider implements ChipSetStatisticsProvider {

	/**
	 * The data service required to compute statistics.
	 */
	protected final DataService dataService;
	
	/**
	 * Set to the platform of the first of the defined <code>measures</code>.
	 */
	protected final Platform platform;
	
	/**
	 * The defined list of measures.
	 */
	protected final List<Measure> measures;
	
	/**
	 * Holds a map from chip sets (represented by the <code>Set&lt;Chip&gt;</code>
	 * instance identified by object identity) that have already been 
	 * processed for the statistics of defined measures. The caching is used to 
	 * avoid computing a statistics multiple times for the same chip set.
	 */
	private final Map<Set<Chip>, ChipSetStatistics[]> statisticsByChips;

	/**
	 * Instantiates the <code>ChipSetStatisticsProvider</code> implementation.
	 *  
	 * @param dataService the data service required to compute the statistics
	 * @param measures the defined measures for which statistics should be 
	 *   computed
	 */
	public AbstractChipSetStatisticsProvider(DataService dataService, List<Measure> measures) {
		// The assert only runs with -ea. Otherwise an empty list fails at get(0) with
		// IndexOutOfBoundsException.
		assert measures.size() != 0;
		
		this.dataService = dataService;
		
		// The first measure's platform stands for all of them.
		Platform platform = measures.get(0).getPlatform();
		this.platform = platform;
		
		this.measures = measures;
		
		// Identity keys: equal sets held in different instances are computed separately. A cached
		// set changed afterwards still finds its old entry. Entries are never evicted.
		statisticsByChips = new IdentityHashMap<>();
	}
	
	/* (non-Javadoc)
	 * @see client.statistics.ChipSetStatisticsProvider#getStatistics(java.util.Set)
	 */
	@Override
	public final ChipSetStatistics[] getStatistics(Set<Chip> chipSet) {
		ChipSetStatistics[] chipSetStatistics = statisticsByChips.get(chipSet);
		
		// A null result from compute is not cached and is recomputed on every call.
		if (chipSetStatistics == null) {
			chipSetStatistics = compute(chipSet);
			statisticsByChips.put(chipSet, chipSetStatistics);
		}
		
		return chipSetStatistics;
	}
	
	@Override
	public final int getMeasureCount() {
		return measures.size();
	}

	protected abstract ChipSetStatistics[] compute(Set<Chip> chips);
	
	/**
	 * Helper method to instantiate a <code>ChipSetStatistics</code> object and 
	 * compute log mean and log variance based on the passed in log data.
	 * 
	 * @param logData the log data used to compute the mean, the variance and 
	 *   populate the <code>ChipSetStatistics</code> instance
	 * @param linearData the linear data used to compute the mean
	 * 
	 * @return a new <code>ChipSetStatistics</code> instance based on the 
	 *   passed in data
	 */
	protected final ChipSetStatistics computeChipSetStatistics(float[] logData, float[] linearData) {
		// Only the mean uses the linear data. The variance uses the log data around the log mean.
		float linearMean = StatUtils.mean(linearData);
		float logMean = StatUtils.mean(logData);
		float logVariance = StatUtils.variance(logData, logMean);
		
		return new ChipSetStatistics(linearMean, logMean, logVariance);
	}
	
}
