package client.component.dialog.particularcondition;

import client.base.Genevestigator;
import client.component.dialog.ModalDialog;
import client.model.selection.rule.FilteringChipSelectionRule;
import client.model.selection.rule.ParticularConditionsSelectionRule;

import domain.category.Profile;
import domain.experiment.Chip;
import domain.organism.Platform;

import java.awt.Dimension;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import transfer.ChipSelectionFilter;

/**
 * Dialog for specifying the {@link ParticularConditionsSelectionRule}.
 *
 */
public class ParticularConditionsDialog extends ModalDialog {

	private static final long serialVersionUID = 1L;

	private static final String TITLE = "Refine selection by conditions";

	private final ParticularConditionsPanel particularConditionsPanel;

	/**
	 * Construct a {@link ParticularConditionsDialog}.
	 *
	 * @param genevestigator a {@link Genevestigator}.
	 * @param selectionFilters the {@link ChipSelectionFilter}s.
	 * @param platform a {@link Platform}.
	 * @param conditionTreeByProfile a {@link Map} associating
	 * {@link ParticularConditionsView}s to {@link Profile}s.
	 * @param selectionName the name of the selection.
	 */
	public ParticularConditionsDialog(Genevestigator genevestigator,
			EnumSet<ChipSelectionFilter> selectionFilters,
			Platform platform, Map<Profile, ParticularConditionsView<?>> conditionTreeByProfile,
			String selectionName){

		super(genevestigator.getMainPanel(), TITLE);
		// The minimum size keeps the panel usable when the dialog is resized.
		setMinimumSize(new Dimension(600, 500));

		particularConditionsPanel = new ParticularConditionsPanel(
				selectionFilters, platform, conditionTreeByProfile, selectionName);

		 addContentPanel(particularConditionsPanel);

		 // OK stays disabled until the panel reports a change that leaves at least one chip
		 // selected.
		 okButton.setEnabled(false);

		 // enable the ok button only if there are selected chips
		 particularConditionsPanel.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {

				// The button is re-evaluated on every change, so clearing all chips disables it
				// again.
				okButton.setEnabled(particularConditionsPanel.getNumberOfSelectedChips() > 0);
			}
		});

	}

	/**
	 * Get the selected {@link Platform}.
	 *
	 * @return a {@link Platform}.
	 */
	public Platform getPlatform(){

		return particularConditionsPanel.getPlatform();
	}

	public String getSelectionName() {
		return particularConditionsPanel.getSelectionName();
	}

	public boolean isNewSelection() {
		return particularConditionsPanel.isNewSelection();
	}

	public void setNewSelection(boolean newSelection) {
		particularConditionsPanel.setNewSelection(newSelection);
	 }

	public void setMinCellCount(int minCellCount) {
		particularConditionsPanel.setMinCellCount(minCellCount);
	}

	/**
	 * Each call builds a new rule from the panel's current platform, chips and minimum cell count.
	 */
	public FilteringChipSelectionRule getChipSelectionRule() {
		Platform platform = particularConditionsPanel.getPlatform();
		List<Chip> selectedChips = particularConditionsPanel.getSelectedChips();
		int minCellCount = particularConditionsPanel.getMinCellCount();
		return new ParticularConditionsSelectionRule(platform, selectedChips, minCellCount);
	}

}
