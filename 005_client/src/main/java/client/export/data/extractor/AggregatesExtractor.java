/*
 * Turns a chip's aggregate into export text. The constructor takes a map from chip id to
 * aggregate. getHeader gives the column caption for an option, and get looks up the chip's
 * aggregate and renders the chosen field as a string.
 */
package client.export.data.extractor;

import client.export.data.AggregatesOption;

import domain.experiment.Aggregate;
import domain.experiment.Chip;

import java.util.Map;

public class AggregatesExtractor {

    private static final String NO_AGGREGATE_MESSAGE = "No aggregate found for chip %s";

    /**
     * Keyed by chip id. get throws for any chip whose id has no entry.
     */
    private final Map<Integer, Aggregate> aggregatesById;

    public AggregatesExtractor(Map<Integer, Aggregate> aggregatesById) {
        this.aggregatesById = aggregatesById;
    }

    public String getHeader(AggregatesOption option) {
        switch (option) {
            case BIOSAMPLE_NAME:
            case CLUSTER_NAME:
            case NUMBER_OF_CELLS:
                return option.getProperties().getCaption();
            default:
                throw new IllegalArgumentException(option.getProperties().getCaption());
        }
    }

    public String get(Chip chip, AggregatesOption option) {
        Aggregate aggregate = aggregatesById.get(chip.getId());

        if (aggregate != null) {
            switch (option) {
                case BIOSAMPLE_NAME:
                    return aggregate.getBiosample().getCaption();
                case CLUSTER_NAME:
                    return aggregate.getCluster().getCaption();
                case NUMBER_OF_CELLS:
                    // The cell count is written as a plain decimal, so an aggregate with 12 cells
                    // gives "12".
                    return Integer.toString(aggregate.getCells().size());
                default:
                    throw new IllegalArgumentException(option.getProperties().getCaption());
            }
        } else {
            // A chip with no aggregate is an error rather than an empty cell, and the message
            // names the chip by its caption.
            throw new IllegalArgumentException(String.format(NO_AGGREGATE_MESSAGE, chip.getCaption()));
        }
    }

}
