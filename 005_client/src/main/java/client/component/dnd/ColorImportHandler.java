/*
 * Turns Swing's transfer handler into a color drop target, so subclasses only judge the drop
 * location and apply the dropped Color. The final canImport accepts only drops that offer
 * ColorDataFlavor.FLAVOR before asking the subclass. importData repeats that check, reads the
 * color, returns false if reading fails and otherwise hands the color to the subclass.
 */
package client.component.dnd;

import java.awt.Color;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import javax.swing.TransferHandler;

public abstract class ColorImportHandler extends TransferHandler {
    private static final long serialVersionUID = 1L;
    
    public abstract boolean canImport(TransferHandler.DropLocation dropLocation);
    public abstract boolean importColor(Color color, TransferHandler.DropLocation dropLocation);
    
    @Override
    public final boolean canImport(TransferSupport support) {
        if (!support.isDrop())
            return false;
        
        if (!support.isDataFlavorSupported(ColorDataFlavor.FLAVOR))
            return false;
        
        return canImport(support.getDropLocation());
    }
    
    @Override
    public final boolean importData(TransferSupport support) {
        if (!canImport(support))
            return false;
        
        Color color = null;
        
        try {
            color = (Color)support.getTransferable().getTransferData(ColorDataFlavor.FLAVOR);
        } catch (UnsupportedFlavorException ufe) {
            return false;
        } catch (IOException ioe) {
            return false;
        }
        
        return importColor(color, support.getDropLocation());
    }
}
