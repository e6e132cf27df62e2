/*
 * Stacks components top to bottom in a single GridBagLayout column, giving each added piece the
 * next row from the row counter. A tripartite child adds up to three rows, header, main and footer
 * in that order, and a null part is skipped without using a row. Spaces and fillers take rows too,
 * so the order of the add calls is the vertical order on screen. The header and footer fields are
 * only stored for the getters, and their setters do not lay anything out.
 */
package client.chart.controller;

import client.chart.TripartiteYComponent;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.JComponent;

public class SplitTripartiteYComponent
	extends JComponent
	implements TripartiteYComponent {

	private static final long serialVersionUID = 1L;
	private JComponent headerComponent;
	private JComponent footerComponent;
	/**
	 * Next free grid row; it only grows, because each add method post-increments it.
	 */
	private int row;

	public SplitTripartiteYComponent() {
		super();
		setLayout(new GridBagLayout());

		row = 0;
	}

	@Override
	public JComponent getHeaderComponent() {
		return headerComponent;
	}

	public void setHeaderComponent(JComponent headerComponent) {
		this.headerComponent = headerComponent;
	}

	@Override
	public JComponent getMainComponent() {
		// Returns itself, so the whole stack counts as the main part.
		return this;
	}

	@Override
	public JComponent getFooterComponent() {
		return footerComponent;
	}

	public void setFooterComponent(JComponent footerComponent) {
		this.footerComponent = footerComponent;
	}

	public void addFiller() {
		// Weight 1 in both directions makes this glue take the leftover space, since no other row
		// added here has a weight.
		GridBagConstraints gbc_fillerComponent = new GridBagConstraints();
		gbc_fillerComponent.anchor = GridBagConstraints.NORTHWEST;
		gbc_fillerComponent.insets = new Insets(0, 0, 0, 0);
		gbc_fillerComponent.fill = GridBagConstraints.BOTH;
		gbc_fillerComponent.gridx = 0;
		gbc_fillerComponent.gridy = row++;
		gbc_fillerComponent.weightx = 1;
		gbc_fillerComponent.weighty = 1;
		super.add(Box.createGlue(), gbc_fillerComponent);
	}

	public void addSpace(int spaceSize) {
		GridBagConstraints gbc_spaceComponent = new GridBagConstraints();
		gbc_spaceComponent.anchor = GridBagConstraints.NORTHWEST;
		gbc_spaceComponent.insets = new Insets(0, 0, 0, 0);
		gbc_spaceComponent.fill = GridBagConstraints.HORIZONTAL;
		gbc_spaceComponent.gridx = 0;
		gbc_spaceComponent.gridy = row++;
		super.add(Box.createVerticalStrut(spaceSize), gbc_spaceComponent);
	}

	/**
	 * Example: on an empty component, a child with a null footer puts its header in row 0 and its
	 * main part in row 1, and a following addSpace goes to row 2.
	 */
	public void addTripartiteYComponent(TripartiteYComponent tripartiteYComponent) {
		addHeader(tripartiteYComponent.getHeaderComponent());
		addMain(tripartiteYComponent.getMainComponent());
		addFooter(tripartiteYComponent.getFooterComponent());
	}

	public void addComponent(JComponent component) {
		addMain(component);
	}

	private void addHeader(JComponent headerComponent) {
		if (headerComponent != null) {
			GridBagConstraints gbc_headerComponent = new GridBagConstraints();
			// A header sits at the bottom right of its cell with 5 pixels below and to its right;
			// a footer mirrors this at the top right.
			gbc_headerComponent.anchor = GridBagConstraints.SOUTHEAST;
			gbc_headerComponent.insets = new Insets(0, 0, 5, 5);
			gbc_headerComponent.fill = GridBagConstraints.HORIZONTAL;
			gbc_headerComponent.gridx = 0;
			gbc_headerComponent.gridy = row++;
			super.add(headerComponent, gbc_headerComponent);
		}
	}

	private void addMain(JComponent mainComponent) {
		if (mainComponent != null) {
			GridBagConstraints gbc_mainComponent = new GridBagConstraints();
			gbc_mainComponent.anchor = GridBagConstraints.EAST;
			gbc_mainComponent.insets = new Insets(0, 0, 0, 0);
			gbc_mainComponent.fill = GridBagConstraints.BOTH;
			gbc_mainComponent.gridx = 0;
			gbc_mainComponent.gridy = row++;
			super.add(mainComponent, gbc_mainComponent);
		}
	}

	private void addFooter(JComponent footerComponent) {
		if (footerComponent != null) {
			GridBagConstraints gbc_footerComponent = new GridBagConstraints();
			gbc_footerComponent.anchor = GridBagConstraints.NORTHEAST;
			gbc_footerComponent.insets = new Insets(0, 0, 5, 5);
			gbc_footerComponent.fill = GridBagConstraints.HORIZONTAL;
			gbc_footerComponent.gridx = 0;
			gbc_footerComponent.gridy = row++;
			super.add(footerComponent, gbc_footerComponent);
		}
	}

}
