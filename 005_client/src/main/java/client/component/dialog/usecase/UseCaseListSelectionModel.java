/*
 * Drops any selection request whose first index is a group header row, so a click on a header
 * leaves the current selection as it was, while other rows select normally.
 */
package client.component.dialog.usecase;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JList;

@SuppressWarnings("serial")
public class UseCaseListSelectionModel extends DefaultListSelectionModel {
    private JList<UseCase> list;
    
    public UseCaseListSelectionModel(JList<UseCase> list) {
        this.list = list;
    }
    
    @Override
    public void setSelectionInterval(int index0, int index1) {
        UseCase useCase = list.getModel().getElementAt(index0);
        
        // Group headers are not selectable
        if (!(useCase instanceof UseCaseGroup))
            super.setSelectionInterval(index0, index1);
    }
}
