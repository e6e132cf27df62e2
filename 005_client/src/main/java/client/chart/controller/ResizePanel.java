/*
 * Transparent panel whose only child is a 10-pixel strip on its east edge; dragging the strip adds
 * the drag offset to the controller's fixed width.
 */
package client.chart.controller;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class ResizePanel extends JPanel {

	private static final int WIDTH = 10;

	public ResizePanel(final YController<?> yController) {
		super();
		setLayout(new BorderLayout());
		setOpaque(false);

		JLabel rightLabel = new JLabel();
		// A zero height works because BorderLayout stretches the EAST region to the panel's full
		// height.
		Dimension dimension = new Dimension(WIDTH, 0);
		rightLabel.setMinimumSize(dimension);
		rightLabel.setPreferredSize(dimension);
		rightLabel.setMaximumSize(dimension);
		rightLabel.setCursor(Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));

		rightLabel.addMouseMotionListener(new MouseAdapter() {
			@Override public void
				mouseDragged(MouseEvent e)
			{
				// Example: with a fixed width of 200, a drag event at x 4 inside the strip gives
				// 204; x is measured from the strip's left edge.
				yController.setFixedWidth(yController.getFixedWidth() + e.getX());
			}
		});
		
		add(rightLabel, BorderLayout.EAST);
	}

}
