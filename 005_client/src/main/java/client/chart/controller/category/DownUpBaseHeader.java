/*
 * Builds the header above three check box columns. Rotated "Downregulated", "Upregulated" and
 * "Base" captions sit side by side in row 0, columns 0 to 2. The inherited all-bases check box
 * sits in row 1, under the base caption.
 */
package client.chart.controller.category;

import client.component.RotatedLabel;
import client.constant.FontConstants;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.SwingConstants;

/**
 * This header shows the downregulated, upregulated and base columns.
 */
public class DownUpBaseHeader extends AbstractBaseHeader {

	private static final long serialVersionUID = 1L;

	public DownUpBaseHeader() {
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[]{0, 0, 0, 0};
		gridBagLayout.rowHeights = new int[]{0, 0, 0};
		gridBagLayout.columnWeights = new double[]{0.0, 0.0, 0.0, Double.MIN_VALUE};
		// Row 0 alone has weight, so it absorbs spare height, and the SOUTH-anchored, vertically
		// filled captions end right above the check box row.
		gridBagLayout.rowWeights = new double[]{1.0, 0.0, Double.MIN_VALUE};
		setLayout(gridBagLayout);
		
		RotatedLabel downregulatedText = new RotatedLabel("Downregulated");
		downregulatedText.setHorizontalAlignment(SwingConstants.LEADING);
		downregulatedText.setFont(FontConstants.DIALOG12_BOLD);
		GridBagConstraints gbc_downregulatedText = new GridBagConstraints();
		gbc_downregulatedText.insets = new Insets(0, 0, 5, 5);
		gbc_downregulatedText.anchor = GridBagConstraints.SOUTH;
		gbc_downregulatedText.fill = GridBagConstraints.VERTICAL;
		gbc_downregulatedText.gridx = 0;
		gbc_downregulatedText.gridy = 0;
		add(downregulatedText, gbc_downregulatedText);
		
		RotatedLabel upregulatedText = new RotatedLabel("Upregulated");
		upregulatedText.setHorizontalAlignment(SwingConstants.LEADING);
		upregulatedText.setFont(FontConstants.DIALOG12_BOLD);
		GridBagConstraints gbc_upregulatedText = new GridBagConstraints();
		gbc_upregulatedText.insets = new Insets(0, 0, 5, 5);
		gbc_upregulatedText.anchor = GridBagConstraints.SOUTH;
		gbc_upregulatedText.fill = GridBagConstraints.VERTICAL;
		gbc_upregulatedText.gridx = 1;
		gbc_upregulatedText.gridy = 0;
		add(upregulatedText, gbc_upregulatedText);
		
		GridBagConstraints gbc_baseText = new GridBagConstraints();
		gbc_baseText.insets = new Insets(0, 0, 5, 0);
		gbc_baseText.anchor = GridBagConstraints.SOUTH;
		gbc_baseText.fill = GridBagConstraints.VERTICAL;
		// The base caption, created by the superclass, shares column 2 with the check box.
		// Toggling visibility hides both, leaving that column empty.
		gbc_baseText.gridx = 2;
		gbc_baseText.gridy = 0;
		add(baseText, gbc_baseText);
		
		GridBagConstraints gbc_baseCheckBox = new GridBagConstraints();
		// Only a one-pixel right inset, unlike the captions' 5-pixel bottom gap, so the check box
		// sits directly under row 0.
		gbc_baseCheckBox.insets = new Insets(0, 0, 0, 1);
		gbc_baseCheckBox.anchor = GridBagConstraints.SOUTH;
		gbc_baseCheckBox.gridx = 2;
		gbc_baseCheckBox.gridy = 1;
		add(baseCheckBox, gbc_baseCheckBox);
	}
}
