/*
 * Builds a use case browser with a scrolling list of the GENERIC use case set on the left, the
 * selected use case's page in a web view in the middle, and arrow buttons on either side. The
 * group data is read once in the constructor. The list model, a default selection and the initial
 * page are then derived from it in that order, before any listener is attached. After that, each
 * settled list selection reloads the page, and the buttons step through use case rows with
 * wrap-around, skipping group headers.
 */
package client.component.dialog.usecase;

import client.base.GVResources;
import client.base.Genevestigator;
import client.component.ActionHyperlinkListener;
import client.component.WebViewPanel;
import client.constant.ColorConstants;
import client.constant.FontConstants;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.miginfocom.swing.MigLayout;

public class UseCasePanel extends JPanel {
    private JList<UseCase> useCaseList;
    private WebViewPanel webViewPanel;
    private JButton previousUseCaseButton;
    private JButton nextUseCaseButton;
    
    /**
     * Use case groups keyed by set name; only the GENERIC entry is shown.
     */
    private Map<String, List<UseCaseGroup>> groupsBySetName;
    
    public UseCasePanel(Genevestigator genevestigator) {
        JLabel useCasesLabel = new JLabel("USE CASES");
        useCasesLabel.setFont(FontConstants.ARIAL16_BOLD);
        
        groupsBySetName = UseCaseGroupIO.readUseCaseGroupsBySetName();
        
        DefaultListModel<UseCase> model = createListModel();
        useCaseList = createUseCaseList(model);
        // Must run before the web view is created, because the initial page comes from this
        // selection; the selection listener is not attached yet, so no page load fires here.
        selectDefaultUseCase();
        
        JPanel useCaseListPanel = new JPanel();
        useCaseListPanel.setBackground(Color.WHITE);
        useCaseListPanel.setLayout(new MigLayout("insets 0 0 0 0, wrap 1, hidemode 3", "[l]", "[c]"));
        useCaseListPanel.add(useCasesLabel, "gapleft 5, gaptop 5, gapbottom 10");
        useCaseListPanel.add(useCaseList);
        
        JScrollPane useCaseScrollPane = new JScrollPane(useCaseListPanel);
        useCaseScrollPane.getViewport().setBackground(useCaseListPanel.getBackground());
        useCaseScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        
        previousUseCaseButton = createNavigationButton(
                "/client/resource/icon/arrow_left.png",
                "/client/resource/icon/arrow_left_rollover.png");
        
        webViewPanel = new WebViewPanel(new ActionHyperlinkListener(genevestigator), getLocalUrlForSelectedUseCase());
        
        JPanel borderPanel = new JPanel();
        borderPanel.setLayout(new BorderLayout());
        borderPanel.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, ColorConstants.COLOR_BORDER));
        borderPanel.add(webViewPanel);
        
        nextUseCaseButton = createNavigationButton(
                "/client/resource/icon/arrow_right.png",
                "/client/resource/icon/arrow_right_rollover.png");
        
        // Four columns: list, previous button, web view (grow priority 200, so it takes extra
        // width first), next button.
        setLayout(new MigLayout("insets -4 -3 0 0, fill, gapx 0, hidemode 3", "[l][l][l, growprio 200][l]", "[t]"));
        add(useCaseScrollPane, "growy, height 480");
        add(previousUseCaseButton, "growy, gapbottom 2");
        add(borderPanel, "grow, gapbottom 2, width 470, height 480");
        add(nextUseCaseButton, "growy, gapbottom 2");
        
        useCaseList.addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                // Only the final event of a selection change reloads the page, not the
                // intermediate events fired while the selection is still adjusting.
                if (!e.getValueIsAdjusting())
                    webViewPanel.setPage(getLocalUrlForSelectedUseCase());
            }
        });
        
        previousUseCaseButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                selectPreviousUseCase();
            }
        });
        
        nextUseCaseButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                selectNextUseCase();
            }
        });
    }
    
    public void setSelectedUseCase(UseCase useCase) {
        useCaseList.setSelectedValue(useCase, true);
    }
    
    public UseCase getSelectedUseCase() {
        return useCaseList.getSelectedValue();
    }
    
    /**
     * Returns null when nothing is selected or the entry has no page, as for a group; otherwise
     * resolves the page name under the use case resource folder.
     */
    private URL getLocalUrlForSelectedUseCase() {
        UseCase useCase = getSelectedUseCase();
        
        if (useCase != null && useCase.getPage() != null)
            return GVResources.getLocalUrl("/client/resource/usecases/" + useCase.getPage());
        
        return null;
    }
    
    private JButton createNavigationButton(String iconName, String rolloverIconName) {
        Icon icon = GVResources.getImageIcon(iconName);
        Icon rolloverIcon = GVResources.getImageIcon(rolloverIconName);
        JButton button = new JButton(icon);
        button.setRolloverIcon(rolloverIcon);
        button.setRolloverEnabled(true);
        button.setContentAreaFilled(false);
        // Content area filling is off but the button is opaque, so the white background is painted
        // behind the icon.
        button.setOpaque(true);
        button.setBackground(Color.WHITE);
        Border outsideBorder = BorderFactory.createMatteBorder(0, 0, 1, 0, ColorConstants.COLOR_BORDER);
        Border insideBorder = BorderFactory.createEmptyBorder(10, 15, 10, 15);
        button.setBorder(BorderFactory.createCompoundBorder(outsideBorder, insideBorder));
        
        return button;
    }
    
    private JList<UseCase> createUseCaseList(DefaultListModel<UseCase> model) {
        JList<UseCase> list = new JList<UseCase>(model);
        // Selection is limited to one row, and the custom model also refuses group header rows.
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        list.setSelectionModel(new UseCaseListSelectionModel(list));
        list.setCellRenderer(new UseCaseListCellRenderer<UseCase>());
        
        return list;
    }
    
    /**
     * Expects a GENERIC group list; if the first group holds exactly one use case, the first use
     * case of the second group is selected, which then needs at least two groups.
     */
    private void selectDefaultUseCase() {
        List<UseCaseGroup> groups = getUseCaseGroups();
        // A first group with a single use case is skipped in favour of the second group
        UseCaseGroup selectedUseCaseGroup = 
            groups.get(0).getUseCases().size() == 1 
                ? groups.get(1) : groups.get(0);
        
        setSelectedUseCase(selectedUseCaseGroup.getUseCases().get(0));
    }
    
    /**
     * Flattens the groups into list rows: a header is added only when a group does not hold
     * exactly one use case, followed by its members. Example: groups A (3 cases) and B (1 case)
     * give the rows A, a1, a2, a3, b1.
     */
    private DefaultListModel<UseCase> createListModel() {
        List<UseCaseGroup> groups = getUseCaseGroups();
        
        DefaultListModel<UseCase> model = new DefaultListModel<UseCase>();
        for (UseCaseGroup group : groups) {
            if (group.getUseCases().size() != 1)
                model.addElement(group);
            
            for (UseCase useCase : group.getUseCases()) {
                model.addElement(useCase);
            }
        }
        
        return model;
    }
    
    private List<UseCaseGroup> getUseCaseGroups() {
        return groupsBySetName.get("GENERIC");
    }
    
    /**
     * Steps forward, wrapping from the last row to 0, and keeps stepping while the row is a group
     * header. Example: 5 rows with a header at 0 and the selection at 4: 4 wraps to 0, a header,
     * so 1 is selected. With no selection, index -1 starts the search at row 0.
     */
    private void selectNextUseCase() {
        int index = useCaseList.getSelectedIndex();
        
        do {
            index = index != useCaseList.getModel().getSize() - 1 ? index + 1 : 0;
        } while (useCaseList.getModel().getElementAt(index) instanceof UseCaseGroup);
        
        useCaseList.setSelectedIndex(index);
    }
    
    /**
     * Moves backward, wrapping from row 0 (or from no selection, -1) to the last row, and skips
     * group headers.
     */
    private void selectPreviousUseCase() {
        int index = useCaseList.getSelectedIndex();
        
        do {
            index = index > 0 ? index - 1 : useCaseList.getModel().getSize() - 1;
        } while (useCaseList.getModel().getElementAt(index) instanceof UseCaseGroup);
        
        useCaseList.setSelectedIndex(index);
    }
}
