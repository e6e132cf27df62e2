package client.util;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JComponent;

/**
 * Helper class to assemble components in a container with a grid bag layout.
 * The default instance configures the GridBag manager with the following values: anchor GridBagConstraints.WEST and fill value GridBagConstraints.NONE.
 */
public class GridBagHelper {

	// Default attribute values
	private final int anchor;
	/**
	 * Defaults are WEST and NONE: components keep their preferred size and are aligned to the left
	 * of their cell.
	 */
	private final int fill;

	/**
	 * This one Insets instance is handed to every component added with the default insets, so it
	 * must not be modified after construction.
	 */
	private final Insets insets;

	// Default constructor
	public GridBagHelper() {
		this(GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,0,0,0));
	}

	public GridBagHelper(int anchor, int fill, Insets insets) {
		super();
		this.anchor = anchor;
		this.fill = fill;
		this.insets = insets;
	}

	/**
	 * Adds a component to the supplied container with the supplied coordinates. Default GridBag constraints are applied.
	 * @param container Target container
	 * @param component Component to configure and add to the container
	 * @param gridx Index of the column on which the component is to be added (index starts at 0)
	 * @param gridy Index of the row on which the component is to be added (index starts at 0)
	 */
	public void addWithConstraints(Container container, JComponent component, int gridx, int gridy) {
		// Places the component in a single cell using the helper's anchor, fill and insets.
		addWithConstraints(container, component, gridx, gridy, anchor, fill, 1, 1, insets);
	}

	/**
	 * Adds a component to the supplied container with the supplied coordinates and anchor/fill configuration. Default GridBag constraints are applied.
	 * @param container Target container
	 * @param component Component to configure and add to the container
	 * @param gridx Index of the column on which the component is to be added (index starts at 0)
	 * @param gridy Index of the row on which the component is to be added (index starts at 0)
	 * @see GridBagConstraints
	 */
	public void addWithConstraints(Container container, JComponent component, int gridx, int gridy, int anchor, int fill) {
		// Overrides only anchor and fill. The component still spans one cell and uses the helper's
		// insets.
		addWithConstraints(container, component, gridx, gridy, anchor, fill, 1, 1, insets);
	}

	/**
	 * Adds a component to the supplied container with the supplied coordinates, anchor/fill configuration, and number of cells spanned.
	 * @param container Target container
	 * @param component Component to configure and add to the container
	 * @param gridx Index of the column on which the component is to be added (index starts at 0)
	 * @param gridy Index of the row on which the component is to be added (index starts at 0)
	 * @see GridBagConstraints
	 */
	public void addWithConstraints(Container container, JComponent component, int gridx, int gridy, int anchor, int fill, int gridwidth, int gridheight, Insets insets) {
		// weightx and weighty keep their default of 0. If every component uses this method, extra
		// container space is left unused around the grid instead of stretching cells.
		GridBagConstraints gbc = new GridBagConstraints();

		gbc.gridx = gridx;
		gbc.gridy = gridy;
		gbc.anchor = anchor;
		gbc.fill = fill;
		gbc.gridwidth = gridwidth;
		gbc.gridheight = gridheight;
		gbc.insets = insets;

		container.add(component, gbc);
	}
}
