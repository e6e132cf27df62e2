/*
 * Shared data flavor that marks transferred data as a java.awt.Color; the private constructor
 * keeps FLAVOR the only instance.
 */
package client.component.dnd;

import java.awt.Color;
import java.awt.datatransfer.DataFlavor;

public class ColorDataFlavor extends DataFlavor {
    private static final long serialVersionUID = 1L;
    public static final ColorDataFlavor FLAVOR = new ColorDataFlavor();
    
    private ColorDataFlavor() {
        super(Color.class, "Color");
    }
}
