/*
 * Lists the data columns exported for each signal: the raw signal is required and selected by
 * default, while the expression potential ratio is optional and starts unselected.
 */
package client.export.signal;

import client.export.data.ExportOption;
import client.export.data.OptionProperties;

public enum SignalOption implements ExportOption<Float> {

    SIGNAL("signal", true ,true),
    RATIO_EXPRESSIONPOTENTIAL("Ratio of Expression Potential",
            false, false);

    private final OptionProperties properties;

    private SignalOption(String caption, boolean required, boolean selected) {
        properties = new OptionProperties(caption, required, selected);
    }

    @Override
    public OptionProperties getProperties() {
        return properties;
    }

}
