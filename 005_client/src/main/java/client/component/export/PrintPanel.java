package client.component.export;

import java.awt.Color;

import javax.swing.JPanel;

/**
 * White panel holding the printable parts of a component.
 */
public class PrintPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	public PrintPanel() {
		setBackground(Color.WHITE);
	}
}
