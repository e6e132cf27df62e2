/*
 * Shows two drop-down lists, one for a fold change threshold and one for a p-value threshold, each
 * starting with an empty entry that means no filter. A selection change in either list runs one
 * shared action listener, which reads both current selections, wraps them in a new
 * ComparisonFilter and hands it to every registered listener. setFilter pushes a filter into the
 * lists from outside, turning off the eventFiringEnabled flag meanwhile so that programmatic
 * selection does not echo back to listeners.
 */
package client.chart.decorator.comparisonfilter;

import client.component.GVComboBox;
import client.constant.FontConstants;
import client.dsl.DataService;
import client.formatter.FloatObjectFormatter;
import client.formatter.FoldChangeFormatter;
import client.preferences.Preferences;
import client.renderer.formatter.DefaultFormatterListCellRenderer;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class ComparisonFilterPanel extends JPanel
{
  private static final long serialVersionUID = 1;

  /**
   * Offered thresholds in list order, after the leading no-filter entry added by
   * FilterComboBoxModel.
   */
  private final static Float[] FOLDCHANGE_VALUES = { 1.50f, 2.0f, 2.5f, 3.0f };
  private final static Float[] PVALUES = { 0.05f, 0.01f, 0.001f };

  private GVComboBox<Float> foldChangeComboBox;
  private GVComboBox<Float> pValueComboBox;

  private List<ComparisonFilterListener> filterListeners = new ArrayList<ComparisonFilterListener>();

  /**
   * Guards fireComparisonFilterChanged; false only while setFilter changes the selections.
   */
  private boolean eventFiringEnabled;

  public ComparisonFilterPanel(final DataService dataService, final Preferences preferences)
  {
    super();
    this.setOpaque(false);

    final GridBagLayout gridBagLayout = new GridBagLayout();
    // Three used columns plus a trailing entry; the empty 140 pixel first column indents the two
    // lists under the label.
    gridBagLayout.columnWidths = new int[] { 140, 0, 0, 0 };
    gridBagLayout.rowHeights = new int[] { 24, 0, 0 };
    gridBagLayout.columnWeights = new double[] { 0.0, 0.0, 0.0, Double.MIN_VALUE };
    gridBagLayout.rowWeights = new double[] { 0.0, 0.0, Double.MIN_VALUE };
    setLayout(gridBagLayout);

    final JPanel topPanel = new JPanel();
    topPanel.setOpaque(false);

    FlowLayout flowLayout = (FlowLayout)topPanel.getLayout();
    flowLayout.setAlignment(FlowLayout.LEFT);
    final GridBagConstraints gbc_topPanel = new GridBagConstraints();
    // Spans all three columns so the label row sits above both lists.
    gbc_topPanel.gridwidth = 3;
    gbc_topPanel.insets = new Insets(0, 0, 5, 0);
    gbc_topPanel.fill = GridBagConstraints.BOTH;
    gbc_topPanel.gridx = 0;
    gbc_topPanel.gridy = 0;
    add(topPanel, gbc_topPanel);

    JLabel filterValueLabel = new JLabel("Filter values for selected measure(s)");
    filterValueLabel.setFont(FontConstants.DIALOG10);
    topPanel.add(filterValueLabel);

    this.foldChangeComboBox = new GVComboBox<Float>();
    this.foldChangeComboBox.setFont(FontConstants.DIALOG10);
    final GridBagConstraints gbc_foldChangeComboBox = new GridBagConstraints();
    gbc_foldChangeComboBox.insets = new Insets(0, 0, 0, 3);
    gbc_foldChangeComboBox.fill = GridBagConstraints.HORIZONTAL;
    gbc_foldChangeComboBox.gridx = 1;
    gbc_foldChangeComboBox.gridy = 1;
    add(this.foldChangeComboBox, gbc_foldChangeComboBox);

    this.pValueComboBox = new GVComboBox<Float>();
    this.pValueComboBox.setFont(FontConstants.DIALOG10);
    final GridBagConstraints gbc_pvalueComboBox = new GridBagConstraints();
    gbc_pvalueComboBox.anchor = GridBagConstraints.WEST;
    gbc_pvalueComboBox.fill = GridBagConstraints.NONE;
    gbc_pvalueComboBox.gridx = 2;
    gbc_pvalueComboBox.gridy = 1;
    add(this.pValueComboBox, gbc_pvalueComboBox);

    this.eventFiringEnabled = true;

    initModel();
    // Listeners are added after the models are installed, so setting up the lists raises no filter
    // events.
    initListeners();
  }

  private void initModel()
  {
    foldChangeComboBox.setModel(new FilterComboBoxModel(FOLDCHANGE_VALUES));
    FoldChangeFormatter foldChangeFormatter = new FoldChangeFormatter("0.###", "no filter");
    foldChangeComboBox.setRenderer(new DefaultFormatterListCellRenderer<Float>(foldChangeFormatter));

    pValueComboBox.setModel(new FilterComboBoxModel(PVALUES));
    FloatObjectFormatter pValueFormatter = new FloatObjectFormatter("0.###", "no filter");
    pValueComboBox.setRenderer(new DefaultFormatterListCellRenderer<Float>(pValueFormatter));
  }

  private void initListeners()
  {
    FilterActionListener filterItemListener = new FilterActionListener();

    foldChangeComboBox.addActionListener(filterItemListener);
    pValueComboBox.addActionListener(filterItemListener);
  }

  /**
   * comparisonFilter must not be null. A null threshold selects the no-filter entry. Each
   * setSelectedItem can raise an action event, which the cleared flag suppresses.
   */
  public void setFilter(ComparisonFilter comparisonFilter)
  {
    this.eventFiringEnabled = false;
    foldChangeComboBox.setSelectedItem(comparisonFilter.getFoldChange());
    pValueComboBox.setSelectedItem(comparisonFilter.getPValue());
    this.eventFiringEnabled = true;
  }

  private class FilterActionListener implements ActionListener
  {
    @Override
    public void actionPerformed(ActionEvent e)
    {
      fireComparisonFilterChanged();
    }
  }

  /**
   * A listener added twice is notified twice, because the list keeps duplicates.
   */
  public void addComparisonFilterListener(ComparisonFilterListener listener)
  {
    filterListeners.add(listener);
  }

  public void removeComparisonFilterListener(ComparisonFilterListener listener)
  {
    filterListeners.remove(listener);
  }

  private void fireComparisonFilterChanged()
  {
    if (eventFiringEnabled)
    {
      // Both lists are read together, so picking 0.01 for the p-value while fold change shows no
      // filter sends ComparisonFilter(null, 0.01).
      Float foldChangeValue = (Float)foldChangeComboBox.getSelectedItem();
      Float pValue = (Float)pValueComboBox.getSelectedItem();
      ComparisonFilter filter = new ComparisonFilter(foldChangeValue, pValue);
      ComparisonFilterEvent e = new ComparisonFilterEvent(this, filter);
      // Listeners run in the order they were added, and all receive the same event object.
      for (ComparisonFilterListener listener : filterListeners)
      {
        listener.comparisonFilterChanged(e);
      }
    }
  }
}
