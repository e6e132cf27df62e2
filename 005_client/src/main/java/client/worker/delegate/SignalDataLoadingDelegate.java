package client.worker.delegate;

import client.base.Genevestigator;
import client.dsl.DataService;
import client.worker.MonitoredWorker;
import client.worker.WorkerType;

import constant.DataType;
import constant.Technology;

import domain.experiment.Chip;
import domain.mapping.Measure;
import domain.organism.Platform;

import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import util.CollectionUtils;

/**
 * Encapsulates the signal data retrieval of measure values for a set of chips of a single platform. For NGS
 * platforms, the expected count data and the chip statistics are retrieved as well.
 */
public class SignalDataLoadingDelegate extends WorkerDelegate<Void> {

    private static final Logger logger = LoggerFactory.getLogger(SignalDataLoadingDelegate.class);

    private static final String SIGNAL_MESSAGE = "<html><body align=\"left\">Downloading experiment data for %d genes <br>of platform %s (max. %s) ...</body></html>";
    private static final String EXPECTED_COUNT_MESSAGE = "<html><body align=\"left\">Downloading experiment data for %d samples <br>of platform %s (max. %s) ...</body></html>";

    private static final int SIGNAL_BYTES_PER_ITEM = 4;
    private static final int EXPECTED_COUNT_BYTES_PER_ITEM = 4;

    private final Genevestigator genevestigator;
    private final List<Measure> measures;
    private final Set<Chip> chips;

    /**
     * Constructor. Parameters of interest are the measure set and the chip set for which the data should be loaded.
     * 
     * @param owner
     * @param genevestigator
     * @param measures the measure set for which the data should be loaded
     * @param chips the chip set for which the data should be loaded
     */
    public SignalDataLoadingDelegate(MonitoredWorker<?> owner, Genevestigator genevestigator, List<Measure> measures,
            Set<Chip> chips) {
        super(owner, WorkerType.DATABASE_ACCESS);
        this.genevestigator = genevestigator;
        this.measures = measures;
        this.chips = chips;
    }

    /**
     * Retrieves the signal data for the measures and chips. Then, if the platform of the chips is of Technology NGS or
     * NGS_AGGR, the expected count data and the chip statistics for the chips are retrieved.
     */
    @Override
    public Void doInBackground() throws Exception {
        DataService dataService = genevestigator.getDataService();

        int numMeasures = measures.size();
        int numChips = chips.size();

        // With no chips nothing is logged, published or loaded, even when measures are given,
        // because no platform can be found.
        if (numChips > 0) {
            // The chips are expected to share one platform, so any one of them stands for the set.
            // The NGS check and the expected-count request both use the platform of this chip.
            Chip chip = CollectionUtils.getArbitraryElement(chips);
            Platform platform = chip.getReplica().getExperiment().getPlatform();
            if (numMeasures > 0) {
                // the values of the following two parameters should always be the same, otherwise the signal data would
                // be retrieved for the wrong platform
                int chipPlatformId = platform.getId();
                // Only one arbitrary measure is compared with the chip platform, so a mixed
                // measure list is not always detected.
                Measure measure = CollectionUtils.getArbitraryElement(measures);
                int measurePlatformId = measure.getPlatformId();
                if (measurePlatformId != chipPlatformId) {
                    // A mismatch is only logged at debug level and loading goes on with the chip's
                    // platform.
                    logger.debug("Indicator for Bug#1727: chip.platformId() = " + chipPlatformId
                            + ", measure.getPlatformId() = " + measurePlatformId);
                }
            }

            // The three values are passed as an Object array, the form slf4j takes for more than
            // two placeholders.
            logger.debug("Loading signal data for platform {}: numMeasures={}, numChips={}", new Object[] {
                    platform.getShortCaption(), numMeasures, numChips });

            // The size is an estimate for the message only. For example, 1000 measures × 200 chips
            // × 4 bytes = 800,000 bytes, shown as "781 KB".
            String formattedDataSize = getFormattedDataSize(numMeasures, numChips, SIGNAL_BYTES_PER_ITEM);
            // Published before the blocking call so the message is visible while the download
            // runs.
            publish(String.format(SIGNAL_MESSAGE, numMeasures, platform.getShortCaption(), formattedDataSize));
            dataService.getSignalData(measures, chips);

            // Only NGS and NGS_AGGR platforms get expected counts and chip statistics; other
            // technologies stop after the signal data.
            if (platform.getTechnology() == Technology.NGS || platform.getTechnology() == Technology.NGS_AGGR) {
                logger.debug("Loading expected count data for platform {}: numMeasures={}, numChips={}", new Object[] {
                        platform.getShortCaption(), numMeasures, numChips });

                formattedDataSize = getFormattedDataSize(numMeasures, numChips, EXPECTED_COUNT_BYTES_PER_ITEM);
                // This message reports the number of chips as samples, while the signal message
                // reports the number of measures as genes.
                publish(String.format(EXPECTED_COUNT_MESSAGE, numChips, platform.getShortCaption(), formattedDataSize));
                dataService.getSignalData(platform, DataType.EXPECTED_COUNT, measures, chips);

                dataService.getChipStatistics(chips);
            }
            logger.debug("Signal data for platform {} loaded", platform.getShortCaption());
        }

        return null;
    }

    /**
     * Returns a formatted string showing the estimated data size to be retrieved next. Aimed to be used as progress
     * information for the user.
     * 
     * @param numMeasures
     * @param numChips
     * @param bytesPerItem
     * @return formatted string showing the data size in MB/KB
     */
    private String getFormattedDataSize(int numMeasures, int numChips, int bytesPerItem) {
        // The product is an int, so it is exact only up to Integer.MAX_VALUE bytes (about 2 GB).
        int size = numMeasures * numChips * bytesPerItem;
        // The test is strictly greater than: exactly 1,048,576 bytes shows "1024 KB", and
        // 3,000,000 bytes shows "3 MB" (2.86 rounded). Fewer than 512 bytes show "0 KB".
        if (size > 1024 * 1024) {
            return String.format("%.0f MB", size * 1.0 / (1024 * 1024));
        } else {
            return String.format("%.0f KB", size * 1.0 / 1024);
        }
    }
}
