/*
 * Toolbar strip that offers Copy, New and optionally Add actions on a keyed map of gene groups,
 * read on demand from a Transferable; subclasses decide what each key and value mean. Each action
 * re-reads the map at click time, passes each entry to an abstract hook, and records one usage
 * count under its configured key. The Add drop-down is refilled on updateEnabled and on gene
 * selection events, and it lists targets only when the map has exactly one key. New (when flagged)
 * and Add enforce the licensed gene limit read at construction.
 */
package client.transfer;

import client.base.Genevestigator;
import client.component.DropDownButton;
import client.component.GVToolBarButton;
import client.dsl.DataService;
import client.event.GenelSelectionListener;
import client.event.SelectionEvent;
import client.event.SelectionEventType;
import client.formatter.GenelSelectionFormatter;
import client.formatter.SelectionFormatterAdapter;
import client.model.selection.Selection;
import client.model.selection.manager.GenelSelectionManager;
import client.model.selection.manager.SelectionManager;
import client.preferences.Preferences;
import client.toolbar.ToolBarPanel;
import client.usage.UsageCounterTracker;
import client.util.ClipboardUtils;
import client.util.LimitUtils;

import constant.UsageDataKey;

import domain.mapping.Genel;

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

/**
 * K is the grouping key and V one group of genes; every per-entry step is delegated to the
 * abstract hooks below.
 */
public abstract class AbstractGenelTransferPanel<K, V> extends ToolBarPanel implements GenelSelectionListener {

	private static Logger logger = LoggerFactory.getLogger(AbstractGenelTransferPanel.class);

	private final Genevestigator genevestigator;
	private final Transferable<K, V> transferable;
	private final boolean showAddButton;
	/**
	 * Licensed maximum gene count, fetched once from the data service in the constructor and fixed
	 * for the panel's lifetime.
	 */
	private final int selectionLimit;
	/**
	 * When true, New skips any entry whose element count exceeds selectionLimit; Add checks the
	 * limit regardless of this flag.
	 */
	private final boolean isNewSelectionLimited;

	private final GVToolBarButton copyButton;
	private final GVToolBarButton newButton;
	/**
	 * Null when showAddButton is false, so each use is guarded by that flag or a null check.
	 */
	private final DropDownButton<Selection<Genel>> addButton;

	private final UsageDataKey copyUsageDataKey;
	private final UsageDataKey newUsageDataKey;
	private final UsageDataKey addUsageDataKey;
	
	public AbstractGenelTransferPanel(Genevestigator genevestigator, String caption, Transferable<K, V> transferable, boolean showAddButton, boolean isNewSelectionLimited, UsageDataKey copyUsageDataKey, UsageDataKey newUsageDataKey, UsageDataKey addUsageDataKey) {
		this.genevestigator = genevestigator;
		this.transferable = transferable;
		this.showAddButton = showAddButton;
		this.isNewSelectionLimited = isNewSelectionLimited;
		this.copyUsageDataKey = copyUsageDataKey;
		this.newUsageDataKey = newUsageDataKey;
		this.addUsageDataKey = addUsageDataKey;
		
		selectionLimit = genevestigator.getDataService().getLimitGeneSelection();
		
		final JLabel result = new JLabel(caption);
		add(result);
		
		copyButton = new GVToolBarButton("Copy");
		copyButton.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				copyToClipbard();
			}
			
		});
		add(copyButton);
		
		newButton = new GVToolBarButton("New");
		newButton.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				createSelections();
			}
			
		});

		add(newButton);
		
		if (showAddButton) {
			
			addButton = new DropDownButton<Selection<Genel>>("Add");
			addButton.setFormatter(new SelectionFormatterAdapter<>(new GenelSelectionFormatter()));
			addButton.addActionListener(new ActionListener() {
				
				@Override
				public void actionPerformed(ActionEvent e) {
					addToSelection(addButton.getSelectedItem());
				}
				
			});
			add(addButton);
			
		} else {
			
			addButton = null;
			
		}
		
	}
	
	@Override
	public void genelSelectionChanged(SelectionEvent<Genel> event) {
		if (addButton != null) {
			// Events of type CUR_SELECTION_CHANGED and CUR_ELEMENTS_CHANGED leave the Add list as
			// it is; every other type rebuilds it.
			if (event.getType() != SelectionEventType.CUR_SELECTION_CHANGED && event.getType() != SelectionEventType.CUR_ELEMENTS_CHANGED) {
				updateAddEnabled();
			}
		}
	}
	
	/**
	 * Enables Copy and New only for a non-empty map, then rebuilds the Add items; nothing in this
	 * class calls it on its own, so the owner must call it when the map changes.
	 */
	public void updateEnabled() {
		logger.trace("updateEnabled called");
		final Map<K, V> map = transferable.getMap();
		final boolean enabled = !map.isEmpty();
		copyButton.setEnabled(enabled);
		newButton.setEnabled(enabled);
		updateAddEnabled();
	}
	
	public void setCopyButtonToolTipText(String text) {
		copyButton.setToolTipText(text);
	}

	public void setNewButtonToolTipText(String text) {
		newButton.setToolTipText(text);
	}

	public void setAddButtonToolTipText(String text) {
		// Guarded because addButton is null when the Add button is hidden.
		if (showAddButton) {
			addButton.setToolTipText(text);
		}
	}

	/**
	 * Hooks called per map entry by the private actions below, or once for the single entry on
	 * Add.
	 */
	protected abstract void appendToClipboard(StringBuilder stringBuilder, K key, V value, DataService dataService, Preferences preferences);
	protected abstract int getNumElements(V value);
	protected abstract void createSelection(SelectionManager<Genel> selectionManager, K key, V value, boolean selected);
	protected abstract boolean isCompatibleSelection(Selection<Genel> selection, K key, V value);
	protected abstract int getNumElementsInUnion(Selection<Genel> targetSelection, V value);
	protected abstract void addToSelection(SelectionManager<Genel> selectionManager, Selection<Genel> targetSelection, V value);

	protected Genevestigator getGenevestigator() {
		return genevestigator;
	}

	/**
	 * Only the drop-down's items are set here: a single-key map offers every compatible selection,
	 * while an empty map or one with two or more keys leaves the list empty.
	 */
	private void updateAddEnabled() {

		logger.trace("updateAddEnabled called");
		if (showAddButton) {

			final Map<K, V> map = transferable.getMap();

			List<Selection<Genel>> compatibleSelections = null;

			if (!map.isEmpty() && map.size() == 1) {

				final Entry<K, V> entry = map.entrySet().iterator().next();
				compatibleSelections = getCompatibleAddSelections(entry.getKey(), entry.getValue());

			} else {

				compatibleSelections = Collections.emptyList();

			}

			addButton.setItems(compatibleSelections);

		}

	}

	/**
	 * Keeps the manager's selections in their listed order, filtered through isCompatibleSelection
	 * for the one key and value.
	 */
	private List<Selection<Genel>> getCompatibleAddSelections(K key, V value) {

		final List<Selection<Genel>> compatibleSelections = new ArrayList<Selection<Genel>>();
		final List<Selection<Genel>> selections = genevestigator.getGenelSelectionManager().getSelections();

		for (final Selection<Genel> selection : selections) {

			if (isCompatibleSelection(selection, key, value)) {

				compatibleSelections.add(selection);

			}

		}

		return compatibleSelections;

	}

	/**
	 * Entries are appended in the map's iteration order into one string; an empty map passes an
	 * empty string to the clipboard.
	 */
	private void copyToClipbard() {

		final DataService dataService = genevestigator.getDataService();
		final Preferences preferences = genevestigator.getPreferencesManager().getPreferences();
		final StringBuilder stringBuilder = new StringBuilder();
		final Map<K, V> map = transferable.getMap();

		for (final Entry<K, V> entry : map.entrySet()) {

			appendToClipboard(stringBuilder, entry.getKey(), entry.getValue(), dataService, preferences);

		}

		ClipboardUtils.copyToClipboard(stringBuilder.toString());
		UsageCounterTracker.update(copyUsageDataKey);
		
	}

	private void createSelections() {
		final Map<K, V> map = transferable.getMap();
		for (final Entry<K, V> entry : map.entrySet()) {
			final K key = entry.getKey();
			final V value = entry.getValue();
			
			// An entry over the limit only shows the message and is skipped while the other
			// entries are still created: with a limit of 100, entries of 150 and 40 genes give one
			// message and one new selection.
			if (isNewSelectionLimited && getNumElements(value) > selectionLimit){
				final String message = String.format("The number of selected genes exceeds the limit granted by your current license: %s gene(s)", selectionLimit);			
				LimitUtils.showGenelSelectionLimitExceededMessage(genevestigator, message);
			}
			else {
				final GenelSelectionManager selectionManager = genevestigator.getGenelSelectionManager();
				// Checked anew before each entry, so it is true only while the manager holds no
				// selections.
				final boolean selected = (selectionManager.getSelections().size() == 0);
				createSelection(selectionManager, key, value, selected);
			}
		}
		
		// Counted once per click, even if every entry was rejected.
		UsageCounterTracker.update(newUsageDataKey);
	}

	private void addToSelection(Selection<Genel> targetSelection) {		
		final Map<K, V> map = transferable.getMap();
		// Takes the first entry, relying on the Add list being filled only when the map has
		// exactly one key.
		final Entry<K, V> entry = map.entrySet().iterator().next();
		final V value = entry.getValue();
		
		// The limit applies to the merged result: with a limit of 100 and a target of 80 genes, a
		// union of 100 is accepted, while one reaching 101 shows the message instead.
		if (getNumElementsInUnion(targetSelection, value) <= selectionLimit){
			final GenelSelectionManager selectionManager = genevestigator.getGenelSelectionManager();
			addToSelection(selectionManager, targetSelection, value);
		}
		else {
			final String message = String.format("Please select fewer genes so that the final selection will not exceed the limit granted by your current license: %s gene(s).", selectionLimit);			
			LimitUtils.showGenelSelectionLimitExceededMessage(genevestigator, message);
		}
		
		// Counted even when the limit message was shown.
		UsageCounterTracker.update(addUsageDataKey);
	}

	/**
	 * Supplies the current map on each call; GenelTransferPanel passes a method reference here.
	 */
	@FunctionalInterface
	public static interface Transferable<K, V> {

		Map<K, V> getMap();

	}

}
