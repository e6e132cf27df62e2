/*
 * Picks the chip-set statistics provider for a list of measures by the technology of the first
 * measure's platform. There is one branch each for microarray, NGS and aggregated NGS data, and
 * each provider gets the same data service and measures.
 */
package client.statistics;

import client.dsl.DataService;

import constant.Technology;

import domain.mapping.Measure;
import domain.organism.Platform;

import java.util.List;

public class ChipSetStatisticsProviderFactory {
    
    private final List<Measure> measures;
    private final DataService dataService;

    public ChipSetStatisticsProviderFactory(final DataService dataService, final List<Measure> measures) {
        this.dataService = dataService;
        this.measures = measures;
    }

    public ChipSetStatisticsProvider create() {
        ChipSetStatisticsProvider provider = null;
        // Only the first measure is inspected, so all measures are assumed to share its platform.
        // An empty list makes get(0) throw, which is why ComparisonStatisticsHelper returns early
        // on no measures.
        Platform platform = measures.get(0).getPlatform();
        Technology technology = platform.getTechnology();
        switch (technology) {
            case MICROARRAY:
                provider = new ChipSetStatisticsProviderMicroArray(dataService, measures);
                break;
            case NGS:
                provider = new ChipSetStatisticsProviderNGS(dataService, measures);
                break;
            case NGS_AGGR:
                provider = new ChipSetStatisticsProviderNGSAggr(dataService, measures);
                break;
            default:
                // If illegalTechnology returns normally, create returns null.
                Technology.illegalTechnology(technology);
                break;
        }
        return provider;
    }
    
}
