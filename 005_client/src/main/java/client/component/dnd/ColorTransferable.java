/*
 * Carries one Color for drag and drop, offering a Color flavor and returning the stored Color from
 * getTransferData.
 */
package client.component.dnd;

import java.awt.Color;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

public class ColorTransferable implements Transferable {
    private Color color;
    
    public ColorTransferable(Color color) {
        this.color = color;
    }

    @Override
    public DataFlavor[] getTransferDataFlavors() {
        return new DataFlavor[] { new DataFlavor(Color.class, "Color") };
    }

    @Override
    public boolean isDataFlavorSupported(DataFlavor flavor) {
        // Compares only the representation class, so both ColorDataFlavor.FLAVOR and the fresh
        // flavor built in getTransferDataFlavors match.
        return flavor.getDefaultRepresentationClass() == Color.class;
    }

    @Override
    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
        return color;
    }
}
