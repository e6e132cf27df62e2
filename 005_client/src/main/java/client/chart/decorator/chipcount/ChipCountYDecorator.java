/*
 * Base for the chip-count decorators. It builds a GVTable over the given ChipCountTableModel and
 * styles its header. When selection is enabled, it reports finished selection changes through
 * fireSelectorChanged. updateModel pushes new elements into the model and then resets each
 * column's preferred width from the model. updateModel, setSelected and clearSelection each run
 * between setEventFiringEnabled(false) and setEventFiringEnabled(true).
 */
package client.chart.decorator.chipcount;

import client.chart.decorator.ChipCountTableModel;
import client.chart.decorator.PrintableFiller;
import client.chart.selector.YDecoratorSelector;
import client.component.table.GVTable;
import client.constant.FontConstants;
import client.formatter.DefaultFormatter;
import client.formatter.Formatter;
import client.model.ChipCount;
import client.renderer.formatter.DefaultFormatterTableCellRenderer;
import client.renderer.formatter.PlainFormatterTableCellRenderer;

import constant.Technology;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import util.ArrayUtils;

public abstract class ChipCountYDecorator<T extends ChipCount> extends YDecoratorSelector<Integer>{
  
  private static final long serialVersionUID = 1L;

  /**
   * Created in the constructor over the model passed in; subclasses use it for fonts, renderers
   * and column access.
   */
  protected GVTable table;

  public ChipCountYDecorator(ChipCountTableModel<T> tableModel,boolean enableSelection) {
    
    setLayout(new BorderLayout(0, 0));
    
    table = new GVTable(tableModel);
    // The same flag decides below whether a selection listener is attached.
    table.setEnabled(enableSelection);
    table.setFont(FontConstants.DIALOG10);
    table.setBorder(BorderFactory.createEmptyBorder());
    // Auto-resize is off so each column keeps the preferred width set in
    // resetColumnsPeferredWidth.
    table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    
    //Use alternate row color
    table.setShowAlternateRowColor(true);
    
    //Table header style
    JTableHeader tableHeader = table.getTableHeader();
    // Header columns can't be dragged or resized, so only the model's widths decide column sizes.
    tableHeader.setReorderingAllowed(false);
    tableHeader.setResizingAllowed(false);
    tableHeader.setOpaque(true);
    tableHeader.setBackground(Color.WHITE);
    PlainFormatterTableCellRenderer<String> headerRenderer =
      new PlainFormatterTableCellRenderer<String>(new DefaultFormatter(11));
    headerRenderer.setVerticalAlignment(SwingConstants.BOTTOM);
    headerRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
    headerRenderer.setFont(FontConstants.DIALOG10_BOLD);
    headerRenderer.setOpaque(true);
    headerRenderer.setBackground(Color.WHITE);
    tableHeader.setDefaultRenderer(headerRenderer);
    
    if(enableSelection){
      table.setRowSelectionAllowed(true);
      table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
      table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
        @Override
        public void valueChanged(final ListSelectionEvent e) {
          // Skips intermediate events, such as those during a drag or inside setSelected's
          // adjusting bracket, so each finished selection is reported once.
          if(!e.getValueIsAdjusting()){
            fireSelectorChanged();
          }
        }
      });
    }else{
      table.setRowSelectionAllowed(false);
    }
    
    // The table sits at the leading edge at its own width, and the filler in the centre takes the
    // remaining space.
    add(table,BorderLayout.BEFORE_LINE_BEGINS);
    
    // The filler's height is the table's preferred height at construction time, before any data is
    // loaded.
    add(new PrintableFiller(new Dimension(0,table.getPreferredSize().height),
        this.isPrintable()),BorderLayout.CENTER);
  }
  
  /**
   * Shared factory, so every subclass builds its renderers with the same second argument.
   */
  protected <U> DefaultFormatterTableCellRenderer<U> createRenderer(Formatter<U> formatter){
    return new DefaultFormatterTableCellRenderer<U>(formatter,true);
  }

  public void updateModel(final List<T> elements, final Technology technology) {
    setEventFiringEnabled(false);
    @SuppressWarnings("unchecked")
    ChipCountTableModel<T> chipCountModel = (ChipCountTableModel<T>) table.getModel();
    // Passes true only for NGS_AGGR; any other technology, null included, counts as non-aggregate.
    chipCountModel.update(elements,Technology.NGS_AGGR.equals(technology));
    // Preferred widths are reapplied after every update, each taken from the model by its position
    // in the table's column model.
    resetColumnsPeferredWidth(chipCountModel);
    setEventFiringEnabled(true);
  }

  @Override
  public int getRowHeight() {
    return table.getRowHeight();
  }

  @Override
  public void setRowHeight(final int rowHeight) {
    table.setRowHeight(rowHeight);
  }
  
  @Override
  public JComponent getHeaderComponent() {
    return table.getTableHeader();
  }

  @Override
  public JComponent getFooterComponent() {
    return null;
  }
  
  @Override
  public List<Integer> getSelected(){
    return ArrayUtils.toIntegerList(table.getSelectedRows());
  }

  @Override
  public void setSelected(final List<Integer> rows){
    setSelected(rows,false);
  }

  @Override
  public boolean setSelected(List<Integer> rows, boolean shouldScroll){
    setEventFiringEnabled(false);
    boolean changed = false;
    table.clearSelection();
    ListSelectionModel selectionModel = table.getSelectionModel();
    // With the additions bracketed this way, the listener's not-adjusting check passes only once,
    // when adjusting is cleared, and event firing is still off at that point.
    selectionModel.setValueIsAdjusting(true);
    int rowCount = table.getRowCount();
    for(Integer row: rows){
      if(row < rowCount){
        selectionModel.addSelectionInterval(row,row);
        if(shouldScroll){
          table.ensureCellIsVisible(row, 0);
        }
      }else{
        changed = true;
      }
    }
    selectionModel.setValueIsAdjusting(false);
    setEventFiringEnabled(true);
    return changed;
  }
  
  @Override
  public void clearSelection(){
    setEventFiringEnabled(false);
    table.clearSelection();
    setEventFiringEnabled(true);
  }
  
  /**
   * Each index is a position in the table's column model and is passed straight to the model's
   * getPreferredWidth.
   */
  private void resetColumnsPeferredWidth(ChipCountTableModel<T> chipCountModel){
    TableColumnModel columnModel = table.getColumnModel();
    int columnCount = columnModel.getColumnCount();
    for(int columnIndex=0; columnIndex < columnCount; ++columnIndex){
      TableColumn column = columnModel.getColumn(columnIndex);
      column.setPreferredWidth(chipCountModel.getPreferredWidth(columnIndex));
    }
  }

}
