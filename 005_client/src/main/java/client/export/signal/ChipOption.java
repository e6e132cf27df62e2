/*
 * Lists the chip columns offered in a signal export, each with a caption, a required flag, a
 * selected-by-default flag and an optional permission.
 */
package client.export.signal;

import client.export.data.ExportOption;
import client.export.data.OptionProperties;

import domain.experiment.Chip;

public enum ChipOption implements ExportOption<Chip> {

    EXPERIMENT_NBR("Experiment", true, true, null),
    EXPERIMENT_TITLE("Experiment title", false, false, null),
    /**
     * This is the only column that carries a permission value; the others pass null.
     */
    ORIGINAL_SAMPLE_ID("Original sample ID", false, false, "T_EX_FULL"),
    SAMPLE("Name", true, true, null);

    private final OptionProperties properties;

    private ChipOption(String caption, boolean required, boolean selected, String permission) {
        properties = new OptionProperties(caption, required, selected, permission, null);
    }

    @Override
    public OptionProperties getProperties() {
        return properties;
    }

}
