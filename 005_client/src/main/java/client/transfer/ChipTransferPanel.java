/*
 * Toolbar strip with New and Add actions that turn the chips offered by a ChipTransferable,
 * grouped by platform, into chip selections. New creates one selection per platform, named by a
 * per-platform rule; Add merges the chips of a single platform into an existing selection of that
 * same platform, picked from a drop-down. The drop-down is refilled on updateEnabled and on chip
 * selection events, and neither action checks a size limit.
 */
package client.transfer;

import client.base.Genevestigator;
import client.component.DropDownButton;
import client.component.GVToolBarButton;
import client.event.ChipSelectionListener;
import client.event.SelectionEvent;
import client.event.SelectionEventType;
import client.formatter.ChipSelectionFormatter;
import client.model.selection.ChipSelection;
import client.model.selection.Selection;
import client.model.selection.manager.SelectionManager;
import client.model.selection.rule.ChipSelectionNamingRule;
import client.model.selection.rule.NamingRule;
import client.toolbar.ToolBarPanel;
import client.usage.UsageCounterTracker;

import constant.UsageCounterKeys;

import domain.experiment.Chip;
import domain.organism.Platform;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import javax.swing.JLabel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ChipTransferPanel extends ToolBarPanel implements ChipSelectionListener {

	private static final long serialVersionUID = 1L;

	private static Logger logger = LoggerFactory.getLogger(ChipTransferPanel.class);

	private final Genevestigator genevestigator;
	private final ChipTransferable chipTransferable;

	private final GVToolBarButton newButton;
	/**
	 * Its items stay empty unless the transferable holds chips of exactly one platform.
	 */
	private final DropDownButton<ChipSelection> addButton;
	
	public ChipTransferPanel(Genevestigator genevestigator, ChipTransferable chipTransferable) {
		this.genevestigator = genevestigator;
		this.chipTransferable = chipTransferable;

		final JLabel result = new JLabel("Samples:");
		add(result);

		newButton = new GVToolBarButton("New");
		newButton.setToolTipText("create new sample selection from current samples");
		newButton.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				createSelections();
			}
			
		});

		add(newButton);

		addButton = new DropDownButton<ChipSelection>("Add");
		addButton.setToolTipText("add current samples to a sample selection");
		addButton.setFormatter(new ChipSelectionFormatter());
		addButton.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				addToSelection(addButton.getSelectedItem());
			}
			
		});
		add(addButton);
		
	}
	
	@Override
	public void chipSelectionChanged(SelectionEvent<Chip> event) {		
		// Only CUR_SELECTION_CHANGED events are ignored; any other type re-reads the transferable
		// and rebuilds the Add items.
		if (event.getType() != SelectionEventType.CUR_SELECTION_CHANGED) {
			updateAddEnabled(chipTransferable.getChipsByPlatform());
		}

	}

	/**
	 * Only New is enabled or disabled here; Add's contents come from updateAddEnabled, which also
	 * yields no items for an empty map.
	 */
	public void updateEnabled() {

		logger.trace("updateEnabled called");
		final Map<Platform, List<Chip>> chipsByPlatform = chipTransferable.getChipsByPlatform();
		final boolean enabled = !chipsByPlatform.isEmpty();
		newButton.setEnabled(enabled);
		updateAddEnabled(chipsByPlatform);

	}

	/**
	 * Takes the map as a parameter so updateEnabled can reuse the one it already fetched; zero or
	 * two or more platforms give an empty list, because a target must match one platform.
	 */
	private void updateAddEnabled(Map<Platform, List<Chip>> chipsByPlatform) {

		logger.trace("updateAddEnabled called");

		List<ChipSelection> compatibleSelections = null;

		if (!chipsByPlatform.isEmpty() && chipsByPlatform.size() == 1) {

			final Entry<Platform, List<Chip>> entry = chipsByPlatform.entrySet().iterator().next();
			compatibleSelections = getCompatibleSelections(entry.getKey());

		} else {

			compatibleSelections = Collections.emptyList();
		}

		addButton.setItems(compatibleSelections);

	}

	private List<ChipSelection> getCompatibleSelections(Platform platform) {

		final List<ChipSelection> compatibleSelections = new ArrayList<ChipSelection>();
		final List<Selection<Chip>> selections = genevestigator.getChipSelectionManager().getSelections();

		for (final Selection<Chip> selection : selections) {
			final ChipSelection chipSelection = (ChipSelection) selection;

			// Platforms are compared by reference, so a match needs the same Platform instance;
			// the cast above assumes every selection in the chip manager is a ChipSelection.
			if (platform == chipSelection.getPlatform()) {

				compatibleSelections.add(chipSelection);

			}

		}

		return compatibleSelections;
		
	}


	private void createSelections() {

		final SelectionManager<Chip> selectionManager = genevestigator.getChipSelectionManager();
		final Map<Platform, List<Chip>> chipsByPlatform = chipTransferable.getChipsByPlatform();

		for (final Entry<Platform, List<Chip>> entry : chipsByPlatform.entrySet()) {
			final Platform platform = entry.getKey();
			final List<Chip> chips = entry.getValue();
			final NamingRule<Chip> namingRule = new ChipSelectionNamingRule(platform);
			// True only while the manager has no selections, checked anew before each platform's
			// selection is created.
			final boolean selected = (selectionManager.getSelections().size() == 0);
			selectionManager.create(chips, namingRule, selected);
		}

		UsageCounterTracker.update(UsageCounterKeys.FEATURE_CHIPTRANSFER_NEW);
	}

	private void addToSelection(ChipSelection targetSelection) {
		final Map<Platform, List<Chip>> chipsByPlatform = chipTransferable.getChipsByPlatform();
		// The first entry is the only one, since the drop-down offers targets just when the map
		// holds one platform.
		final Entry<Platform, List<Chip>> entry = chipsByPlatform.entrySet().iterator().next();
		final List<Chip> toAdd = entry.getValue();
		final SelectionManager<Chip> selectionManager = genevestigator.getChipSelectionManager();
		selectionManager.addElements(targetSelection, toAdd);
		UsageCounterTracker.update(UsageCounterKeys.FEATURE_CHIPTRANSFER_ADD);
	}

}
