package client.chart.plot;

import client.constant.FontConstants;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Transparent overlay holding one centered label, which stays hidden until paintNoContent(true) is
 * called.
 */
public class NoContentPanel extends JPanel {
	
	protected JLabel noContentLabel;
	
	public NoContentPanel() {
		super(new GridBagLayout());
		// Not opaque, so the plot underneath stays visible. Only the label can paint its white
		// background.
		setOpaque(false);
		noContentLabel = new JLabel();
		noContentLabel.setFont(FontConstants.DIALOG12_BOLD);
		noContentLabel.setBackground(Color.WHITE);
		noContentLabel.setOpaque(true);
		noContentLabel.setVisible(false);
		GridBagConstraints c = new GridBagConstraints();
		// Set both weights to 1 so that the noContentLabel takes all available
		// space and it's centered (in the overlaying plot).
		c.weightx = 1;
		c.weighty = 1;
		add(noContentLabel, c);
	}
	
	public String getNoContentText() {
		return noContentLabel.getText();
	}
	
	public void setNoContentText(String noContentText) {
		noContentLabel.setText(noContentText);
	}
	
	public boolean hasNoContentText() {
		// Both null and empty text count as having no text.
		return (noContentLabel.getText() != null) && !"".equals(noContentLabel.getText());
	}
	
	public void paintNoContent(boolean visible) {
		noContentLabel.setVisible(visible);
	}
	
	/**
	 * Returns dimensions equal to the preferred size of the {@link #noContentLabel}.
	 */
	public Dimension getNoContentPreferredSize() {
		return noContentLabel.getPreferredSize();
	}

	public void setNoContentOpaque(boolean isOpaque) {
		noContentLabel.setOpaque(isOpaque);
	}

}
