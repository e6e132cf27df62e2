/*
 * Column header whose tool tips are GVToolTip instances bound to this header, plus a printable
 * flag for the Printing interface.
 */
package client.component.table;

import client.component.export.Printing;
import client.tooltip.GVToolTip;

import javax.swing.JToolTip;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

/**
 * Table header with the Genevestigator tool tip and a printable property.
 */
public class GVTableHeader extends JTableHeader implements Printing {

	private static final long serialVersionUID = 1L;

	/**
	 * Starts true, so a new header counts as printable until setPrintable(false) is called.
	 */
	private boolean printable = true;

	public GVTableHeader(TableColumnModel columnModel) {
		super(columnModel);
	}

	@Override
	public JToolTip createToolTip() {
		GVToolTip toolTip = new GVToolTip();
		toolTip.setComponent(this);
		return toolTip;
	}

	@Override
	public boolean isPrintable() {
		return printable;
	}

	@Override
	public void setPrintable(boolean printable) {
		this.printable = printable;
	}
}
