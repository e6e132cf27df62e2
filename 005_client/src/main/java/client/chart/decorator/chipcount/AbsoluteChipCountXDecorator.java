/*
 * Shows absolute chip counts as a table below a bold caption panel, and hands that panel out as
 * the lead component. The table model is an AbsoluteChipCountTableModel wrapped in a
 * TransposingTableModel. updateModel unwraps it and feeds in new counts. It also switches the
 * caption and the cells label on whether the technology is NGS_AGGR, then sizes every column to
 * one shared width. That width is the largest preferred column width, never below the
 * constructor's minimum, and setColumnWidth pins each column to it.
 */
package client.chart.decorator.chipcount;

import client.chart.TripartiteXDecorator;
import client.chart.decorator.TransposingTableModel;
import client.component.GVLabel;
import client.component.table.GVTable;
import client.constant.FontConstants;
import client.formatter.ChipCountIntegerFormatter;
import client.model.AbsoluteChipCount;
import client.renderer.formatter.DefaultFormatterTableCellRenderer;
import client.util.TextUtils;

import constant.Technology;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class AbsoluteChipCountXDecorator extends TripartiteXDecorator{
  
  private static final long serialVersionUID = 1L;

  private static final String LEAD_CAPTION = "Number of ";
  
  private final GVLabel sampleUnitLabel;
  private final GVLabel cellLabel;
  private final JPanel headerContainer;
  private final GVTable table;
  /**
   * Lower bound for the shared width found in computeColumnWidth.
   */
  private final int minColumnWidth;
  /**
   * Last width applied by setColumnWidth; it stays 0 until the first call.
   */
  private int columnWidth;
  
  public AbsoluteChipCountXDecorator(int minColumnWidth) {
    this.minColumnWidth = minColumnWidth;
    
    setLayout(new BorderLayout());
    
    // Starts with the non-aggregate caption; updateModel rewrites it for each technology.
    sampleUnitLabel = new GVLabel(LEAD_CAPTION + TextUtils.getSampleUnit(false,true));
    sampleUnitLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    sampleUnitLabel.setFont(FontConstants.DIALOG12_BOLD);
    
    cellLabel = new GVLabel("Number of cells");
    cellLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    cellLabel.setFont(FontConstants.DIALOG12_BOLD);
    // Stays hidden until updateModel receives NGS_AGGR data.
    cellLabel.setVisible(false);
    
    headerContainer = new JPanel();
    headerContainer.setOpaque(true);
    headerContainer.setBackground(Color.WHITE);
    headerContainer.setLayout(new BorderLayout());
    headerContainer.add(sampleUnitLabel,BorderLayout.NORTH);
    headerContainer.add(cellLabel,BorderLayout.SOUTH);
    
    // updateModel casts back through these two wrappers, so giving the table a model of any other
    // type makes it throw ClassCastException.
    table = new GVTable(new TransposingTableModel(new AbsoluteChipCountTableModel(AbsoluteChipCountTableModel.COLUMN_SET_SAMPLE,
                                                                                  AbsoluteChipCountTableModel.COLUMN_SET_AGGREGATE_CELL),
                                                  Integer.class));
    table.setEnabled(false);
    table.setFont(FontConstants.DIALOG10);
    table.setBorder(BorderFactory.createEmptyBorder());
    table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
    table.setShowAlternateRowColor(false);
    
    DefaultFormatterTableCellRenderer<Integer> renderer = 
        new DefaultFormatterTableCellRenderer<Integer>(new ChipCountIntegerFormatter(0),true);
    renderer.setFont(table.getFont());
    table.setDefaultRenderer(Integer.class, renderer);
    
    add(table,BorderLayout.CENTER);
  }

  @Override
  public int getColumnWidth() {
    return columnWidth;
  }

  @Override
  public void setColumnWidth(int columnWidth) {
    this.columnWidth = columnWidth;
    TableColumnModel columnModel = table.getColumnModel();
    int columnCount = table.getColumnCount();
    for(int columnIndex=0; columnIndex < columnCount; ++columnIndex){
      TableColumn column = columnModel.getColumn(columnIndex);
      column.setMinWidth(columnWidth);
      column.setMaxWidth(columnWidth);
    }
  }

  @Override
  public JComponent getLeadComponent() {
    return headerContainer;
  }

  @Override
  public JComponent getTailComponent() {
    // There is no tail component; only the lead caption panel is supplied.
    return null;
  }

  /**
   * Returns the baseline.
   * 
   * @see JComponent#getBaseline(int, int)
   */
  @Override
  public int getBaseline(int width, int height) {
    // Delegates to the table, so the decorator aligns on the table's text and not on the caption
    // panel.
    return table.getBaseline(width, height);
  }

  public void updateModel(List<AbsoluteChipCount> chipCounts, Technology technology) {
    // Any technology other than NGS_AGGR, null included, counts as non-aggregate. The same flag
    // drives the caption, the cells label and the model update.
    boolean aggregate = Technology.NGS_AGGR.equals(technology);
    sampleUnitLabel.setText(LEAD_CAPTION + TextUtils.getSampleUnit(aggregate, true));
    cellLabel.setVisible(aggregate);
    TransposingTableModel transposingTableModel = 
        (TransposingTableModel) table.getModel();
    AbsoluteChipCountTableModel chipCountModel = 
        (AbsoluteChipCountTableModel) transposingTableModel.getTableModel();
    chipCountModel.update(chipCounts,aggregate);
    // Recomputed after the update so that it measures the columns and values now in the table.
    int columnWidth = computeColumnWidth();
    setColumnWidth(columnWidth);
  }
  
  @Override
  public void setPrintable(boolean printable){
    // The two labels receive the flag directly before super applies it.
    sampleUnitLabel.setPrintable(printable);
    cellLabel.setPrintable(printable);
    super.setPrintable(printable);
  }
  
  private int computeColumnWidth(){
    // Example: a minimum of 50 with preferred widths 42 and 63 yields 63, while 42 and 48 yield
    // 50. A table with no columns yields the minimum.
    int maxPreferredWidth = minColumnWidth;
    int columnCount = table.getColumnCount();
    for(int col = 0; col < columnCount; ++col){
      int preferredWidth = table.computeColumnPreferredWidth(col, false);
      maxPreferredWidth = Math.max(preferredWidth, maxPreferredWidth);
    }
    return maxPreferredWidth;
  }
}
