/*
 * Reserves empty vertical space in a chart's x-axis decorator slot by putting a vertical strut (10
 * pixels by default) at the top of a BorderLayout.
 */
package client.chart.decorator;

import client.chart.XDecorator;

import java.awt.BorderLayout;

import javax.swing.Box;

public class EmptyXDecorator extends XDecorator
{
	private static final long serialVersionUID = 1L;

	public EmptyXDecorator()
	{
		this( 10 );
	}

	public EmptyXDecorator( int height )
	{
		setLayout( new BorderLayout() );
		add( Box.createVerticalStrut( height ), BorderLayout.NORTH );
	}

	public void setHeight( int height )
	{
		// Clearing first leaves only one strut, so the new height takes over.
		removeAll();
		add( Box.createVerticalStrut( height ), BorderLayout.NORTH );

	}
}
