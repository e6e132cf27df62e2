/*
 * Draws a hierarchical clustering tree as a dendrogram in a Swing panel and lets the user pick a
 * subtree by clicking it. updateModel stores the root and its leaf list. Each paint lays the
 * leaves out evenly along the bottom, places every inner node above the midpoint of its children,
 * and records the positions in positionByNode. Click hit-testing and scroll bounds read those
 * recorded positions, so they reflect the most recent paint. In rotated mode the same layout is
 * drawn through a quarter turn, and clicks are mapped back through the inverse turn before the
 * lookup.
 */
package client.tool.clustering.hierarchical.visualization;

import algo.hc.ClusterNode;

import client.chart.selector.AbstractSelector;
import client.model.range.IntRange;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ClusterTreePanel<T> extends AbstractSelector<ClusterNode> {

  private static final long serialVersionUID = 1L;

  public static final int DEFAULT_SIZE = 200;

  private static final int NODE_SIZE_X = 4;
  private static final int NODE_SIZE_Y = 4;
  /**
   * Half the node size, 2 pixels, so a node's 4 by 4 square is centred on its recorded position.
   */
  private static final int OFFSET_X = rInt(NODE_SIZE_X / 2d);
  private static final int OFFSET_Y = rInt(NODE_SIZE_Y / 2d);

  private static final int HEIGHT_EPSILON = 4;

  /**
   * A click hits a node only when it lies strictly less than 5 pixels from it on both axes, that
   * is within 4.
   */
  private static final int CLICK_RANGE_X = 5;
  private static final int CLICK_RANGE_Y = 5;

  // constants to fine tune the leaf positions
  private static final int ROTATED_OFFSET_X = 6;
  private static final int HORIZONTAL_OFFSET_Y = -5;

  /**
   * When true the tree is drawn turned a quarter turn so its leaves run up the right edge; fixed
   * at construction.
   */
  private final boolean rotatePanel;

  private boolean enabled;
  private Color rangeColor;
  private ClusterNode rootNode;
  private List<ClusterNode> leafNodes;
  /**
   * Node positions in unrotated layout coordinates, filled during painting and replaced by an
   * empty map in updateModel so nodes of an old tree can no longer be hit.
   */
  private Map<ClusterNode, Point> positionByNode;
  private ClusterNode selectedNode;
  /**
   * The selected node and all of its descendants; these are drawn in rangeColor.
   */
  private Set<ClusterNode> selectedNodes;

  public ClusterTreePanel(final boolean rotatePanel, boolean enabled) {
    this(rotatePanel, enabled, Color.RED);
  }

  public ClusterTreePanel(final boolean rotatePanel, boolean enabled, Color rangeColor) {
    this.rotatePanel = rotatePanel;
    this.enabled = enabled;
    this.rangeColor = rangeColor;

    this.rootNode = null;
    this.selectedNode = null;
    this.selectedNodes = new HashSet<>();
    this.leafNodes = new ArrayList<>(0);
    this.positionByNode = new HashMap<>();

    // The click listener is attached only when the panel is enabled at construction; isEnabled
    // reports the same fixed flag.
    if (enabled) {
      addMouseListener(new MouseAdapter() {
        @Override
        public void mouseClicked(final MouseEvent e) {
          final Point point = e.getPoint();

          // Node positions are stored in unrotated coordinates, so the screen point is turned back
          // before the lookup; a miss yields null, which clears the selection.
          if (rotatePanel) {
            final AffineTransform inverseTransform = getInverseTransform();
            inverseTransform.transform(point, point);
          }

          ClusterNode selectedNode = getNodeAt(point);
          setSelected(selectedNode);
        }
      });
    }

    setBackground(Color.WHITE);
  }

  /**
   * Height that leaves room for the per-level offset: for a root whose getMaxLeafDistance is 10
   * this is 200 + 4 * 10 = 240 pixels.
   */
  public static int getPlotHeight(ClusterNode rootNode) {
    return DEFAULT_SIZE + NODE_SIZE_Y * rootNode.getMaxLeafDistance();
  }

  @Override
  public boolean isEnabled() {
    return enabled;
  }

  public void updateModel(ClusterNode rootNode) {
    this.rootNode = rootNode;
    this.leafNodes = rootNode != null ? rootNode.getLeafNodes() : new ArrayList<>(0);
    this.positionByNode = new HashMap<>();

    selectedNode = null;
    selectedNodes.clear();

    revalidate();
    repaint();
  }

  @Override
  public ClusterNode getSelected() {
    return selectedNode;
  }

  @Override
  public void setSelected(final ClusterNode selectedNode) {
    setSelected(selectedNode, false);
  }

  @Override
  public boolean setSelected(final ClusterNode selectedNode, final boolean shouldScroll) {
    this.selectedNode = selectedNode;

    selectedNodes.clear();

    // collectNodes adds the node itself and every descendant, so the whole subtree is highlighted.
    if (selectedNode != null) {
      collectNodes(selectedNodes, selectedNode);
    }

    // Bounds come from positions recorded by the last paint, so the node must have been painted
    // before scrolling to it.
    if (shouldScroll && !selectedNodes.isEmpty()) {
      Rectangle bounds = getBounds(selectedNode);
      scrollRectToVisible(bounds);
    }

    revalidate();
    repaint();

    fireSelectorChanged();

    // true if a node was given but no nodes could be selected
    return selectedNode != null && selectedNodes.isEmpty();
  }

  @Override
  public void clearSelection() {
    selectedNode = null;
    selectedNodes.clear();

    revalidate();
    repaint();

    fireSelectorChanged();
  }

  public IntRange getSelectedRange() {
    if (selectedNode == null) {
      return null;
    }

    // The range spans the indexes, in the full leaf list, of the subtree's first and last leaf,
    // which assumes those leaves are contiguous there. Rotated drawing puts leaf 0 at the bottom,
    // so the indexes are mirrored: with 10 leaves and indexes 2 to 4 the range becomes 5 to 7.
    final List<ClusterNode> selectedLeafNodes = selectedNode.getLeafNodes();
    final int firstIndex = leafNodes.indexOf(selectedLeafNodes.get(0));
    final int lastIndex = leafNodes.indexOf(selectedLeafNodes.get(selectedLeafNodes.size() - 1));

    return rotatePanel
              ? new IntRange(leafNodes.size() - 1 - lastIndex, leafNodes.size() - 1 - firstIndex)
              : new IntRange(firstIndex, lastIndex);
  }

  @Override
  public void paintComponent(final Graphics g) {
    super.paintComponent(g);

    if (rootNode == null) {
      return;
    }

    final Graphics2D g2 = (Graphics2D) g;

    AffineTransform transform = null;

    if (rotatePanel) {
      // remember old transform
      transform = g2.getTransform();

      // apply rotation
      g2.transform(this.getTransform());
    }

    // In rotated mode the layout's width runs along the component's height and vice versa.
    final int width = rotatePanel ? getHeight() : getWidth();
    final int height = rotatePanel ? getWidth() : getHeight();

    // Leaves must be placed first because paintNode reads its children's positions from
    // positionByNode.
    paintLeaves(g2, width, height);

    // scale factor from cluster height to pixels
    double multiplier = (height - NODE_SIZE_Y - rootNode.getMaxLeafDistance() * NODE_SIZE_Y)
        / rootNode.getHeight();

    // With d the root's max leaf distance, the root's y is height minus (height - 4 - 4d) minus
    // 4d, which is 4, so its square stays inside the panel.
    paintNode(g2, width, height, multiplier, rootNode);

    // restore old transform
    if (rotatePanel) {
      g2.setTransform(transform);
    }
  }

  private AffineTransform getTransform() {
    // Maps a layout point (x, y) to screen (y, H - x), H being the component height: the point is
    // translated by -H and then rotated by -90 degrees, so leaves at the layout's bottom end up on
    // the right edge and leaf 0 at the bottom.
    AffineTransform transform = AffineTransform.getRotateInstance(-Math.PI / 2);
    transform.concatenate(AffineTransform.getTranslateInstance(-this.getHeight(), 0));

    return transform;
  }

  private AffineTransform getInverseTransform() {
    // Exact inverse of getTransform: screen (sx, sy) goes back to layout (H - sy, sx).
    AffineTransform inverseTransform = AffineTransform.getTranslateInstance(this.getHeight(), 0);
    inverseTransform.concatenate(AffineTransform.getRotateInstance(Math.PI / 2));

    return inverseTransform;
  }

  private void paintLeaves(final Graphics2D g, final int width, final int height) {
    // width / size is integer division before widening: 200 pixels over 3 leaves gives 66, so the
    // leaves sit at x 33, 99 and 165, each centred in its slot.
    final double nodeWith = width / leafNodes.size();

    for (int i = 0; i < leafNodes.size(); i++) {
      final ClusterNode leafNode = leafNodes.get(i);

      final int x = rInt((i + 0.5) * nodeWith) + (rotatePanel ? ROTATED_OFFSET_X : 0);
      final int y = height + (rotatePanel ? 0 : HORIZONTAL_OFFSET_Y);

      final Point position = new Point(x, y);

      positionByNode.put(leafNode, position);

      paintNode(g, position, selectedNodes.contains(leafNode));
    }
  }

  private void paintNode(final Graphics2D g, final int width, final int height,
      final double multiplier, final ClusterNode node) {
    // Leaves were already placed by paintLeaves, so recursion stops there.
    if (!node.hasChildren()) {
      return;
    }

    // Children are laid out first (post-order) so their positions exist when this node reads them.
    paintNode(g, width, height, multiplier, node.getChildLeft());
    paintNode(g, width, height, multiplier, node.getChildRight());

    final Point posLeft = positionByNode.get(node.getChildLeft());
    final Point posRight = positionByNode.get(node.getChildRight());

    // The node sits above the midpoint of its two children; children at x 33 and 99 put it at 66.
    final int x = rInt(0.5 * (posLeft.x + posRight.x));

    double rawGraphicalHeight = multiplier * node.getHeight();

    // an invalid graphical height (e.g. from a zero root height) is drawn as 0
    rawGraphicalHeight = Double.isNaN(rawGraphicalHeight) || Double.isInfinite(rawGraphicalHeight)
        ? 0 : rawGraphicalHeight;

    // Besides the scaled height, each unit of the node's getMaxLeafDistance raises it another 4
    // pixels, so nodes with equal heights but different leaf distances stay apart.
    final int y = height - (int) (rawGraphicalHeight + node.getMaxLeafDistance() * NODE_SIZE_Y);

    final Point position = new Point(x, y);

    positionByNode.put(node, position);

    // This sets the graphics colour, so the three connecting lines below are drawn in rangeColor
    // when the node is selected and in black otherwise.
    paintNode(g, position, selectedNodes.contains(node));

    // line to left child
    g.drawLine(posLeft.x, posLeft.y, posLeft.x, y);

    // line to right child
    g.drawLine(posRight.x, posRight.y, posRight.x, y);

    // line that connects the children
    g.drawLine(posLeft.x, y, posRight.x, y);
  }

  private void paintNode(final Graphics2D g, final Point position, final boolean selected) {
    final int xC = position.x - OFFSET_X;
    final int yC = position.y - OFFSET_Y;

    final Color color = selected ? rangeColor : Color.BLACK;

    g.setColor(color);
    g.fillRect(xC, yC, NODE_SIZE_X, NODE_SIZE_Y);
  }

  private static int rInt(final double x) {
    return (int) Math.round(x);
  }

  private ClusterNode getNodeAt(final Point point) {
    // HashMap order is unspecified, so when several nodes lie within range, the one returned is
    // whichever comes first.
    for (Map.Entry<ClusterNode, Point> positionByNodeEntry : positionByNode.entrySet()) {
      final ClusterNode node = positionByNodeEntry.getKey();
      final Point position = positionByNodeEntry.getValue();

      if (Math.abs(point.x - position.x) < CLICK_RANGE_X
          && Math.abs(point.y - position.y) < CLICK_RANGE_Y) {
        return node;
      }
    }

    return null;
  }

  /**
   * Returns the bounding rectangle of the given selected cluster node. The width and height of the
   * rectangle does not need to be greater than 0.
   */
  private Rectangle getBounds(final ClusterNode node) {
    final Point min = new Point(Integer.MAX_VALUE, Integer.MAX_VALUE);
    final Point max = new Point(Integer.MIN_VALUE, Integer.MIN_VALUE);

    // Walks the whole subtree; a single leaf yields a rectangle of width and height 0.
    updateMinMaxPoints(node, min, max);

    return new Rectangle(min.x, min.y, max.x - min.x, max.y - min.y);
  }

  private void updateMinMaxPoints(final ClusterNode node, final Point min, final Point max) {
    if (node == null) {
      return;
    }

    final Point point = positionByNode.get(node);

    min.x = Math.min(min.x, point.x);
    min.y = Math.min(min.y, point.y);
    max.x = Math.max(max.x, point.x);
    max.y = Math.max(max.y, point.y);

    updateMinMaxPoints(node.getChildLeft(), min, max);
    updateMinMaxPoints(node.getChildRight(), min, max);
  }

  private void collectNodes(final Set<ClusterNode> nodes, final ClusterNode node) {
    if (node != null) {
      nodes.add(node);
      collectNodes(nodes, node.getChildLeft());
      collectNodes(nodes, node.getChildRight());
    }
  }
}
