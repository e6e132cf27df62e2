/*
 * Builds the white input panel of the gene set enrichment tool. It has one row for the input gene
 * set and one for the background collection. Each row holds a bold caption, a plain text label
 * that the caller fills through the setters, and a button whose action comes from the tool passed
 * in. MigLayout places three components per row, and the background row is indented so that its
 * caption lines up with the test caption's text.
 */
package client.tool.gse;

import client.component.GVButton;
import client.component.RectangleIcon;
import client.component.venn.VennDiagram;
import client.constant.FontConstants;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import net.miginfocom.swing.MigLayout;

public class GSEInputPanel extends JPanel {
	/**
	 * Inner padding for both buttons: 6 pixels top and bottom, 10 pixels left and right.
	 */
	private static final Insets BUTTON_MARGINS = new Insets(6, 10, 6, 10);
	
	/**
	 * Size of the coloured square drawn before the test caption. Its width is also used to indent
	 * the second row.
	 */
	private static final Dimension RECTANGLE_DIMENSION = new Dimension(10, 10);
	private static final String TEST_FORMAT = "Input Gene Set:";
	private static final String BACKGROUND_FORMAT = "Background collection of gene sets:";

	private JLabel testLabel;
	private GVButton testButton;
	private JLabel backgroundLabel;

	private GVButton backgroundButton;
	private JLabel testTextLabel;
	private JLabel backgroundTextLabel;

	public GSEInputPanel(GenelSetEnrichmentTool tool) {
		setBackground(Color.WHITE);

		// The square takes a colour derived from the first Venn set colour.
		testLabel = new JLabel(TEST_FORMAT, new RectangleIcon(VennDiagramUtils.deriveColor(
				VennDiagram.SET_COLORS[0]), RECTANGLE_DIMENSION), SwingConstants.LEFT);
		testLabel.setFont(FontConstants.DIALOG12_BOLD);

		testTextLabel = new JLabel();
		testTextLabel.setFont(FontConstants.DIALOG12);

		testButton = new GVButton(tool.createChangeTestGeneSetAction());
		testButton.setContentMargins(BUTTON_MARGINS);

		backgroundLabel = new JLabel(BACKGROUND_FORMAT);
		backgroundLabel.setFont(FontConstants.DIALOG12_BOLD);

		backgroundTextLabel = new JLabel();
		backgroundTextLabel.setFont(FontConstants.DIALOG12);

		backgroundButton = new GVButton(tool
				.createChangeBackgroundCollectionAction());
		backgroundButton.setContentMargins(BUTTON_MARGINS);

		setLayout(new MigLayout());
		add(testLabel, "split 3");
		// Caps the text label at 400 pixels, so long set names cannot widen the panel.
		add(testTextLabel, "wmax 400");
		add(testButton, "wrap");
		// Indents by the icon width plus the label's icon-text gap, so this caption starts where
		// the test caption's text starts; with a gap of 4 the indent is 10 + 4 = 14 pixels.
		add(backgroundLabel, "split 3, gapleft "
				+ (RECTANGLE_DIMENSION.width + testLabel.getIconTextGap()));
		add(backgroundTextLabel, "wmax 400");
		add(backgroundButton);
	}

	public void setTestText(String text) {
		testTextLabel.setText(text);
	}

	public void setBackgroundTest(String text) {
		backgroundTextLabel.setText(text);
	}
}
