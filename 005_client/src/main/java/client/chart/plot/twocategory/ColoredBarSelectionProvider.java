/*
 * Keeps track of which bars of a ColoredBarPlot are selected, as bits in a BitSetMatrix whose rows
 * are x categories and whose columns are y categories, and lets the user change the selection by
 * clicking the plot. A plain click selects one bar, Ctrl toggles a bar, and Shift extends a run
 * along the row or column of the last clicked bar, which lastClickedElement remembers. The public
 * setters replace the selection, revalidate and repaint the plot, then notify SelectorListeners
 * with the selected (x, y) pairs; setSelectedXY notifies only when its changed flag is set. The
 * plot calls paintSelection while painting, and updateModel must run whenever the categories
 * change.
 */
package client.chart.plot.twocategory;

import client.chart.selector.SelectorEvent;
import client.chart.selector.SelectorListener;
import client.component.ListenerManager;
import client.component.table.annotation.AnnotationGroup;
import client.data.accessor.BitSetMatrix;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.List;

import javax.swing.UIManager;

import util.lang.Pair;

public class ColoredBarSelectionProvider {
  private ColoredBarPlot plot;
  private BitSetMatrix<AnnotationGroup, AnnotationGroup> barSelection;
  private MouseListener mouseListener;
  private ListenerManager<SelectorListener<List<Pair<AnnotationGroup, AnnotationGroup>>>, SelectorEvent<List<Pair<AnnotationGroup, AnnotationGroup>>>> listenerManager;
  /**
   * Anchor for Shift-click ranges. resetSelection clears it, so after any programmatic setter the
   * next Shift-click behaves like a plain click.
   */
  private Pair<AnnotationGroup, AnnotationGroup> lastClickedElement;
  private Color selectionColor;
  private BasicStroke selectionStroke;

  public ColoredBarSelectionProvider(ColoredBarPlot plot) {
    this.plot = plot;
    barSelection = new BitSetMatrix<>();
    selectionColor = UIManager.getColor("nimbusBase");
    selectionStroke = new BasicStroke(2);
    listenerManager = new ListenerManager<>(this, true, SelectorListener::selectorChanged);
    mouseListener = createMouseListener();
    plot.addMouseListener(mouseListener);
  }

  public void updateModel(List<AnnotationGroup> xCategories, List<AnnotationGroup> yCategories) {
    // Resetting first also drops lastClickedElement, which would refer to the old categories. No
    // event is fired here.
    resetSelection();
    barSelection = new BitSetMatrix<>(xCategories, yCategories);
  }

  public void reorderX(List<AnnotationGroup> xCategories) {
    // Rows are reordered without clearing the selection, and listeners are not notified.
    barSelection.reorderX(xCategories);
  }

  public List<Pair<AnnotationGroup, AnnotationGroup>> getSelectedXY() {
    return barSelection.getXYSetBit();
  }

  /**
   * changed becomes true when barSelection.set returns false for any pair, and that flag alone
   * decides both the return value and whether listeners are notified. lastClickedElement stays
   * null, because selectBar bypasses addToSelection.
   */
  public boolean setSelectedXY(List<Pair<AnnotationGroup, AnnotationGroup>> groupsXY, boolean shouldScroll) {
    resetSelection();
    boolean changed = false;
    for (Pair<AnnotationGroup, AnnotationGroup> groupXY : groupsXY) {
      if (!selectBar(groupXY, true)) {
        changed = true;
      }
    }
    // The empty check matters because with no selected rows getRowSelectionBounds would build its
    // rectangle from the MAX_VALUE/MIN_VALUE starting values.
    if (shouldScroll && !barSelection.isEmpty()) {
      Rectangle bounds = getRowSelectionBounds();
      plot.scrollRectToVisible(bounds);
    }
    plot.revalidate();
    plot.repaint();
    if (changed) {
      fireSelectorChanged();
    }
    return changed;
  }

  /**
   * Each listed x category is marked through setX after the old selection is cleared. Listeners
   * are notified even if nothing changed.
   */
  public void setSelectedX(List<AnnotationGroup> groupsX) {
    resetSelection();
    for (AnnotationGroup groupX : groupsX) {
      barSelection.setX(groupX);
    }
    plot.revalidate();
    plot.repaint();
    fireSelectorChanged();
  }

  public void setSelectedY(List<AnnotationGroup> groupsY) {
    resetSelection();
    for (AnnotationGroup groupY : groupsY) {
      barSelection.setY(groupY);
    }
    plot.revalidate();
    plot.repaint();
    fireSelectorChanged();
  }

  public void clearSelection() {
    resetSelection();
    plot.revalidate();
    plot.repaint();
    fireSelectorChanged();
  }

  public void addXYSelectorListener(SelectorListener<List<Pair<AnnotationGroup, AnnotationGroup>>> listener) {
    listenerManager.addListener(listener);
  }

  public boolean isEventFiringEnabled() {
    return listenerManager.isEventFiringEnabled();
  }

  /**
   * The mouse listener is added or removed only on a real transition, so repeated calls with the
   * same value do not register it twice, and clicks are ignored while firing is off.
   */
  public void setEventFiringEnabled(boolean enabled) {
    if (listenerManager.isEventFiringEnabled() && !enabled) {
      plot.removeMouseListener(mouseListener);
    } else if (!listenerManager.isEventFiringEnabled() && enabled) {
      plot.addMouseListener(mouseListener);
    }
    listenerManager.setEventFiringEnabled(enabled);
  }

  private MouseAdapter createMouseListener() {
    return new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e) {
        // A click outside any bar yields null and is ignored completely, and no event is fired.
        Pair<AnnotationGroup, AnnotationGroup> groupXY = plot.getGroupXYAt(e.getPoint());
        if (groupXY != null) {
          // A Shift-click with no anchor, such as the first click after a reset, falls back to
          // selecting just that bar.
          if (e.isShiftDown()) {
            if (lastClickedElement != null) {
              addRangeSelection(groupXY);
            } else {
              setSelectedXY(groupXY);
            }
          } else if (e.isControlDown()) {
            if (isSelected(groupXY)) {
              removeFromSelection(groupXY);
            } else {
              addToSelection(groupXY);
            }
          } else {
            setSelectedXY(groupXY);
          }
          // This fires after every handled click, whether or not the selection actually changed.
          fireSelectorChanged();
        }
      }
    };
  }

  private void resetSelection() {
    barSelection.clear();
    lastClickedElement = null;
  }

  /**
   * Returns a full-width band from the top of the first selected row to the top of the last one.
   * For example, rows 2 and 5 selected with rowHeight 20 give y 40 to 100, which is Rectangle(0,
   * 40, width, 60). A single selected row gives height 0.
   */
  private Rectangle getRowSelectionBounds() {
    int minY = Integer.MAX_VALUE;
    int maxY = Integer.MIN_VALUE;
    int rowHeight = plot.getRowHeight();
    for (int rowIndex = barSelection.nextRowSetBit(0); rowIndex >= 0; rowIndex = barSelection.nextRowSetBit(rowIndex + 1)) {
      int y = rowIndex * rowHeight;
      minY = Math.min(minY, y);
      maxY = Math.max(maxY, y);
    }
    Dimension size = plot.getSize();
    return new Rectangle(0, minY, size.width, maxY - minY);
  }

  private boolean selectBar(Pair<AnnotationGroup, AnnotationGroup> groupXY, boolean selected) {
    return barSelection.set(groupXY.getFirst(), groupXY.getSecond(), selected);
  }

  /**
   * Click variant: it fires nothing itself, because mouseClicked fires afterwards, and it sets the
   * Shift anchor through addToSelection.
   */
  private void setSelectedXY(Pair<AnnotationGroup, AnnotationGroup> groupXY) {
    resetSelection();
    if (groupXY != null) {
      addToSelection(groupXY);
    }
  }

  private boolean isSelected(Pair<AnnotationGroup, AnnotationGroup> groupXY) {
    return barSelection.get(groupXY.getFirst(), groupXY.getSecond());
  }

  private void addToSelection(Pair<AnnotationGroup, AnnotationGroup> groupXY) {
    selectBar(groupXY, true);
    lastClickedElement = groupXY;
    plot.revalidate();
    plot.repaint();
  }

  private void removeFromSelection(Pair<AnnotationGroup, AnnotationGroup> groupXY) {
    selectBar(groupXY, false);
    lastClickedElement = groupXY;
    plot.revalidate();
    plot.repaint();
  }

  /**
   * Extends along the anchor's x row when the clicked bar shares the anchor's x category, or along
   * its y column when it shares the y category. Categories are compared by reference, and any
   * other click leaves the selection as it was.
   */
  private void addRangeSelection(Pair<AnnotationGroup, AnnotationGroup> groupXY) {
    if (groupXY.getFirst() == lastClickedElement.getFirst()) {
      // The anchor's y category is read before clearSelection, because that call nulls
      // lastClickedElement through resetSelection.
      AnnotationGroup groupY = lastClickedElement.getSecond();
      clearSelection();
      barSelection.setRangeY(groupXY.getFirst(), groupXY.getSecond(), groupY);
      lastClickedElement = groupXY;
      plot.revalidate();
      plot.repaint();
    } else if (groupXY.getSecond() == lastClickedElement.getSecond()) {
      AnnotationGroup groupX = lastClickedElement.getFirst();
      clearSelection();
      barSelection.setRangeX(groupXY.getFirst(), groupX, groupXY.getSecond());
      lastClickedElement = groupXY;
      plot.revalidate();
      plot.repaint();
    }
  }

  /**
   * Outlines selected bars in the visible rows. Within a row, bars run left to right in y-category
   * order, with widths taken from plot.barWidths. Zero-width bars are skipped without touching
   * isPreviousBarSelected, so selected bars on either side of them merge into one run. For
   * example, widths 30, 0 and 20 with the first and third selected give horizontal lines over
   * 0..28 and 30..48, a left edge at 2 and a right edge at 50.
   */
  protected void paintSelection(Graphics g) {
    if (barSelection.isEmpty()) {
      return;
    }
    Graphics2D g2 = (Graphics2D) g;
    Rectangle clip = g2.getClipBounds();
    int rowHeight = plot.getRowHeight();

    // The +1 covers a partly visible last row, and the min keeps the index inside the matrix.
    int startIndex = clip.y / rowHeight;
    int endIndex = Math.min((clip.y + clip.height) / rowHeight + 1, barSelection.getNumRows());
    int y = startIndex * rowHeight + 1;
    int numColumns = barSelection.getNumColumns();
    Color color = g2.getColor();
    Stroke stroke = g2.getStroke();
    g2.setColor(selectionColor);
    g2.setStroke(selectionStroke);
    for (int rowIndex = startIndex; rowIndex < endIndex; rowIndex++) {
      if (barSelection.isRowSetBit(rowIndex)) {
        AnnotationGroup xCategory = barSelection.getX(rowIndex);
        int xStart = 0;
        boolean isPreviousBarSelected = false;
        for (int colIndex = 0; colIndex < numColumns; colIndex++) {
          AnnotationGroup yCategory = barSelection.getY(colIndex);
          int width = plot.barWidths.get(xCategory, yCategory).intValue();
          if (width != 0) {
            boolean isBarSelected = barSelection.get(rowIndex, colIndex);
            if (isBarSelected) {
              g2.drawLine(xStart, y, xStart + width - 2, y);
              g2.drawLine(xStart, y + rowHeight, xStart + width - 2, y + rowHeight);
              if (!isPreviousBarSelected) {
                // A run starting at the left border is drawn at x 2, so the 2-pixel stroke is not
                // cut off at the component edge.
                if (xStart == 0) {
                  g2.drawLine(2, y, 2, y + rowHeight);
                } else {
                  g2.drawLine(xStart, y, xStart, y + rowHeight);
                }
              }
            } else {
              if (isPreviousBarSelected) {
                g2.drawLine(xStart, y, xStart, y + rowHeight);
              }
            }
            xStart += width;
            isPreviousBarSelected = isBarSelected;
          }
        }
        // Closes a run that reaches the last column.
        if (isPreviousBarSelected) {
          g2.drawLine(xStart, y, xStart, y + rowHeight);
        }
      }
      y += rowHeight;
    }
    // Restores the previous color and stroke, so later painting by the plot is unaffected.
    g2.setColor(color);
    g2.setStroke(stroke);
  }

  private void fireSelectorChanged() {
    // The selection list is taken once and shared by every event built for the listeners.
    List<Pair<AnnotationGroup, AnnotationGroup>> selectedXY = getSelectedXY();
    listenerManager.fireEvent(source -> new SelectorEvent<List<Pair<AnnotationGroup, AnnotationGroup>>>(source, selectedXY));
  }

}
