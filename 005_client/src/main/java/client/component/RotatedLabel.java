package client.component;

import client.renderer.formatter.VerticalLabelUI;

import javax.swing.JLabel;

/**
 * Label whose text reads from bottom to top.
 */
public class RotatedLabel extends JLabel {

	private static final long serialVersionUID = 1L;

	public RotatedLabel(String text) {
		super(text);
	}

	@Override
	public void updateUI() {
		setUI(new VerticalLabelUI(false));
	}
}
