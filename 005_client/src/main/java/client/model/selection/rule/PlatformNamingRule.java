/*
 * Naming rule covering several platforms, registered under the platform class name with the fixed
 * caption "PLATFORMS".
 */
package client.model.selection.rule;

import domain.organism.Platform;

import java.util.List;

public class PlatformNamingRule extends NamingRule<Platform> {

    private static final long serialVersionUID = 1L;

    protected List<Platform> platforms;

    public PlatformNamingRule(List<Platform> platforms) {
        super(Platform.class.getName(), "PLATFORMS");
        this.platforms = platforms;
    }
}
