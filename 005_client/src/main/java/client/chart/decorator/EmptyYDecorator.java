/*
 * Reserves empty horizontal space, in a slot typed as an x-decorator, by putting a horizontal
 * strut (10 pixels by default) on the east edge.
 */
package client.chart.decorator;

import client.chart.XDecorator;

import java.awt.BorderLayout;

import javax.swing.Box;

public class EmptyYDecorator extends XDecorator
{
	private static final long serialVersionUID = 1L;

	public EmptyYDecorator()
	{
		this( 10 );
	}

	public EmptyYDecorator( int width )
	{
		setLayout( new BorderLayout() );
		add( Box.createHorizontalStrut( width ), BorderLayout.EAST );
	}

	public void setWidth( int width )
	{
		// Clearing first leaves only one strut, so the new width takes over.
		removeAll();
		add( Box.createHorizontalStrut( width ), BorderLayout.EAST );

	}
}
