/*
 * Shows treatment and control chip counts side by side in the shared chip-count table, with a
 * white labelled panel in place of the table header. The constructor gives columns 0 and 1 the
 * treatment and control renderers. updateModel puts those renderers back after each model update,
 * and for NGS_AGGR data also sets them on columns 2 and 3. The panel's left label switches between
 * samples and aggregates, and the right cells label shows only for aggregate data.
 */
package client.chart.decorator.chipcount;

import client.chart.decorator.ChipCountTableModel;
import client.constant.FontConstants;
import client.formatter.ChipCountIntegerFormatter;
import client.model.ChipCount;
import client.renderer.formatter.DefaultFormatterTableCellRenderer;

import constant.Technology;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class AbstractComparisonChipCountYDecorator<C extends ChipCount> extends ChipCountYDecorator<C>{
  
  protected final JLabel sampleUnitLabel;
  protected final JLabel cellLabel;
  protected final JPanel headerComponent;
  /**
   * Kept as fields so updateModel can place the same renderer instances on columns after each
   * update.
   */
  private final DefaultFormatterTableCellRenderer<Integer> treatmentRenderer;
  private final DefaultFormatterTableCellRenderer<Integer> controlRenderer;

  public AbstractComparisonChipCountYDecorator(ChipCountTableModel<C> model,
                                               boolean enableSelection) {
    super(model,enableSelection);
    
    sampleUnitLabel = new JLabel("Samples".toLowerCase());
    setLabelDefaults(sampleUnitLabel);
    
    cellLabel = new JLabel("Cells".toLowerCase());
    setLabelDefaults(cellLabel);
    // Shown only once updateModel receives NGS_AGGR data.
    cellLabel.setVisible(false);
    
    headerComponent = new JPanel();
    headerComponent.setOpaque(true);
    headerComponent.setBackground(Color.WHITE);
    headerComponent.setLayout(new BorderLayout());
    headerComponent.add(sampleUnitLabel,BorderLayout.WEST);    
    headerComponent.add(cellLabel, BorderLayout.EAST);
    
    // get the columns
    TableColumnModel columnModel = table.getColumnModel();
    // The model must expose at least two columns when this constructor runs, or getColumn fails.
    TableColumn treatmentColumn = columnModel.getColumn(0);
    TableColumn controlColumn = columnModel.getColumn(1);
    
    treatmentRenderer = createRenderer(new ChipCountIntegerFormatter(11));
    treatmentRenderer.setFont(table.getFont());
    
    // Unlike the treatment formatter, the control formatter also takes the " / " string, so
    // columns 0 and 1 are formatted differently.
    controlRenderer = createRenderer(new ChipCountIntegerFormatter(10, " / "));
    controlRenderer.setFont(table.getFont());
    
    // set the default renderers
    treatmentColumn.setCellRenderer(treatmentRenderer);
    controlColumn.setCellRenderer(controlRenderer);
  }
  
  /**
   * The font is set before the size, so the height taken from getPreferredSize reflects the bold
   * font. The width is then fixed at 80 pixels whatever the text.
   */
  protected void setLabelDefaults(final JLabel label){
    label.setVerticalAlignment(SwingConstants.BOTTOM);
    label.setHorizontalAlignment(SwingConstants.CENTER);
    label.setFont(FontConstants.DIALOG10_BOLD);
    label.setPreferredSize(new Dimension(80,label.getPreferredSize().height));
  }
  
  @Override
  public JComponent getHeaderComponent() {
    return headerComponent;
  }
  
  @Override
  public void updateModel(List<C> elements, Technology technology){
    // The base update runs first, so the renderers below land on the columns the table has after
    // the update.
    super.updateModel(elements, technology);
    
    // get the columns
    TableColumnModel columnModel = table.getColumnModel();
    TableColumn treatmentColumn = columnModel.getColumn(0);
    TableColumn controlColumn = columnModel.getColumn(1);
    
    // set the default renderers
    treatmentColumn.setCellRenderer(treatmentRenderer);
    controlColumn.setCellRenderer(controlRenderer);

    // set the labels
    boolean aggregate = Technology.NGS_AGGR.equals(technology);
    String sampleUnit = aggregate ?
                           "Aggregates" :
                             "Samples";    
    sampleUnitLabel.setText(sampleUnit.toLowerCase());
    cellLabel.setVisible(aggregate);
    // The cell columns reuse the renderers, so column 2 is formatted like column 0 and column 3
    // like column 1.
    if(aggregate){
      // set the aggregate/cell renderers
      columnModel.getColumn(2).setCellRenderer(treatmentRenderer);
      columnModel.getColumn(3).setCellRenderer(controlRenderer);
    }
  
  }
}
