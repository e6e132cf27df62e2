/*
 * Produces the column header and the cell text for each chip column in a signal export, one column
 * per ChipOption, naming chips through the shared NameFactory.
 */
package client.export.signal;

import client.dsl.DataService;
import client.export.data.extractor.ProfileElementExtractor;
import client.util.NameFactory;

import domain.category.Profile;
import domain.experiment.Chip;

public class ChipExtractor implements ProfileElementExtractor<Chip, ChipOption> {

    private final NameFactory chipNameFactory;

    public ChipExtractor(DataService dataService) {
        chipNameFactory = NameFactory.getInstance(dataService);
    }

    @Override
    public String getHeader(int elementIndex, ChipOption option) {
        switch (option) {
            case EXPERIMENT_NBR:
            case EXPERIMENT_TITLE:
            case ORIGINAL_SAMPLE_ID:
                return option.getProperties().getCaption();
            case SAMPLE:
                return Profile.SAMPLE.getCaption();
            default:
                throw new IllegalArgumentException(option.getProperties().getCaption());
        }
    }

    @Override
    public String get(Chip profileElement, int elementIndex, ChipOption option) {
        switch (option) {
            case EXPERIMENT_NBR:
                return profileElement.getReplica().getExperiment().getNbr();
            case EXPERIMENT_TITLE:
                return profileElement.getReplica().getExperiment().getCaption();
            case ORIGINAL_SAMPLE_ID:
                return profileElement.getCaption();
            case SAMPLE:
                return chipNameFactory.getChipName(profileElement);
            default:
                throw new IllegalArgumentException(option.getProperties().getCaption());
        }
    }
}
