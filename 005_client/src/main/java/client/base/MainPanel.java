/*
 * Builds the main window content and relays events between the application and its panels. At the
 * top is a menu bar; below it a horizontal split holds a left column and the tool set panel on the
 * right. The left column has navigation, a use-case button and quick search, above a vertical
 * split of the chip and genel selection panels. Tool-set events go to listeners registered here,
 * and preference events go to preference listeners before the View menu state is resynced. Chip
 * and genel selection listeners are not stored here; they are registered directly on the
 * Genevestigator instance.
 */
package client.base;

import client.action.ActionManager;
import client.action.ColorSchemeAction;
import client.action.DataExportAction;
import client.action.GenelTypePreferenceAction;
import client.action.ImageExportAction;
import client.action.ShowAnnotationColumnAction;
import client.chart.legend.ColorSchemes;
import client.component.DynamicMenu;
import client.component.GVPanel;
import client.component.NavigationPanel;
import client.component.QuickSearchPanel;
import client.component.ToolSetPanel;
import client.component.chipselection.ChipSelectionPanel;
import client.component.genelselection.GenelSelectionPanel;
import client.component.table.annotation.OptionalAnnotationColumn;
import client.constant.FontConstants;
import client.event.ChipSelectionListener;
import client.event.GenelSelectionListener;
import client.event.PreferencesChangeEvent;
import client.event.PreferencesListener;
import client.event.ToolSetChangeEvent;
import client.event.ToolSetListener;
import client.formatter.GenelTypeFormatter;
import client.preferences.Preferences;

import constant.GenelTypes;

import domain.management.User;
import domain.mapping.GenelType;

import java.awt.BorderLayout;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.KeyStroke;

import net.miginfocom.swing.MigLayout;

import util.UserUtils;

public class MainPanel extends GVPanel implements ToolSetListener, PreferencesListener {

    private static final long serialVersionUID = 1L;

    private final JMenuBar menuBar;
    private final RadioButtonMenu<ColorSchemes.ColorScheme> colorSchemeMenu;
    private final RadioButtonMenu<GenelType> genelTypeMenu;
    private final JCheckBoxMenuItem experimentIDMenuItem;
    /**
     * Not final because it is created only for users with the "D_CURATION" permission; for
     * everyone else it stays null, which updateMenuItems checks for.
     */
    private JCheckBoxMenuItem originalSampleIdMenuItem;

    private final GenelSelectionPanel genelSelectionPanel;
    private final ChipSelectionPanel chipSelectionPanel;
    private final ToolSetPanel toolSetPanel;

    private final Genevestigator genevestigator;
    /**
     * Listeners are notified in registration order; nothing removes entries, so a listener added
     * twice is called twice per event.
     */
    private final List<ToolSetListener> toolSetListeners = new ArrayList<>();
    private final List<PreferencesListener> preferencesListeners = new ArrayList<>();

    public MainPanel(Genevestigator genevestigator) {
        super(new BorderLayout());

        this.genevestigator = genevestigator;
        // Permissions are read once from this user, so the set of menus is fixed when the panel is
        // built and does not follow later permission changes.
        User user = genevestigator.getDataService().getUser();
        ActionManager actionManager = genevestigator.getActionManager();

        menuBar = new JMenuBar();

        JMenu fileMenu = new JMenu("File");
        fileMenu.add(new JMenuItem(actionManager.get("LoadReplaceWorkspaceAction")));
        fileMenu.add(new JMenuItem(actionManager.get("LoadMergeWorkspaceAction")));
        fileMenu.add(new JMenuItem(actionManager.get("SaveWorkspaceAction")));
        fileMenu.addSeparator();
        fileMenu.add(new JMenuItem(actionManager.get("LoadDirectLinkAction")));
        fileMenu.addSeparator();
        fileMenu.add(new JMenuItem(actionManager.get("ExitAction")));
        menuBar.add(fileMenu);

        JMenu resultsMenu = new JMenu("Results");
        // Both entries are DynamicMenu instances that are given the parent menu and an export
        // action bound to this application instance.
        resultsMenu.add(new DynamicMenu(resultsMenu, new DataExportAction(genevestigator)));
        resultsMenu.add(new DynamicMenu(resultsMenu, new ImageExportAction(genevestigator)));
        menuBar.add(resultsMenu);

        // The whole Export menu exists only for users with the "T_EX_FULL" permission.
        if (UserUtils.hasPermission(user, "T_EX_FULL")) {
            JMenu exportMenu = new JMenu("Export");
            exportMenu.add(new JMenuItem(actionManager.get("AnnotationExportAction")));
            exportMenu.add(new JMenuItem(actionManager.get("SignalExportAction")));
            exportMenu.add(new JMenuItem(actionManager.get("ConditionExportAction")));
            exportMenu.add(new JMenuItem(actionManager.get("GSEExportAction")));
            menuBar.add(exportMenu);
        }

        JMenu viewMenu = new JMenu("View");
        // Both radio menus start with no item checked; the constructor's final updateMenuItems
        // call checks the ones matching the stored preferences.
        colorSchemeMenu = new RadioButtonMenu<>(ColorSchemes.COLORSCHEME_ORDER, new ColorSchemeFormatter(), new ColorSchemeAction(genevestigator));
        viewMenu.add(colorSchemeMenu);
        viewMenu.add(new JMenuItem(actionManager.get("NamingSchemePreferencesAction")));
        genelTypeMenu = new RadioButtonMenu<>(GenelTypes.GENELTYPE_ORDER, new GenelTypeFormatter(), new GenelTypePreferenceAction(genevestigator));
        viewMenu.add(genelTypeMenu);
        // Toggling this item runs ShowAnnotationColumnAction for the experiment ID column; its
        // checked state is kept in line with the preferences by updateMenuItems.
        experimentIDMenuItem = new JCheckBoxMenuItem(new ShowAnnotationColumnAction(genevestigator, OptionalAnnotationColumn.EXPERIMENT_ID));
        viewMenu.add(experimentIDMenuItem);
        if (UserUtils.hasPermission(user, "D_CURATION")) {
            originalSampleIdMenuItem = new JCheckBoxMenuItem(new ShowAnnotationColumnAction(genevestigator, OptionalAnnotationColumn.ORIGINAL_SAMPLE_ID));
            viewMenu.add(originalSampleIdMenuItem);
        }
        menuBar.add(viewMenu);

        JMenu helpMenu = new JMenu("Help");
        helpMenu.add(new JMenuItem(actionManager.get("UseCaseAction")));
        helpMenu.add(new JMenuItem(actionManager.get("GetHelpAction")));
        helpMenu.add(new JMenuItem(actionManager.get("CiteAction")));
        helpMenu.addSeparator();
        helpMenu.add(new JMenuItem(actionManager.get("AboutAction")));
        helpMenu.add(new JMenuItem(actionManager.get("ThirdPartyLicensesAction")));
        menuBar.add(helpMenu);

        add(menuBar, BorderLayout.NORTH);

        final JSplitPane hSplitPane = new JSplitPane();

        JPanel leftPanel = new JPanel(new BorderLayout());
        leftPanel.setSize(150, leftPanel.getHeight());

        // This is the same UseCaseAction object used in the Help menu, so a Swing button built
        // from it shares its enabled state; only the button's label is upper-cased, after being
        // copied from the action.
        JButton useCaseButton = new JButton(actionManager.get("UseCaseAction"));
        useCaseButton.setText(useCaseButton.getText().toUpperCase());
        useCaseButton.setFont(FontConstants.ARIAL16_BOLD);

        // MigLayout: one growing column with no insets except 5 pixels at the bottom, so the
        // navigation, button, search field and separator stack vertically at full width.
        JPanel topLeftPanel = new JPanel(new MigLayout("insets 0 0 5 0, wrap 1", "[l,grow]", "[t][t][t]"));
        topLeftPanel.add(new NavigationPanel(genevestigator.getToolSetManager()), "growx");
        topLeftPanel.add(useCaseButton, "growx, height 35");
        topLeftPanel.add(new QuickSearchPanel(genevestigator), "growx");
        topLeftPanel.add(new JSeparator(), "growx");

        leftPanel.add(topLeftPanel, BorderLayout.NORTH);

        final JSplitPane vSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);

        chipSelectionPanel = new ChipSelectionPanel(genevestigator);
        genelSelectionPanel = new GenelSelectionPanel(genevestigator);
        // The genel panel is registered before the tool set panel, so on a preference change it is
        // notified first.
        addPreferencesListener(genelSelectionPanel);

        vSplitPane.setTopComponent(chipSelectionPanel);
        vSplitPane.setBottomComponent(genelSelectionPanel);
        // A weight of 0.5 divides any extra or lost height equally between the chip and genel
        // panels when the window is resized.
        vSplitPane.setResizeWeight(0.5); // = 50%
        leftPanel.add(vSplitPane, BorderLayout.CENTER);

        toolSetPanel = new ToolSetPanel(genevestigator.getToolSetManager());
        // The tool set panel receives selection events through the Genevestigator instance, but
        // preference events through this panel's own list.
        addGenelSelectionListener(toolSetPanel);
        addChipSelectionListener(toolSetPanel);
        addPreferencesListener(toolSetPanel);

        hSplitPane.setLeftComponent(leftPanel);
        hSplitPane.setRightComponent(toolSetPanel);

        add(hSplitPane, BorderLayout.CENTER);

        // register F1 key
        getActionMap().put("HelpAction", actionManager.get("HelpAction"));
        // WHEN_IN_FOCUSED_WINDOW makes F1 fire HelpAction whenever any component in this window
        // has focus, not only this panel.
        getInputMap(WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), "HelpAction");

        // initialise menu items
        updateMenuItems(genevestigator.getPreferencesManager().getPreferences());
    }

    public ChipSelectionPanel getChipSelectionPanel() {
        return chipSelectionPanel;
    }

    public GenelSelectionPanel getGenelSelectionPanel() {
        return genelSelectionPanel;
    }

    public ToolSetPanel getToolSetPanel() {
        return toolSetPanel;
    }

    public void addToolSetListener(ToolSetListener listener) {
        toolSetListeners.add(listener);
    }

    @Override
    public void toolSetChanged(ToolSetChangeEvent e) {
        // Forwards the event unchanged to each registered listener; the panel itself takes no
        // other action on it.
        for (ToolSetListener listener : toolSetListeners) {
            listener.toolSetChanged(e);
        }
    }

    /**
     * Pure delegation: the listener is stored by the Genevestigator instance, not by this panel.
     */
    public void addChipSelectionListener(ChipSelectionListener listener) {
        genevestigator.addChipSelectionListener(listener);
    }

    public void addGenelSelectionListener(GenelSelectionListener listener) {
        genevestigator.addGenelSelectionListener(listener);
    }

    public void addPreferencesListener(PreferencesListener listener) {
        preferencesListeners.add(listener);
    }

    @Override
    public void preferencesChanged(PreferencesChangeEvent e) {
        // Child panels see the new preferences before the menus are updated.
        for (PreferencesListener listener : preferencesListeners) {
            listener.preferencesChanged(e);
        }

        // Resyncing here keeps the View menu correct whatever triggered the preference change.
        updateMenuItems(e.getPreferences());
    }

    /**
     * Pushes preference values into the menus. Programmatic setSelected on Swing buttons fires no
     * ActionEvent, so neither the radio menu actions nor ShowAnnotationColumnAction run again
     * here. The colour flag picks one of two schemes: true gives GREEN_BLACK_RED, false gives
     * BLUE_BLACK_YELLOW.
     */
    private void updateMenuItems(Preferences preferences) {
        colorSchemeMenu.setSelected(preferences
                .isColorSchemeGreenBlackRed() ? ColorSchemes.GREEN_BLACK_RED : ColorSchemes.BLUE_BLACK_YELLOW);

        genelTypeMenu.setSelected(preferences.getGenelType());
        experimentIDMenuItem.setSelected(
                preferences.isVisibleAnnotationColumn(OptionalAnnotationColumn.EXPERIMENT_ID));

        // Skipped for users without curation permission, since the item was never created.
        if (originalSampleIdMenuItem != null) {
            originalSampleIdMenuItem.setSelected(
                    preferences.isVisibleAnnotationColumn(OptionalAnnotationColumn.ORIGINAL_SAMPLE_ID));
        }
    }

}
