/*
 * Naming rule for chips, tied to one platform: it passes the chip class name and the platform's
 * short caption to the base rule.
 */
package client.model.selection.rule;

import domain.experiment.Chip;
import domain.organism.Platform;

public class ChipSelectionNamingRule extends NamingRule<Chip> {

    protected final Platform platform;

    public ChipSelectionNamingRule(Platform platform) {
        super(Chip.class.getName(), platform.getShortCaption());
        this.platform = platform;
    }

    public Platform getPlatform() {
        return platform;
    }
}
