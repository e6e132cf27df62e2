/*
 * Shows a modal dialog with two experiment-selection tabs, a keyword panel and an ontology panel,
 * both built from the same loaded summaries. Permission checks for the current user decide whether
 * export is allowed and whether category ids are included. A shared change listener follows the
 * selected tab: when the tab changes it moves from the old panel to the new one, so the OK button
 * is enabled only while the visible panel has at least one experiment selected. The help text
 * follows the visible tab, and initial focus goes to the visible panel when the window opens.
 */
package client.component.dialog.experimentselection;

import client.base.Genevestigator;
import client.component.dialog.ModalDialog;
import client.model.selection.rule.FilteringChipSelectionRule;

import domain.management.User;

import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

import util.UserUtils;

@SuppressWarnings("squid:MaximumInheritanceDepth")
public class ExperimentSelectionDialog extends ModalDialog
{
	private static final int       DIALOG_PREFERRED_WIDTH  = 920;
	private static final int       DIALOG_MINIMUM_WIDTH    = 620;
	private static final int       DIALOG_PREFERRED_HEIGHT = 700;
	private static final int       DIALOG_MINIMUM_HEIGHT   = 600;

	private JTabbedPane            tabbedPane;
	private ExperimentAnnotationSelectionPanel annotationSelectionPanel;
	private ExperimentOntologySelectionPanel   ontologySelectionPanel;
	private ChangeListener         selectionChangeListener;
	/**
	 * Tracks the panel that currently holds selectionChangeListener; the tab listener uses it to
	 * detach before attaching to the new tab, so it must be set before any tab change.
	 */
	private AbstractExperimentSelectionPanel<?> currentSelectionPanel;

	public enum TAB
	{
		KEYWORD,
		ONTOLOGY;
	}

	public ExperimentSelectionDialog(Genevestigator genevestigator, ExperimentSummariesData experimentSummariesData)
	{
		super(genevestigator.getMainPanel(), "Data Selection");

		User user = genevestigator.getDataService().getUser();
		boolean allowExport = UserUtils.hasPermission(user, "T_EX_EXPS");
		boolean includeCategoryId = UserUtils.hasPermission(user, "T_ES_CTID");

		annotationSelectionPanel = new ExperimentAnnotationSelectionPanel(genevestigator, experimentSummariesData, allowExport, includeCategoryId);
		ontologySelectionPanel = new ExperimentOntologySelectionPanel(genevestigator, experimentSummariesData, allowExport);

		tabbedPane = new JTabbedPane();
		tabbedPane.addTab("by keyword", annotationSelectionPanel);
		tabbedPane.addTab("by research area / study design", ontologySelectionPanel);

		int index = tabbedPane.indexOfComponent(ontologySelectionPanel);
		// The ontology tab is disabled when no experiment has factors mapped, since its trees
		// would then have nothing to filter.
		tabbedPane.setEnabledAt(index, !experimentSummariesData.getFactorsByExperimentSummary().isEmpty());

		JPanel panel = new JPanel(new MigLayout("insets 5 0 0 0, fill", "l", "t"));
		panel.add(tabbedPane, "grow");
		addContentPanel(panel);

		setMinimumSize(new Dimension(DIALOG_MINIMUM_WIDTH, DIALOG_MINIMUM_HEIGHT));
		setPreferredSize(new Dimension(DIALOG_PREFERRED_WIDTH, DIALOG_PREFERRED_HEIGHT));

		selectionChangeListener = new ChangeListener()
		{
			@Override
			public void stateChanged(ChangeEvent e)
			{
				updateEnabled();
			}
		};

		tabbedPane.addChangeListener(new ChangeListener()
		{
			@Override
			public void stateChanged(ChangeEvent e)
			{
				// Detaching first keeps a hidden tab's selection changes from toggling the OK
				// button.
				currentSelectionPanel.removeChangeListener(selectionChangeListener);
				AbstractExperimentSelectionPanel<?> selectionPanel = getExperimentSelectionPanel();
				String newHelpText = selectionPanel.getHelpText();
				// If the new tab has no help text while help is showing, the help page is closed
				// and the toggle cleared before the text is replaced.
				if (newHelpText == null && helpButton.isSelected())
				{
					showHelpPage(false);
					helpButton.setSelected(false);
				}
				setHelpText(newHelpText);

				currentSelectionPanel = selectionPanel;
				currentSelectionPanel.addChangeListener(selectionChangeListener);
			}
		});

		addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowOpened(WindowEvent e)
			{
				AbstractExperimentSelectionPanel<?> selectionPanel = getExperimentSelectionPanel();
				selectionPanel.requestInitialFocus();
			}
		});

		// The initial panel is set up here, after the tabs exist, so the listener and help text
		// match the tab selected on opening, and updateEnabled sets the OK button's first state.
		currentSelectionPanel = getExperimentSelectionPanel();
		currentSelectionPanel.addChangeListener(selectionChangeListener);
		setHelpText(currentSelectionPanel.getHelpText());
		updateEnabled();
	}

	public void showTab(TAB tab)
	{
		JPanel panel = null;
		// Both enum constants are handled, so panel is never null when passed to
		// setSelectedComponent.
		switch (tab)
		{
			case KEYWORD:
				panel = annotationSelectionPanel;
				break;
			case ONTOLOGY:
				panel = ontologySelectionPanel;
				break;
		}

		tabbedPane.setSelectedComponent(panel);
	}

	/**
	 * Rules and names come from the visible tab only, so the result depends on which tab was
	 * selected when the dialog closed.
	 */
	public List<FilteringChipSelectionRule> getChipSelectionRules()
	{
		AbstractExperimentSelectionPanel<?> experimentSelectionPanel = getExperimentSelectionPanel();
		return experimentSelectionPanel.getChipSelectionRules();
	}

	public List<String> getSelectionNames()
	{
		AbstractExperimentSelectionPanel<?> experimentSelectionPanel = getExperimentSelectionPanel();
		return experimentSelectionPanel.getSelectionNames();
	}

	/**
	 * Name and new-selection state are pushed to both panels so switching tabs keeps them
	 * consistent.
	 */
	public void setSelectionName(String selectionName)
	{
		annotationSelectionPanel.setSelectionName(selectionName);
		ontologySelectionPanel.setSelectionName(selectionName);
	}

	public void setNewSelection(boolean newSelection)
	{
		annotationSelectionPanel.setNewSelection(newSelection);
		ontologySelectionPanel.setNewSelection(newSelection);
	}

	private AbstractExperimentSelectionPanel<?> getExperimentSelectionPanel()
	{
		return (AbstractExperimentSelectionPanel<?>) tabbedPane.getSelectedComponent();
	}

	private void updateEnabled()
	{
		okButton.setEnabled(getExperimentSelectionPanel().getNumberOfSelectedExperiments() > 0);
	}
}
