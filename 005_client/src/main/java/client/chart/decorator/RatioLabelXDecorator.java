/*
 * Labels a ratio x-axis with "<< down-regulated" on the west edge, "up-regulated >>" on the east
 * edge and a centred scale name below them. setLogScale switches that name between "Log2-ratio"
 * and "Fold-Change".
 */
package client.chart.decorator;

import client.chart.XDecorator;
import client.constant.FontConstants;

import java.awt.BorderLayout;

import javax.swing.JLabel;

public class RatioLabelXDecorator extends XDecorator
{
	private static final long serialVersionUID = 1L;

	private JLabel ratioLabel;

	public RatioLabelXDecorator()
	{
		setLayout( new BorderLayout() );
		JLabel downRegulatedLabel = new JLabel( "<< down-regulated" );
		downRegulatedLabel.setFont( FontConstants.DIALOG10 );
		add( downRegulatedLabel, BorderLayout.WEST);

		JLabel upRegulatedLabel = new JLabel( "up-regulated >>" );
		upRegulatedLabel.setFont( FontConstants.DIALOG10 );
		add( upRegulatedLabel, BorderLayout.EAST);

		// Starts with the log-scale text, which matches setLogScale(true).
		ratioLabel = new JLabel("Log2-ratio");
		ratioLabel.setFont( FontConstants.DIALOG10 );
		ratioLabel.setHorizontalAlignment( JLabel.CENTER );
		add(ratioLabel, BorderLayout.SOUTH);
	}

	public void setLogScale(boolean logScale)
	{
		if(logScale)
		{
			ratioLabel.setText("Log2-ratio");
		}
		else
		{
			ratioLabel.setText("Fold-Change");
		}
	}
}
