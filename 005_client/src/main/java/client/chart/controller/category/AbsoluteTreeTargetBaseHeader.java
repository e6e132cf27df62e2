/*
 * Lays out the header above the target and base columns on a grid. Rotated "Target" and "Base"
 * captions sit in row 0, columns 1 and 2. Row 1 holds an "All" caption beside the inherited check
 * box that toggles every base. Hiding the check box also hides its caption, so the two stay in
 * step.
 */
package client.chart.controller.category;

import client.component.RotatedLabel;
import client.constant.FontConstants;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * This header represents the view that allows for selecting targets and bases directly on the
 * associated tree view.
 */
public class AbsoluteTreeTargetBaseHeader extends AbstractBaseHeader {

	private static final long serialVersionUID = 1L;
	private final JLabel allLabel;

	public AbsoluteTreeTargetBaseHeader() {
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[]{0, 0, 0, 0};
		gridBagLayout.rowHeights = new int[]{0, 0, 0, 0, 0};
		gridBagLayout.columnWeights = new double[]{0.0, 0.0, 0.0, Double.MIN_VALUE};
		// Only row 0 has weight, so it takes any spare height, and its SOUTH-anchored captions sit
		// right above the check box row.
		gridBagLayout.rowWeights = new double[]{1.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		setLayout(gridBagLayout);
		
		RotatedLabel targetText = new RotatedLabel("Target");
		targetText.setHorizontalAlignment(SwingConstants.LEADING);
		targetText.setFont(FontConstants.DIALOG12_BOLD);
		GridBagConstraints gbc_targetLabel = new GridBagConstraints();
		gbc_targetLabel.insets = new Insets(0, 3, 5, 1);
		gbc_targetLabel.anchor = GridBagConstraints.SOUTH;
		gbc_targetLabel.fill = GridBagConstraints.VERTICAL;
		gbc_targetLabel.gridx = 1;
		gbc_targetLabel.gridy = 0;
		add(targetText, gbc_targetLabel);
		
		GridBagConstraints gbc_baseLabel = new GridBagConstraints();
		gbc_baseLabel.insets = new Insets(0, 3, 5, 0);
		gbc_baseLabel.anchor = GridBagConstraints.SOUTH;
		gbc_baseLabel.fill = GridBagConstraints.VERTICAL;
		gbc_baseLabel.gridx = 2;
		gbc_baseLabel.gridy = 0;
		add(baseText, gbc_baseLabel);
		
		// The caption goes in column 0 and is anchored EAST so it ends next to the check box.
		// setLabelFor links it to that check box for accessibility and mnemonic handling.
		allLabel = addLabel("All", 0, 1);
		allLabel.setLabelFor(baseCheckBox);
		
		GridBagConstraints gbc_baseCheckBox = new GridBagConstraints();
		gbc_baseCheckBox.insets = new Insets(0, 0, 0, 1);
		gbc_baseCheckBox.gridx = 2;
		gbc_baseCheckBox.gridy = 1;
		add(baseCheckBox, gbc_baseCheckBox);
		
	}
	
	@Override
	public void setBaseCheckBoxVisible(boolean visible){
		super.setBaseCheckBoxVisible(visible);
		allLabel.setVisible(visible);
	}
	
	private JLabel addLabel(String text, int gridx, int gridy) {
		JLabel label = new JLabel(text);
		label.setFont(FontConstants.DIALOG12_BOLD);
		GridBagConstraints gbc_Label = new GridBagConstraints();
		gbc_Label.gridx = gridx;
		gbc_Label.gridy = gridy;
		gbc_Label.anchor = GridBagConstraints.EAST;
		add(label, gbc_Label);
		return label;
	}
}
