/*
 * Base toolbar for biomarker tools. It passes its arguments to WorkerToolBar with a fixed false
 * last flag. Subclasses must supply the result limit and refresh the enabled state of the "show
 * bases" control.
 */
package client.tool.biomarker;

import client.base.Genevestigator;
import client.tool.Tool;
import client.toolbar.WorkerToolBar;
import client.transfer.GenelTransferable;

import javax.swing.Action;

public abstract class AbstractBiomarkerToolBar<T extends Tool & GenelTransferable>
    extends WorkerToolBar<T> {

  private static final long serialVersionUID = 1L;

  public AbstractBiomarkerToolBar(final Action helpAction,
      final Genevestigator genevestigator, final T tool,
      final boolean showMeasureAddButton) {

    super(tool, helpAction, genevestigator, showMeasureAddButton, false);

  }

  /**
   * BiomarkerTool reads this after every run to track the limit that was used.
   */
  public abstract int getLimit();

  public abstract void updateShowBasesEnabled();
}
