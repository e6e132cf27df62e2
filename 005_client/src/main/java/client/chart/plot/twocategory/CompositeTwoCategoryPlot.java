/*
 * Stacks other two-category plots in a single GridBagLayout column, one per row in the order add
 * is called, anchored top-left and stretched only vertically. It holds no data of its own, so
 * updateModel ignores its arguments and hasContent reports false.
 */
package client.chart.plot.twocategory;

import client.data.accessor.MatrixDataAccessor;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;

public class CompositeTwoCategoryPlot extends
		TwoCategoryPlot<Void, Void, Void> {
	private static final long serialVersionUID = 1L;

	private int row;

	public CompositeTwoCategoryPlot() {
		super(false);
		setLayout(new GridBagLayout());
		row = 0;
	}

	public void add(TwoCategoryPlot<?, ?, ?> plot) {
		GridBagConstraints gbc_plot = new GridBagConstraints();
		gbc_plot.anchor = GridBagConstraints.NORTHWEST;
		gbc_plot.insets = new Insets(0, 0, 0, 0);
		gbc_plot.fill = GridBagConstraints.VERTICAL;
		gbc_plot.gridx = 0;
		gbc_plot.gridy = row++;
		super.add(plot, gbc_plot);
	}

	@Override
	public void updateModel(List<Void> xCategories, List<Void> yCategories,
			MatrixDataAccessor<Void, Void, Void> dataAccessor) {
		// do nothing
	}

	@Override
	protected boolean hasContent() {
		return false;
	}

}
