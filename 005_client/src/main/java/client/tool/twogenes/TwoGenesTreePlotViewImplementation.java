/*
 * Pairs a category tree with the two-gene plot inherited from the parent view, and keeps
 * selection, highlighting and coloring in step between the two. Selecting tree nodes selects every
 * element of their subtrees on the plot and in the tool implementation. Selecting on the plot does
 * the reverse: it clears the tree selection and highlights the plotted elements in the tree, and
 * the previous and next buttons step through them in comparator order. Colors dropped on a tree
 * node, or passed to setColorOnProfileElements, are written through the shared color provider to
 * whole subtrees, after which the plot repaints and the legend is rebuilt by walking the tree.
 * When profile elements change, chip counts, colors, highlighting and the tree model are all
 * rebuilt from the tool's tree view root.
 */
package client.tool.twogenes;

import client.base.GVResources;
import client.chart.controller.TreeController;
import client.chart.selector.SelectorEvent;
import client.chart.selector.SelectorListener;
import client.component.GVButton;
import client.component.GVScrollableSplitPane;
import client.component.colorselection.ColorLegendBuilder;
import client.component.dnd.ColorImportHandler;
import client.formatter.Formatter;
import client.model.ChipCount;
import client.renderer.formatter.ColoredFormatterTreeCellRenderer;
import client.tool.twogenes.configuration.TwoGenesViewConfiguration;
import client.tool.twogenes.visualization.TwoGenesZebraLookProvider;

import domain.category.ProfileElement;
import domain.category.tree.Node;
import domain.category.tree.TreeUtils;
import domain.category.tree.TreeViewNode;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.DropMode;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.TransferHandler;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import net.miginfocom.swing.MigLayout;

/**
 * Implementation class for the view with a tree and a two genes plot.
 * 
 * @param <Y>
 *          the type of the profile elements.
 * @param <T>
 *          the second type parameter of the view configuration.
 * @param <CC>
 *          the type of the chip counts.
 */
public class TwoGenesTreePlotViewImplementation<Y extends ProfileElement & Node<Y>, T, CC extends ChipCount> 
  extends TwoGenesPlotViewImplementation<Y, T, CC> 
{
     
  /**
   * Tree shown in the right decorator; its selection drives the plot selection through the
   * selector listener registered in the constructor.
   */
  private final TreeController<Y> treeController;

  /**
   * Draws chip counts per element and marks the single pointed highlight; its chip count map is
   * replaced in updateComponents.
   */
  private final ColoredFormatterTreeCellRenderer<Y, CC> treeCellRenderer;

  /**
   * Holds the full set of highlighted elements for the tree's zebra rendering, separately from the
   * one pointed element.
   */
  private final TwoGenesZebraLookProvider<Y> zebraLookProvider;

  private final GVButton previousButton;
  
  private final GVButton nextButton;

  /**
   * Sorted copy of the highlighted elements, empty when nothing is highlighted; the navigation
   * buttons are enabled only while it is non-empty.
   */
  private List<Y> highlightedCategories;

  /**
   * Index into highlightedCategories of the element drawn with the pointed color, or -1 when the
   * list is empty.
   */
  private int highlightPointer;

  /**
   * Creates a new instance of <code>TwoGenesTreePlotViewImplementation</code>.
   * @param tool
   *          the tool for which this class provides the view.
   * @param configuration
   *          the view configuration.
   */
  public TwoGenesTreePlotViewImplementation(TwoGenesPlotTool tool, TwoGenesViewConfiguration<Y, T, CC> configuration) {
    super(tool, configuration);

    Formatter<Y> formatter = configuration.getProfileElementFormatter();
    Formatter<CC> countFormatter = configuration.getCountFormatter();

    this.treeController = new TreeController<>(name, 0, false);

    // The renderer reads the inherited colorProvider, which updateCategoriesColor also writes, so
    // tree cells and plot show the same colors.
    this.treeCellRenderer = new ColoredFormatterTreeCellRenderer<>(formatter, countFormatter, colorProvider);
    this.treeController.setTreeCellRenderer(this.treeCellRenderer);
    
    this.zebraLookProvider = new TwoGenesZebraLookProvider<>(this.treeController);
    this.treeController.getTree().setZebraLookProvider(this.zebraLookProvider);
    // DropMode.ON makes drops resolve to an existing node rather than to a gap between rows, which
    // TreeColorImportHandler needs to find the node to color.
    this.treeController.setDropMode(DropMode.ON);

    this.treeController.setTransferHandler(new TreeColorImportHandler());

    this.treeController.addSelectorListener(new SelectorListener<List<Y>>() {
      @Override
      public void selectorChanged(SelectorEvent<List<Y>> event) {
        // Drops any highlighting left from a plot selection, so tree-driven selection and
        // plot-driven highlighting never show at the same time.
        updateHighlighting(Collections.<Y> emptyList());

        List<Y> selectedElements = event.getSelectedElement();
        // get all elements of the subtrees below the selected elements then select on plot
        Set<Y> subtreeElements = new HashSet<>();
        // The set removes duplicates when both a node and one of its descendants are selected;
        // selecting a parent and its child adds the parent's subtree only once.
        for (Y element : selectedElements){
          subtreeElements.addAll(TreeUtils.getSubTreeNodes(element));
        }
        
        List<Y> subtreeElementsList = new ArrayList<>(subtreeElements);
        
        // Plot and tool both receive the expanded list, so the tool's selection includes
        // descendants that were never clicked in the tree.
        getPlot().setSelected(subtreeElementsList);
        getToolImplementation().setSelected(subtreeElementsList);
      }
    });

    treeController.getTree().addTreeWillExpandListener(new TreeWillExpandListener() {

      @Override
      public void treeWillExpand(TreeExpansionEvent event) throws ExpandVetoException {
        // do not care
      }

      @Override
      public void treeWillCollapse(TreeExpansionEvent event) throws ExpandVetoException {
        // Before a node collapses, every selected element among the nodes that
        // TreeUtils.getSubTreeNodes returns for it is deselected, so no selection stays hidden
        // inside the folded branch.
        TreePath path = event.getPath();
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();

        Y element = (Y)node.getUserObject();
       
        Set<Y> subTreeNodes = new HashSet<>(TreeUtils.getSubTreeNodes(element));
        
        List<Y> selectedElements = treeController.getSelected();
        
        for(int i = 0; i < selectedElements.size(); i++){
          Y selectedElement = selectedElements.get(i);
          
          if(subTreeNodes.contains(selectedElement)){
            selectedElements.remove(selectedElement);
            treeController.setSelected(selectedElements);
            // Removing an item shifts the later items down by one, so the index steps back to
            // re-examine the element that moved into position i.
            i--;
          }
        }
      }
    });

    this.searchManager.add(this.treeController);

    this.previousButton = new GVButton(null, GVResources.getImageIcon("/client/resource/icon/previous.png"));
    this.previousButton.setEnabled(false);
    this.previousButton.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent e) {
        // Adding the size before subtracting keeps the dividend non-negative, so the index wraps
        // backward: with 3 elements, index 0 becomes (0+3-1)%3 = 2.
        highlightPointer = (highlightPointer + highlightedCategories.size() - 1) % highlightedCategories.size();
        displayHighlightPointed(highlightPointer);
      }
    });

    this.nextButton = new GVButton(null, GVResources.getImageIcon("/client/resource/icon/next.png"));
    this.nextButton.setEnabled(false);
    this.nextButton.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent e) {
        // Wraps forward: with 3 elements, index 2 becomes (2+1)%3 = 0.
        highlightPointer = (highlightPointer + 1) % highlightedCategories.size();
        displayHighlightPointed(highlightPointer);
      }
    });

    this.highlightedCategories = Collections.emptyList();

    // initialize right header panel
    JPanel headerPanel = new JPanel();
    // No insets and four left-aligned columns (expand/collapse panel, color panel, previous, next)
    // with 20-pixel gaps after the first two, all bottom-aligned.
    headerPanel.setLayout(new MigLayout("insets 0 0 0 0", "[l]20[l]20[l][l]", "[b]"));
    headerPanel.setOpaque(false);

    headerPanel.add(this.treeController.getExpandCollapsePanel());
    headerPanel.add(colorPanel);
    headerPanel.add(previousButton);
    headerPanel.add(nextButton);

    // The plot's top decorator is sized to the header panel's preferred height plus 5 pixels.
    this.setPlotTopXDecoratorHeight(headerPanel.getPreferredSize().height + 5);

    this.rightYDecorator = new GVScrollableSplitPane();
    ((GVScrollableSplitPane) this.rightYDecorator).setComponents(headerPanel, this.treeController);
  }

  @Override
  protected void updateComponents(boolean profileElementsChanged) {
    // A full rebuild happens only when the profile elements changed; otherwise only the plot
    // colors are repainted.
    if (profileElementsChanged) {
      Map<Y, CC> chipCountByProfileElement = getToolImplementation().getChipCountsByProfileElement();
      
      this.treeCellRenderer.setChipCountMap(chipCountByProfileElement);

      // Highlighting is cleared before the model is replaced, because the highlighted elements may
      // not exist in the new tree.
      updateHighlighting(Collections.<Y> emptyList());

      this.colorProvider.clearColors();

      TreeViewNode<Y> root = getToolImplementation().getTreeView().getRoot();
      List<Y> profileElements = TreeUtils.getTForTreeViewNodes(TreeUtils.getSubTreeNodes(root));

      // After clearing, every element under the root gets the default color, so later color
      // lookups for these elements return a color rather than nothing.
      this.colorProvider.setColor(profileElements, this.colorProvider.getDefaultColor());
      
      this.treeController.updateModel(root);
      // The legend is emptied because all custom colors were just discarded.
      getDecoratedPlot().setColorLegend(Collections.emptyList());
    }
    this.getPlot().repaintColors();
  }

  /**
   * Gets the tool implementation of this view.
   * @return the tool implementation of this view.
   */
  @SuppressWarnings("unchecked")
  private TwoGenesTreePlotToolImplementation<Y, ?, CC> getToolImplementation() {
    // Assumes the tool is a TwoGenesPlotTool whose implementation is the tree-plot variant; any
    // other implementation causes a ClassCastException.
    return (TwoGenesTreePlotToolImplementation<Y, ?, CC>) ((TwoGenesPlotTool) this.tool).getImplementation();
  }

  @Override
  protected void plotSelectionChanged(List<Y> selectedProfileElements) {
    // Event firing is off while clearing, so the tree's selector listener does not run and push an
    // empty selection back to the plot and tool.
    this.treeController.setEventFiringEnabled(false);
    this.treeController.clearSelection();
    this.treeController.setEventFiringEnabled(true);
    
    updateHighlighting(selectedProfileElements);
    
    this.treeController.repaint();

  }

  @Override
  protected void setColorOnProfileElements(Color color, boolean onlySelected) {
    List<Y> profileElements;
    
    // With onlySelected the tool's current selection is recolored; otherwise only the root's
    // element is passed, and updateCategoriesColor expands it to the whole tree.
    if (onlySelected) {
      profileElements = this.getToolImplementation().getSelected();
    } else {
      profileElements = Arrays.asList(this.getToolImplementation().getTreeView().getRoot().getData());
    }
    
    this.updateCategoriesColor(profileElements, color);
    
    // clear all selection
    treeController.clearSelection();
    // updateCategoriesColor left the recolored elements selected on the plot; the tree, the plot
    // and the tool are all cleared here.
    this.getPlot().clearSelection();
    this.getToolImplementation().setSelected(Collections.emptyList());
  }

  /**
   * Sets the specified color on the specified categories and their subtrees.
   * @param listElements
   *          the categories to update.
   * @param color
   *          the color to set on the categories.
   */
  private void updateCategoriesColor(List<Y> listElements, Color color) {
    // Collects the recolored subtree elements without duplicates so they can be selected on the
    // plot afterwards.
    Set<Y> selectedElements = new HashSet<>();
    
    for (Y element : listElements) {
      
      List<Y> subTreeNodes = TreeUtils.getSubTreeNodes(element);
      this.colorProvider.setColor(subTreeNodes, color);
      selectedElements.addAll(subTreeNodes);
    }

    this.treeController.repaint();
    this.getPlot().repaintColors();
    getPlot().setSelected(new ArrayList<>(selectedElements));
    // The legend is rebuilt after every recolor because any subtree's color may have changed.
    updateColorLegends();
  }

  /**
   * A {@link TransferHandler} for coloring nodes on the tree of this view.
   */
  private class TreeColorImportHandler extends ColorImportHandler {

    private static final long serialVersionUID = 1L;

    @Override
    public boolean canImport(TransferHandler.DropLocation dropLocation) {
      // Every drop is accepted here; importColor rejects nodes that have no user object.
      return true;
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean importColor(Color color, TransferHandler.DropLocation dropLocation) {
      // The cast holds because this handler is installed on the tree controller's JTree.
      JTree.DropLocation treeDropLocation = (JTree.DropLocation) dropLocation;
      TreePath path = treeDropLocation.getPath();
      DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();

      // A node without a user object colors nothing, and the drop is reported as not imported.
      if (node.getUserObject() != null) {
        Y category = (Y)node.getUserObject();
        
        updateCategoriesColor(Arrays.asList(category), color);
        return true;
      }

      return false;
    }
  }

  /**
   * Updates the highlighting of categories when the plot or tree selection
   * changes.
   * @param categories
   *          the categories to highlight.
   */
  private void updateHighlighting(List<Y> categories) {
    // The zebra provider gets the list in caller order; only the navigation copy below is sorted.
    this.zebraLookProvider.setHighlighted(categories);

    if (categories.isEmpty()) {
      previousButton.setEnabled(false);
      nextButton.setEnabled(false);
      highlightedCategories = Collections.<Y> emptyList();
      // -1 tells displayHighlightPointed to clear the pointed highlight.
      highlightPointer = -1;
      displayHighlightPointed(highlightPointer);
    } else {
      previousButton.setEnabled(true);
      nextButton.setEnabled(true);
      highlightedCategories = new ArrayList<>(categories);
      // Sorted with the configuration's profile element comparator, so next and previous step
      // through the elements in that order.
      highlightedCategories.sort(configuration.getProfileElementComparator());
      highlightPointer = 0;
      displayHighlightPointed(highlightPointer);
    }
  }

  /**
   * Displays the highlight color on the highlighted profile element which the
   * pointer points at.
   * @param pointer
   *          index in the highlighted profile elements which should be
   *          displayed with pointed highlight color.
   */
  private void displayHighlightPointed(int pointer) {

    // A negative pointer clears the pointed element in the renderer.
    if (pointer < 0) {
      this.treeCellRenderer.setHighlightPointed(null);
    } else {
      Y pointedElement = highlightedCategories.get(highlightPointer);
      this.treeCellRenderer.setHighlightPointed(pointedElement);

      DefaultTreeModel model = (DefaultTreeModel) this.treeController.getTree().getModel();
      TreeNode node = this.treeController.getTree().getNodeForElement(pointedElement);
      // nodeChanged notifies the model's listeners so that row is redrawn with the new pointed
      // state before the tree scrolls to it.
      model.nodeChanged(node);

      this.treeController.ensureIsVisible(pointedElement);
    }

    this.treeController.repaint();
  }

  /**
   * Updates the legends displaying all the colors of the genes.
   */
  private void updateColorLegends() {
    ColorLegendBuilder legendBuilder = new ColorLegendBuilder();

    TreeViewNode<Y> root = getToolImplementation().getTreeView().getRoot();
    // A null parent color makes each top-level child count as differing from its parent, so any
    // top-level child with a non-default color gets a legend entry.
    this.traverseTree(root, null, this.colorProvider.getDefaultColor(), legendBuilder);

    this.getDecoratedPlot().setColorLegend(legendBuilder.getColorLegend());
  }

  /**
   * Traverses the tree and inserts the colors in the legend.
   * @param parentNode
   *          the parent node from which the traverse begins.
   * @param parentColor
   *          the color of parent node.
   * @param defaultColor
   *          the default color for all the cells without color.
   * @param legendBuilder
   *          the legend builder.
   */
  private void traverseTree(TreeViewNode<Y> parentNode, Color parentColor, Color defaultColor, ColorLegendBuilder legendBuilder) {
    for (TreeViewNode<Y> node : parentNode.getChildren()) {
      Y element = node.getData();
      Color color = this.colorProvider.getColor(element);

      // A child with its parent's color adds no entry, so a uniformly colored subtree appears
      // once, under its topmost node: coloring parent P red lists only P. A child recolored blue
      // under red P gets its own entry, and default-colored nodes are never listed.
      if (color.equals(parentColor)) {
        this.traverseTree(node, color, defaultColor, legendBuilder);
      } else {
        if (!color.equals(defaultColor)) {
          Formatter<Y> formatter = configuration.getProfileElementFormatter();
          String text = formatter.getText(element);
          legendBuilder.insert(color, text);
        }
        this.traverseTree(node, color, defaultColor, legendBuilder);
      }
    }
  }
}
