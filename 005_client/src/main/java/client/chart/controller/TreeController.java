package client.chart.controller;

import client.chart.plot.NoContentPanel;
import client.component.ExpandCollapseAllButtonPanel;
import client.component.GVTree;
import client.component.search.HighlightTreeCellEditor;
import client.component.search.HighlightTreeCellRenderer;
import client.component.search.index.Index;
import client.component.search.indexableText.IndexableText;
import client.constant.FontConstants;
import client.renderer.formatter.FormatterTreeCellRenderer;

import domain.category.tree.TreeViewNode;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import javax.swing.DropMode;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.OverlayLayout;
import javax.swing.SwingConstants;
import javax.swing.ToolTipManager;
import javax.swing.TransferHandler;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import util.MapUtils;

/**
 * A controller for a tree.
 * 
 * @param <T> the type inside the tree
 */
public class TreeController<T> extends YController<T> {

	/**
	 * The default collapsed depth
	 */
	public static final int DEFAULT_COLLAPSED_DEPTH = 0;

	private static final long serialVersionUID = 1L;
	/**
	 * The tree
	 */
	protected GVTree<T> tree;

	/**
	 * The panel that shows when there is no content
	 */
	protected NoContentPanel noContentPanel;
	private JPanel contentPanel;
	private JLabel headerLabel;
	private JPanel headerPanel;
	private ExpandCollapseAllButtonPanel expandCollapseAllPanel;
	private HighlightTreeCellRenderer<T> highlightTreeCellRenderer;
	private HighlightTreeCellEditor highlightTreeCellEditor;
	private TreeExpansionListener treeExpansionListener;

	/**
	 * Constructor for no header.
	 */
	public TreeController() {
		// No header caption, collapse-all leaves the tree fully collapsed, and a resize panel is
		// added.
		this(null, DEFAULT_COLLAPSED_DEPTH, true);
	}

	/**
	 * Constructor with the specified collapsed depth.
	 * 
	 * @param collapsedDepth the depth to which to collapse nodes initially after
	 *                       clicking collapse all
	 */
	public TreeController(int collapsedDepth) {
		this(null, collapsedDepth, true);
	}

	/**
	 * Create a tree panel having the given header caption.
	 * 
	 * @param headerCaption the header caption
	 */
	public TreeController(String headerCaption) {
		this(headerCaption, DEFAULT_COLLAPSED_DEPTH, true);
	}

	/**
	 * Create a tree panel having the given header caption. The given depth determines
	 * the depth to which to collapse nodes initially after clicking collapse all.
	 * 
	 * @param headerCaption the header caption
	 * @param collapsedDepth the depth to which to collapse nodes initially after
	 *        clicking collapse all
	 */
	public TreeController(String headerCaption, int collapsedDepth) {
		this(headerCaption, collapsedDepth, true);
	}

	/**
	 * @param headerCaption the header caption
	 * @param collapsedDepth the depth to collapse the tree to after collapsing all
	 * @param useResizePanel whether to add a resizing panel to this controller
	 */
	public TreeController(String headerCaption, int collapsedDepth, boolean useResizePanel) {
		setLayout(new BorderLayout());
		noContentPanel = new NoContentPanel();
		contentPanel = new JPanel(new BorderLayout());

		// Tree setup
		tree = new GVTree<>();
		// Fixed row height, so getRowHeight reports the height of every row.
		tree.setRowHeight(16);
		// Starts with an empty model whose root is null; getDisplayedElements and
		// getCollapsedElements return empty results for it.
		tree.setModel(new DefaultTreeModel(null));
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		tree.setEditable(false);
		// The root is hidden, matching getDisplayedElements, which lists only the root's
		// descendants.
		tree.setRootVisible(false);
		// Expanding or collapsing changes which rows are displayed, so controller listeners are
		// told on each change. Bulk operations below detach this listener and fire once instead.
		treeExpansionListener = new TreeExpansionListener() {
			@Override
			public void treeExpanded(TreeExpansionEvent event) {
				fireControllerChanged();
			}

			@Override
			public void treeCollapsed(TreeExpansionEvent event) {
				fireControllerChanged();
			}
		};
		tree.addTreeExpansionListener(treeExpansionListener);
		JPanel treePanel = new JPanel(new BorderLayout());
		treePanel.add(tree);

		JPanel overlayPanel = new JPanel();
		OverlayLayout overlayLayout = new OverlayLayout(overlayPanel);
		overlayPanel.setLayout(overlayLayout);
		// Children added earlier sit on top in Swing's z-order, so the resize panel overlays the
		// no-content message, which overlays the tree.
		if (useResizePanel) {
			overlayPanel.add(new ResizePanel(this));
		}
		overlayPanel.add(noContentPanel);
		overlayPanel.add(treePanel);
		contentPanel.add(overlayPanel);
		// super.add puts contentPanel on this panel itself; the overridden add(Component, Object)
		// below would redirect it into contentPanel.
		super.add(contentPanel);

		// Header label
		headerLabel = new JLabel(headerCaption);
		headerLabel.setVerticalAlignment(SwingConstants.BOTTOM);
		headerLabel.setFont(FontConstants.DIALOG12_BOLD);
		headerLabel.setBorder(new EmptyBorder(0, 0, HEADER_LABEL_BOTTOM_BORDER, 0));

		// Expand and collapse all
		expandCollapseAllPanel = new ExpandCollapseAllButtonPanel();
		expandCollapseAllPanel.addExpandAllActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				expandAll();
			}
		});
		expandCollapseAllPanel.addCollapseAllActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				collapseAll();
				// Collapse-all then expands collapsedDepth levels. With 2, the top two levels end
				// up open. Each step fires its own controller event, so listeners get
				// collapsedDepth + 1 events.
				for (int i = 0; i < collapsedDepth; i++) {
					expandLowestLevel();
				}
			}
		});
		expandCollapseAllPanel.addCollaspeLowestLevelActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				collapseLowestLevel();
			}
		});
		expandCollapseAllPanel.addExpandLowestLevelActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				expandLowestLevel();
			}
		});

		headerPanel = new JPanel(new BorderLayout());
		headerPanel.setOpaque(false);
		headerPanel.add(headerLabel, BorderLayout.CENTER);
		headerPanel.add(expandCollapseAllPanel, BorderLayout.SOUTH);

		highlightTreeCellRenderer = new HighlightTreeCellRenderer<>();
		tree.setCellRenderer(highlightTreeCellRenderer);

		highlightTreeCellEditor = new HighlightTreeCellEditor();
		tree.setCellEditor(highlightTreeCellEditor);

		// Registration is needed for the tree to show tooltips supplied by its cell renderer.
		ToolTipManager.sharedInstance().registerComponent(tree);

		// This is the selection mode in effect: several non-adjacent elements can be selected,
		// which setSelectedElements relies on.
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
		tree.getSelectionModel().addTreeSelectionListener(new TreeSelectionListener() {

			@Override
			public void valueChanged(TreeSelectionEvent e) {
				// While event firing is disabled, the selection changes made by updateModel and
				// setSelectedElements reach no selector listeners.
				fireSelectorChanged();
			}

		});

	}

	@Override
	public JComponent getHeaderComponent() {
		return headerPanel;
	}
	
	/**
	 * @return the header label
	 */
	public JLabel getHeaderLabel() {
		return headerLabel;
	
	}
	
	/**
	 * @return the panel that contains the expand/collapse (all) items
	 */
	public ExpandCollapseAllButtonPanel getExpandCollapsePanel() {
		return expandCollapseAllPanel;
	}

	@Override
	public JComponent getFooterComponent() {
		return null;
	}

	@Override
	public int getRowHeight() {
		return tree.getRowHeight();		
	}

	@Override
	public void ensureIsVisible(T element) {
		tree.scrollElementToVisible(element);
	}

	/**
	 * @param rowHeight the row height
	 */
	public void setRowHeight(int rowHeight) {
		tree.setRowHeight(rowHeight);
	}

	/**
	 * Whether edit should be terminated on focus lost
	 * 
	 * @param terminateEditOnFocusLost whether edit should be terminated on focus
	 *        lost
	 */
	public void setTerminateEditOnFocusLost(boolean terminateEditOnFocusLost) {
		tree.setTerminateEditOnFocusLost(terminateEditOnFocusLost);
	}

	/**
	 * @return whether edit should be terminated on focus lost
	 */
	public boolean isTerminateEditOnFocusLost() {
		return tree.isTerminateEditOnFocusLost();
	}
	
	/**
	 * @param newValue whether editing is stopped, rather than cancelled, when it is interrupted
	 */
	public void setInvokesStopCellEditing(boolean newValue) {
		tree.setInvokesStopCellEditing(newValue);
	}
	
	/**
	 * @return whether editing is stopped, rather than cancelled, when it is interrupted
	 */
	public boolean getInvokesStopCellEditing() {
		return tree.getInvokesStopCellEditing();
	}

	/**
	 * @param headerCaption the caption to set to the view
	 */
	@Override
	public void setHeaderCaption(String headerCaption) {
		headerLabel.setText(headerCaption);
	}

	/**
	 * @return the no content text
	 */
	public String getNoContentText() {
		return noContentPanel.getNoContentText();
	}

	/**
	 * Sets the text to show when there is no content.
	 * 
	 * @param noContentText the text to display when there is no content
	 */
	public void setNoContentText(String noContentText) {
		noContentPanel.setNoContentText(noContentText);
	}

	/**
	 * Components added with constraints go into contentPanel's BorderLayout, beside the overlay
	 * rather than beside the header. Adding one at CENTER replaces the overlay holding the tree.
	 */
	@Override
	public void add(Component comp, Object constraints) {
		contentPanel.add(comp, constraints);
	}

	/**
	 * @param renderer the cell renderer for the tree
	 */
	public void setTreeCellRenderer(FormatterTreeCellRenderer<T> renderer) {
		highlightTreeCellRenderer.setRenderer(renderer);
	}
	
	/**
	 * @return the tree cell renderer for the tree
	 */
	public FormatterTreeCellRenderer<T> getTreeCellRenderer() {
		return highlightTreeCellRenderer.getRenderer();
	}
	
	/**
	 * @param editor the cell editor for the tree
	 * 
	 */
	public void setTreeCellEditor(TreeCellEditor editor) {
		highlightTreeCellEditor.setEditor(editor);
	}

	/**
	 * @param initialMaxWidth initial max tree width
	 */
	public void setInitialMaxWidth(int initialMaxWidth) {
		tree.setInitialMaxWidth(initialMaxWidth);
	}

	@Override
	public void setFixedWidth(int maxWidth) {
		tree.setMaxWidth(maxWidth);
	}
	
	@Override
	public int getFixedWidth() {
		return tree.getMaxWidth();
	}

	/**
	 * @param editable should this tree be editable
	 */
	public void setEditable(boolean editable) {
		tree.setEditable(editable);
	}

	/**
	 * @param rootVisible whether to show the root node of the tree
	 */
	public void setRootVisible(boolean rootVisible) {
		tree.setRootVisible(rootVisible);
	}

	/**
	 * @param show whether to show expand/collapse handles at the root node
	 */
	public void setShowsRootHandles(boolean show) {
		tree.setShowsRootHandles(show);
	}

	/**
	 * Sets whether to show the collapse the last level and expand the last level
	 * buttons
	 * 
	 * @param show whether to show the collapse the last level and expand the last
	 *        level buttons
	 */
	public void setShowsLowestLevelButtons(boolean show) {
		expandCollapseAllPanel.setShowLowestLevelButtons(show);
	}

	@Override
	public List<T> getDisplayedElements() {
		// Elements come in row order: a depth-first walk that skips the children of collapsed
		// nodes. The result is empty when the model has no root.
		List<T> displayedElements = new ArrayList<>();
		TreeModel model = tree.getModel();
		DefaultMutableTreeNode root = (DefaultMutableTreeNode)model.getRoot();
		getDisplayedElements(root, displayedElements);
		return displayedElements;
	}
	
	/**
	 * @return a map from each displayed element to its row
	 */
	@Override
	public Map<T, Integer> getRowByElement() {
		List<T> elements = getDisplayedElements();
		// Row numbers follow getDisplayedElements, so they shift whenever a node above expands or
		// collapses.
		Map<T, Integer> rowByElement = MapUtils.createIndexMap(elements);
		return rowByElement;
	}

	private void getDisplayedElements(DefaultMutableTreeNode node, List<T> displayedElements) {
		// A collapsed node is still listed by its parent, but its children are not.
		if (node != null && tree.isExpanded(new TreePath(node.getPath()))) {
			int childCount = node.getChildCount();
			for (int i = 0; i < childCount; i++) {
				@SuppressWarnings("unchecked")
				DefaultMutableTreeNode child = (DefaultMutableTreeNode)node.getChildAt(i);
				T t = (T)child.getUserObject();
				displayedElements.add(t);
				getDisplayedElements(child, displayedElements);
			}
		}
	}

	/**
	 * Updates the model without paying attention to whether the elements are the same.
	 * 
	 * @param model the model
	 */
	public void updateModel(TreeControllerModel<T> model) {
		// Do an update, but preserve the selection, and turn off selector listening
		List<T> selectedElements = getSelectedElements();
		// Both the selection and the collapsed set are read from the old model before it is
		// replaced. New elements are matched to them by equals and hashCode.
		setEventFiringEnabled(false);

		// Do an update of the tree, but preserve which elements are collapsed
		Set<T> collapsedElements = getCollapsedElements();
		
		tree.setModel(model);
		// The no-content message shows only when the new model has no root and a message text has
		// been set.
		noContentPanel.paintNoContent(model.getRoot() == null && noContentPanel.hasNoContentText());

		// Controller events from this expand-and-collapse pass are suppressed because firing is
		// disabled. Collapsed elements absent from the new model are ignored, and new parent nodes
		// end up expanded.
		setCollapsedElements(collapsedElements);

		// Restore the previous selection
		setEventFiringEnabled(true);
		// Firing is re-enabled first, but setSelectedElements pauses it again, so restoring the
		// selection notifies no one. Elements no longer in the tree drop out of the selection, and
		// nothing scrolls.
		setSelectedElements(selectedElements, false);

		// Update the UI for maybe a change in visibility of the tree
		revalidate();
		repaint();
	}

	/**
	 * Updates the model without paying attention to whether the elements are the same.
	 * 
	 * @param root the tree view root
	 */
	public void updateModel(TreeViewNode<T> root) {
		// A null root gives an empty model and shows the no-content message if one is set.
		TreeControllerModel<T> treeModel = new TreeControllerModel<>(root);
		updateModel(treeModel);
	}

	/**
	 * Expands all nodes in the tree.
	 */
	public void expandAll() {
		// Pause the auto check so no extra expansion msgs are send
		tree.removeTreeExpansionListener(treeExpansionListener);
		tree.expandAll();
		tree.addTreeExpansionListener(treeExpansionListener);
		// The listener is re-attached before this call, so exactly one controller event is fired
		// for the whole operation.
		fireControllerChanged();
	}

	/**
	 * Collapses all nodes in the tree.
	 */
	public void collapseAll() {
		// Pause the auto check so no extra expansion msgs are send
		tree.removeTreeExpansionListener(treeExpansionListener);
		tree.collapseAll();
		tree.addTreeExpansionListener(treeExpansionListener);
		fireControllerChanged();
	}

	/**
	 * Collapses the lowest level of the tree.
	 */
	public void collapseLowestLevel() {
		// Pause the auto check so no extra expansion msgs are send
		tree.removeTreeExpansionListener(treeExpansionListener);
		tree.collapseLowestLevel();
		tree.addTreeExpansionListener(treeExpansionListener);
		fireControllerChanged();
	}

	/**
	 * Expands the lowest collapsed level of the tree.
	 */
	public void expandLowestLevel() {
		// Pause the auto check so no extra expansion msgs are send
		tree.removeTreeExpansionListener(treeExpansionListener);
		tree.expandLowestLevel();
		tree.addTreeExpansionListener(treeExpansionListener);
		fireControllerChanged();
	}

	/**
	 * @return the set of nodes that are not currently expanded.
	 */
	public Set<T> getCollapsedElements() {
		Set<T> collapsedElements = new HashSet<>();
		TreePath rootPath = tree.getRootPath();
		// The root path is null when the model has no root; the result is then empty.
		if (rootPath != null) {
			collectCollapsedElements(rootPath, collapsedElements);
		}
		return collapsedElements;
	}

	// Recursive method to accumulate paths
	@SuppressWarnings("unchecked")
	private void collectCollapsedElements(TreePath parentPath, Set<T> collapsedElements) {

		boolean expanded = tree.isPathExpanded(parentPath);

		DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)parentPath.getLastPathComponent();

		// Leaves are never recorded, since they have no expanded state.
		if (!parentNode.isLeaf() && !expanded) {
			T t = (T)parentNode.getUserObject();
			collapsedElements.add(t);
		}

		if (parentNode.getChildCount() > 0) {
			for (Enumeration<?> e = parentNode.children(); e.hasMoreElements();) {
				TreeNode n = (TreeNode)e.nextElement();
				TreePath path = parentPath.pathByAddingChild(n);
				collectCollapsedElements(path, collapsedElements);
			}
		}
	}

	/**
	 * Sets which nodes in the tree that should be collapsed.
	 * 
	 * @param collapsedElements the set of elements that should be collapsed
	 */
	public void setCollapsedElements(Set<T> collapsedElements) {

		// Start by expanding everything; makes it easy to determine which is
		// expanded and which isn't
		expandAll();

		// expandAll fires one controller event when firing is enabled. Each later collapsePath
		// fires another through the expansion listener.
		TreePath rootPath = tree.getRootPath();
		if (rootPath != null) {
			setCollapsedElements(rootPath, collapsedElements);
		}
	}

	// Recursive method to adjust
	@SuppressWarnings("unchecked")
	private void setCollapsedElements(TreePath parentPath, Set<T> collapsedElements) {

		DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)parentPath.getLastPathComponent();

		// The order in which we check children versus the current node is
		// important, as it determines if we need to collapse A or B
		// (if root = A, child = B, B contained in set)

		// Now recurse and see if our children need any adjustments;
		// If we're here, then the parent was expanded
		if (parentNode.getChildCount() > 0) {
			for (Enumeration<?> e = parentNode.children(); e.hasMoreElements();) {
				TreeNode n = (TreeNode)e.nextElement();
				TreePath path = parentPath.pathByAddingChild(n);
				// Children are handled before their parent. In JTree, collapsing a path expands
				// its collapsed ancestors, so parent-first order would reopen the parent. Example:
				// A holds B and both are in the set. B collapses first, then A, and both stay
				// collapsed.
				setCollapsedElements(path, collapsedElements);
			}
		}

		T t = (T)parentNode.getUserObject();
		if (!parentNode.isLeaf() && collapsedElements.contains(t)) {
			tree.collapsePath(parentPath);
		}
	}

	@Override
	public List<T> getSelected() {
		return getSelectedElements();
	}

	@Override
	public void setSelected(List<T> elements) {
		setSelectedElements(elements, true);
	}

	@Override
	public boolean setSelected(List<T> elements, boolean shouldScroll) {
		return setSelectedElements(elements, shouldScroll);
	}

	@Override
	public int[] getSelectedRows() {
		return tree.getSelectionRows();
	}

	@Override
	public void setSelectedRows(int[] rowIndices) {
		// Selection by row index is not supported; select by element instead.
		throw new UnsupportedOperationException();
	}

	@Override
	public void setSelectedRows(int[] rowIndices, boolean shouldScroll) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void clearSelection() {
		tree.clearSelection();
	}
	
	private List<T> getSelectedElements() {
		List<T> selected = new ArrayList<>();
		TreePath[] selectionPaths = tree.getSelectionPaths();
		// A null array means nothing is selected, which gives an empty list.
		if (selectionPaths == null) {
			return selected;
		}
		for (TreePath selectionPath : selectionPaths) {
			@SuppressWarnings("unchecked")
			DefaultMutableTreeNode child = (DefaultMutableTreeNode)selectionPath.getLastPathComponent();
			T t = (T)child.getUserObject();
			selected.add(t);
		}
		return selected;
	}

	/**
	 * Set the selection to the given elements.
	 * 
	 * @param selectedElements the elements to select
	 * @param shouldScroll whether to scroll the first selected element into view
	 * @return whether any of the given elements was not found in the tree
	 */
	private boolean setSelectedElements(List<T> selectedElements, boolean shouldScroll) {
		// Pause event firing while the selection is changed
		setEventFiringEnabled(false);

		// Set to true when any requested element has no node in the tree; it does not report
		// whether the selection differed.
		boolean changed = false;

		List<TreePath> selectionPaths = new ArrayList<>();
		for (T t : selectedElements) {
			DefaultMutableTreeNode node = tree.getNodeForElement(t);
			if (node != null) {
				TreePath path = new TreePath(node.getPath());
				selectionPaths.add(path);
			} else {
				changed = true;
			}
		}

		// Replaces the whole selection. An empty list, or one with no matching elements, clears
		// it.
		tree.setSelectionPaths(selectionPaths.toArray(new TreePath[selectionPaths.size()]));
		if (shouldScroll && !selectionPaths.isEmpty()) {
			// Scrolls to the first element found, in the order given.
			tree.scrollPathToVisible(selectionPaths.get(0));
		}

		// Resume event firing
		setEventFiringEnabled(true);

		// Event firing is left enabled on return, whatever its state before the call.
		return changed;
	}

	@Override
	public Index getIndex() {
		return tree.getIndex();
	}

	@Override
	public void setHighlightPattern(Pattern pattern) {
		tree.setHighlightPattern(pattern);
	}

	@Override
	public int getSelectedPosition() {
		return tree.getSelectedPosition();
	}

	@Override
	public void setSelectedPosition(int selectedPosition) {
		tree.setSelectedPosition(selectedPosition);
	}

	@Override
	public int getTextCount() {
		return tree.getTextCount();
	}

	@Override
	public String getText(int index) {
		return tree.getText(index);
	}

	/**
	 * Set the indexable text.
	 * 
	 * @param indexableText the indexable text
	 */
	public void setIndexableText(IndexableText<T> indexableText) {
		tree.setIndexableText(indexableText);
	}
	
	/**
	 * Set the drop mode of the tree
	 * 
	 * @param dropMode the drop mode
	 */
	public void setDropMode(DropMode dropMode) {
		tree.setDropMode(dropMode);
	}

	@Override
	public void setTransferHandler(TransferHandler newHandler) {
		tree.setTransferHandler(newHandler);
	}
	
	/**
	 * @return the tree
	 */
	public GVTree<T> getTree() {
		return tree;
	}
}
