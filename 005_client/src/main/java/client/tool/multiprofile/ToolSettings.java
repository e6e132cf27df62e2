/*
 * Empty abstract base that makes tool settings serializable.
 */
package client.tool.multiprofile;

import java.io.Serializable;

public abstract class ToolSettings implements Serializable {


    private static final long serialVersionUID = 1L;

    public ToolSettings() {
        super();
    }

}
