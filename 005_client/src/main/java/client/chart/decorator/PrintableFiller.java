/*
 * A fixed-size Box filler that carries a printable flag. This lets export code ask whether the
 * spacer should be included in printed output.
 */
package client.chart.decorator;

import client.component.export.Printing;

import java.awt.Dimension;

import javax.swing.Box;

public class PrintableFiller extends Box.Filler implements Printing
{
	/**
	 * Starts with the constructor argument; it is changed only through setPrintable.
	 */
	private boolean printable;


	public PrintableFiller( Dimension dimension, boolean printable )
	{
		// Using the same dimension for minimum, preferred and maximum size keeps the filler from
		// stretching or shrinking under layout.
		super( dimension, dimension, dimension );
		this.printable = printable;
	}

	// ------------------------------------------------------------------
	// Printability
	// ------------------------------------------------------------------

	/*************************************************************************************************
	 * {@inheritDoc}
	 ************************************************************************************************/
	@Override
	public boolean isPrintable()
	{
		return printable;
	}

	/*************************************************************************************************
	 * {@inheritDoc}
	 ************************************************************************************************/
	@Override
	public void setPrintable( boolean printable )
	{
		this.printable = printable;
	}
}
