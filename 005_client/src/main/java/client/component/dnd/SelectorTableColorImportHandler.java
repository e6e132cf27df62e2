/*
 * Lets a selector table accept color drops onto its rows; DropMode.ON, set in the constructor,
 * reports drops as positions on rows rather than between them. Every location passes canImport. A
 * drop on a row passes a one-element list holding that row's element to setSelected and returns
 * true, while a drop outside any row returns false.
 */
package client.component.dnd;

import client.component.table.SelectorTable;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DropMode;
import javax.swing.JTable;
import javax.swing.TransferHandler;

public class SelectorTableColorImportHandler<T> extends ColorImportHandler {
    private static final long serialVersionUID = 1L;
    
    SelectorTable<T> selectorTable;
    
    public SelectorTableColorImportHandler(SelectorTable<T> table) {
        selectorTable = table;
        selectorTable.setDropMode(DropMode.ON);
    }

    @Override
    public boolean canImport(TransferHandler.DropLocation dropLocation) {
        return true;
    }

    @Override
    public boolean importColor(Color color, TransferHandler.DropLocation dropLocation) {
        JTable.DropLocation tableDropLocation = (JTable.DropLocation)dropLocation;
        
        if (tableDropLocation.getRow() == -1)
            return false;
        
        List<T> selectedGroup = new ArrayList<T>();
        selectedGroup.add(selectorTable.getElementByRow(tableDropLocation.getRow()));
        selectorTable.setSelected(selectedGroup);
        
        return true;
    }
}
