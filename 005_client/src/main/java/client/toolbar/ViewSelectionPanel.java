/*
 * Offers a combo box that switches the tool's selected view, but only when the tool has more than
 * one view; with one view or none the panel stays empty.
 */
package client.toolbar;

import client.component.ViewSelectionComboBox;
import client.tool.Tool;
import client.tool.View;
import client.tool.ViewName;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

public class ViewSelectionPanel extends ToolBarPanel {
    
    public ViewSelectionPanel(Tool tool) {
        List<View<? extends Tool>> views = tool.getViews();
        if (views.size() > 1) {
            List<ViewName> viewNames = new ArrayList<>();
            for (int i=0; i<views.size(); i++) {
                View<? extends Tool> view = views.get(i);
                // Names are collected in the tool's view order, so the combo box lists the views
                // in that order.
                viewNames.add(view.getViewName());
            }
            
            final ViewSelectionComboBox viewSelectionComboBox = new ViewSelectionComboBox(viewNames);
            viewSelectionComboBox.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // The combo box holds only ViewName items, so the cast holds. The name is
                    // mapped back to its view before that view is selected.
                    ViewName viewName = (ViewName) viewSelectionComboBox.getSelectedItem();
                    View<? extends Tool> view = tool.getViewByName(viewName);
                    tool.setSelectedView(view);
                }
            });
            add(viewSelectionComboBox);
        }
    }
    
}
