/*
 * Concrete biomarker toolbar. Its left side holds Reset, a "show bases" check box and a limit
 * panel, and its run button is wired to the tool. Every control forwards to the BiomarkerTool by
 * casting the inherited tool field. The constructor builds the controls and then calls update()
 * once.
 */
package client.tool.biomarker;

import client.base.Genevestigator;
import client.component.LimitSelectionPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JCheckBox;

public class BiomarkerToolBar extends AbstractBiomarkerToolBar<BiomarkerTool<?,?>> {
  private static final long serialVersionUID = 1L;

  protected LimitSelectionPanel limitSelectionPanel;

  protected JCheckBox showBaseCategories;
  protected JButton resetButton;


  public BiomarkerToolBar(final Action helpAction,
      final Genevestigator genevestigator, BiomarkerTool<?,?> tool) {
    super(helpAction,genevestigator, tool, true);
    initialize();
    update();
  }

  /**
   * The order of the add calls sets the left-to-right layout: Reset, then "show bases", then the
   * limit panel, each followed by a strut.
   */
  protected void initialize() {

    runButton.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(final ActionEvent e) {
        ((BiomarkerTool<?,?>) tool).run();
      }
    });

    resetButton = new JButton("Reset");
    resetButton.setToolTipText("Resets category selection to its inital state");
    resetButton.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent e) {
        ((BiomarkerTool<?,?>) tool).resetCategories();
        // Resetting can change which categories are selected, and hasValidParameters() depends on
        // that, so the run button is re-evaluated.
        updateRunButtonEnabled();
      }
    });

    addLeftWithPanel(resetButton);
    addLeftStrut();

    addShowBaseCategory();

    limitSelectionPanel = new LimitSelectionPanel();
    addLeft(limitSelectionPanel);
    addLeftStrut();

  }

  /**
   * Protected, so a subclass can replace or extend the "show bases" control. Any replacement must
   * still assign showBaseCategories, because updateShowBasesEnabled() uses it.
   */
  protected void addShowBaseCategory() {
    showBaseCategories = new JCheckBox("show bases");
    showBaseCategories.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent e) {
        ((BiomarkerTool<?,?>) tool).setBaseVisible(showBaseCategories.isSelected());
      }
    });
    addLeftWithPanel(showBaseCategories);
    this.addLeftStrut();
  }

  @Override
  public void updateRunButtonEnabled() {
    // Enabled only when chips are selected, the genel type is supported and at least one category
    // is chosen.
    runButton.setEnabled(((BiomarkerTool<?,?>) tool).hasValidParameters());
  }



  @Override
  public void updateShowBasesEnabled() {
    // The check box is usable only while the view reports every base selected.
    showBaseCategories.setEnabled(((BiomarkerTool<?,?>) tool).allBasesSelected());
  }


  public void updateCategoriesSelectionWarning() {
  }

  @Override
  public int getLimit() {
    return limitSelectionPanel.getLimit();
  }
}
