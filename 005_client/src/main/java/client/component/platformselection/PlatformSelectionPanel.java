/*
 * Shows platforms as a checkable tree grouped by organism and reports when the user changes which
 * ones are active. The constructor joins a SelectionManager, which builds the PlatformSelection
 * through PlatformSelectionFactory, to a SelectionTree. The tree's nodes come from
 * PlatformSelectionTreeNodeBuilder, and its rows are drawn and edited with counting organism and
 * platform formatters. Only CUR_ACTIVE_STATE_CHANGED events from the manager are passed on to
 * ChangeListeners. Callers read the full or active platform lists, push new counts with
 * updateCounts, and restore the starting state with reset.
 */
package client.component.platformselection;

import client.component.AllowedNodeCollapsingListener;
import client.component.ListenerManager;
import client.component.dialog.experimentselection.CountFormatter;
import client.component.selectiontree.SelectionTree;
import client.component.selectiontree.SelectionTreeModel;
import client.event.SelectionEvent;
import client.event.SelectionEventType;
import client.event.SelectionListener;
import client.formatter.OrganismFormatter;
import client.formatter.PlatformFormatter;
import client.model.selection.Activatable;
import client.model.selection.Selection;
import client.model.selection.manager.SelectionChangeProcessor;
import client.model.selection.manager.SelectionManager;
import client.model.selection.rule.NamingRule;
import client.model.selection.rule.PlatformNamingRule;

import domain.organism.Organism;
import domain.organism.Platform;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.tree.TreePath;

import net.miginfocom.swing.MigLayout;

public class PlatformSelectionPanel extends JPanel {

	private SelectionManager<Platform> selectionManager;
	/**
	 * Calls stateChanged on registered listeners. reset switches firing off while it rewrites
	 * active states.
	 */
	private ListenerManager<ChangeListener, ChangeEvent> listenerManager;
	private SelectionTree<Platform> tree;
	/**
	 * The same formatter objects go to both the renderer and the editor, so updateCounts reaches
	 * both through setCountByT.
	 */
	private CountFormatter<Organism> organismFormatter;
	private CountFormatter<Platform> platformFormatter;
	
	public PlatformSelectionPanel(List<Platform> platforms) {
		this.selectionManager = new SelectionManager<Platform>(
				new PlatformSelectionFactory(),
				new SelectionChangeProcessor());
		this.listenerManager = new ListenerManager<ChangeListener, ChangeEvent>(
				this, true, ChangeListener::stateChanged);
				
		SelectionTreeModel<Platform> treeModel = 
				new SelectionTreeModel<Platform>(new PlatformSelectionTreeNodeBuilder());
		tree = new SelectionTree<Platform>(selectionManager, treeModel, true);
		this.tree.setSelectionBackground(null);
		this.tree.setAlternateRowColor(
				UIManager.getColor("Table.alternateRowColor"));
		organismFormatter = new CountFormatter<Organism>(new OrganismFormatter());
		platformFormatter = new CountFormatter<Platform>(new PlatformFormatter());
		tree.setCellRenderer(
			new PlatformSelectionTreeRenderer(organismFormatter, platformFormatter));
		tree.setCellEditor(
			new PlatformSelectionTreeEditor(selectionManager, organismFormatter, 
					platformFormatter));
		tree.setShowsRootHandles(false);
		tree.addTreeWillExpandListener(
			new AllowedNodeCollapsingListener(3));
		
		setLayout(new MigLayout(
			"insets 0 0 0 0, fill, hidemode 3",
			"[l]",
			"[t]"));	
		
		JScrollPane scrollPane = new JScrollPane(tree);
		add(scrollPane, "push, grow");
			
		NamingRule<Platform> namingRule = 
				new PlatformNamingRule(platforms);
		// The selection is created only after the tree is wired to the manager. The next call
		// passes the whole selection as the single Activatable to update.
		selectionManager.create(platforms, namingRule, true);
		Selection<Platform> selection = selectionManager.getSelection();
		// The manager was given a PlatformSelectionFactory, whose create always returns a
		// PlatformSelection, and this cast relies on that.
		PlatformSelection platformSelection = (PlatformSelection) selection;
		selectionManager.updateActiveState(
				platformSelection, 
				Arrays.asList(new Activatable[] {platformSelection}), 
				false);
		
		selectionManager.addSelectionListener(new SelectionListener<Platform>() {
			
			@Override
			public void selectionChanged(SelectionEvent<Platform> event) {
				// Only changes of the current active state reach ChangeListeners; all other
				// selection event types are dropped.
				if (event.getType() == SelectionEventType.CUR_ACTIVE_STATE_CHANGED) {
					listenerManager.fireEvent(ChangeEvent::new);
				}
			}
		});
	}

	public void addSelectionChangeListener(ChangeListener changeListener) {
		listenerManager.addListener(changeListener);
	}
	
	public List<Platform> getPlatforms() {
		Selection<Platform> selection = selectionManager.getSelection();
		PlatformSelection platformSelection = (PlatformSelection) selection;
		return platformSelection.getPlatforms();
	}
	
	public List<Platform> getSelectedPlatforms() {
		Selection<Platform> selection = selectionManager.getSelection();
		PlatformSelection platformSelection = (PlatformSelection) selection;
		// With true, each organism item is asked only for its platforms matching that active flag,
		// and the result keeps organism order.
		return platformSelection.getPlatforms(true);
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		tree.setEnabled(enabled);
	}
	
	public void expandAll() {
		tree.expandAll();
	}
	
	public void updateCounts(
			Map<Organism, Integer> countByOrganism,
			Map<Platform, Integer> countByPlatform) {
		organismFormatter.setCountByT(countByOrganism);
		platformFormatter.setCountByT(countByPlatform);
		// Once both count maps are replaced, the tree is refreshed so visible rows are drawn with
		// the new numbers.
		tree.refresh();
	}
	
	public void reset() {
		// Firing is off during the reset so that the state change it makes does not notify
		// listeners. It is switched back on at the end.
		listenerManager.setEventFiringEnabled(false);
		tree.collapseAll();
		PlatformSelection platformSelection = 
				(PlatformSelection) selectionManager.getSelection();
		// Here the organism items, not the selection itself, are passed as the items to update,
		// with the same false argument as in the constructor.
		selectionManager.updateActiveState(
				platformSelection, 
				platformSelection.getOrganismItems(), 
				false);
		TreePath rootPath = tree.getRootPath();
		tree.scrollPathToVisible(rootPath);
		tree.clearSelection();
		listenerManager.setEventFiringEnabled(true);
	}
}
