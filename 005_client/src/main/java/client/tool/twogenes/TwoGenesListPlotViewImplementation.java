/*
 * Builds the sample-level two-genes view, with a ColoredAnnotationSplitTable placed to the right
 * of the plot. Selection and color move between that table, the plot and the tool implementation.
 * Picking a category in the category list throws away all chip colors and the legend. Selecting
 * annotation groups selects their chips in the plot, highlights them in the table and stores them
 * in the tool implementation. Coloring groups, whether through setColorOnProfileElements or by
 * dropping a color onto the group table, writes the color to their chips, repaints the plot and
 * rebuilds the legend.
 */
package client.tool.twogenes;

import client.chart.selector.SelectorEvent;
import client.chart.selector.SelectorListener;
import client.component.colorselection.ColorLegendBuilder;
import client.component.dnd.SelectorTableColorImportHandler;
import client.component.table.ColoredAnnotationSplitTable;
import client.component.table.annotation.AnnotationGroup;
import client.component.table.annotation.OptionalAnnotationColumn;
import client.component.table.annotation.SortableColumn;
import client.component.table.annotationgroup.AnnotationGroupTable;
import client.model.AbsoluteChipCount;
import client.tool.twogenes.configuration.TwoGenesViewConfiguration;

import domain.experiment.Chip;

import java.awt.Color;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;

import javax.swing.TransferHandler;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class TwoGenesListPlotViewImplementation extends TwoGenesPlotViewImplementation<Chip, Float, AbsoluteChipCount> {

	private final ColoredAnnotationSplitTable coloredAnnotationTable;

	public TwoGenesListPlotViewImplementation(TwoGenesPlotTool tool,
		TwoGenesViewConfiguration<Chip, Float, AbsoluteChipCount> configuration) {

		super(tool, configuration);

		coloredAnnotationTable = new ColoredAnnotationSplitTable(tool.getDataService(), colorPanel);
		// Gives the plot's top decorator the same height as the table header, so the two
		// side-by-side components start at one vertical offset.
		setPlotTopXDecoratorHeight(coloredAnnotationTable.getHeaderHeight());

		coloredAnnotationTable.getCategoryList().addListSelectionListener(new ListSelectionListener() {

			@Override
			public void valueChanged(ListSelectionEvent e) {
				// Events that fire while the user is still changing the selection are skipped;
				// only the final selection is acted on.
				if (!e.getValueIsAdjusting()) {
					SortableColumn selectedColumn =
						coloredAnnotationTable.getCategoryList().getSelectedValue();

					// The selected value is null when the list selection has been cleared, and
					// then nothing is reset.
					if (selectedColumn != null) {
						// A category switch wipes every color: the table is recolored with the
						// default color, the legend is emptied, the provider forgets its colors
						// and the plot repaints.
						coloredAnnotationTable.selectedCategoryChanged(selectedColumn, colorProvider.getDefaultColor());
						getDecoratedPlot().setColorLegend(ColorLegendBuilder.emptyLegend());
						colorProvider.clearColors();
						getPlot().repaintColors();
					}
				}
			}
		});

		coloredAnnotationTable.getAnnotationGroupTable().addSelectorListener(new SelectorListener<List<AnnotationGroup>>() {

			@Override
			public void selectorChanged(SelectorEvent<List<AnnotationGroup>> event) {
				List<AnnotationGroup> annotationGroups = event.getSelectedElement();
				// The selected groups are turned into their chips. That chip list then drives the
				// plot selection, the table highlight and the tool's stored selection, and the
				// tool's setSelected fires a content change.
				List<Chip> chips = coloredAnnotationTable.getChipsForAnnotationGroups(annotationGroups);
				getPlot().setSelected(chips);
				coloredAnnotationTable.highlightCategories(chips);
				getToolImplementation().setSelected(chips);
			}
		});

		AnnotationGroupTable annotationGroupTable = coloredAnnotationTable.getAnnotationGroupTable();
		// Colors dropped onto the group table go through the handler defined below, which colors
		// the groups that end up selected.
		annotationGroupTable.setTransferHandler(new AnnotationGroupTableColorImportHandler(annotationGroupTable));

		this.rightYDecorator = coloredAnnotationTable;

		// Both the group table and the category list are registered with the search manager, so
		// searches reach them.
		searchManager.add(coloredAnnotationTable.getAnnotationGroupTable());
		searchManager.add(coloredAnnotationTable.getCategoryList());
	}

	@Override
	protected void updateComponents(boolean profileElementsChanged) {
		// The table is rebuilt only when the elements changed or the optional columns in the
		// preferences differ from the ones shown. Otherwise the current colors and table stay, and
		// only repaint and reselect run.
		if (profileElementsChanged || hasPreferenceChanged()) {
			colorProvider.clearColors();
			List<Chip> profileElements = getToolImplementation().getProfileElements();
			EnumSet<OptionalAnnotationColumn> optionalColumns = tool.getPreferences().getOptionalAnnotationColumns();
			coloredAnnotationTable.resetComponents(tool.getPlatform(), profileElements, optionalColumns);
			getDecoratedPlot().setColorLegend(ColorLegendBuilder.emptyLegend());
		}
		getPlot().repaintColors();
		getPlot().setSelected(getToolImplementation().getSelected());
	}

	private boolean hasPreferenceChanged() {
		// Compares the preferred set of optional columns with the set the table currently shows,
		// using EnumSet equality.
		return !tool.getPreferences().getOptionalAnnotationColumns().equals(coloredAnnotationTable.getShownOptionalColumns());
	}

	@Override
	protected void plotSelectionChanged(List<Chip> chips) {
		// Event firing is turned off while the group selection is cleared. This keeps the selector
		// listener above from pushing an empty group selection back over the plot selection that
		// just arrived.
		coloredAnnotationTable.getAnnotationGroupTable().setEventFiringEnabled(false);
		coloredAnnotationTable.getAnnotationGroupTable().clearSelection();
		coloredAnnotationTable.getAnnotationGroupTable().setEventFiringEnabled(true);

		coloredAnnotationTable.highlightCategories(chips);
	}

	@Override
	protected void setColorOnProfileElements(Color color, boolean onlySelected) {
		AnnotationGroupTable annotationGroupTable = coloredAnnotationTable.getAnnotationGroupTable();
		// When onlySelected is true, only the selected groups are colored; otherwise every group
		// in the table is.
		List<AnnotationGroup> annotationGroups = onlySelected ? annotationGroupTable.getSelected() : annotationGroupTable.getElements();
		List<Chip> chips = coloredAnnotationTable.putColorByAnnotationGroup(annotationGroups, color);
		colorSelectedChips(color, chips);
		// After coloring, the selection is dropped in all places: group table, plot, table
		// highlight and tool implementation.
		annotationGroupTable.clearSelection();
		getPlot().clearSelection();
		coloredAnnotationTable.highlightCategories(Collections.emptyList());
		getToolImplementation().setSelected(Collections.emptyList());
		annotationGroupTable.clearSelection();
	}

	private TwoGenesListPlotToolImplementation<Chip, Float, AbsoluteChipCount> getToolImplementation() {
		// The generic arguments of this cast are unchecked. A tool implementation of any other
		// class would throw ClassCastException here.
		return (TwoGenesListPlotToolImplementation<Chip, Float, AbsoluteChipCount>) tool.getImplementation();
	}

	private class AnnotationGroupTableColorImportHandler extends SelectorTableColorImportHandler<AnnotationGroup> {

		private static final long serialVersionUID = 1L;

		public AnnotationGroupTableColorImportHandler(AnnotationGroupTable table) {
			super(table);
		}

		@Override
		public boolean importColor(Color color, TransferHandler.DropLocation dropLocation) {
			// The base handler processes the drop first and its result is returned unchanged. The
			// coloring below uses whatever groups are selected after that.
			boolean success = super.importColor(color, dropLocation);

			AnnotationGroupTable annotationGroupTable = coloredAnnotationTable.getAnnotationGroupTable();
			List<AnnotationGroup> selectedGroup = annotationGroupTable.getSelected();
			List<Chip> chips = coloredAnnotationTable.putColorByAnnotationGroup(selectedGroup, color);

			colorSelectedChips(color, chips);
			annotationGroupTable.clearSelection();

			return success;
		}

	}

	private void colorSelectedChips(Color color, List<Chip> chips) {
		// An empty chip list changes nothing, and the current colors and legend stay as they are.
		if (!chips.isEmpty()) {
			colorProvider.setColor(chips, color);
			getPlot().repaintColors();
			// The legend is rebuilt from the table's current coloring, with the provider's default
			// color passed in.
			ColorLegendBuilder legendBuilder = coloredAnnotationTable.updateColorLegends(colorProvider.getDefaultColor());
			getDecoratedPlot().setColorLegend(legendBuilder.getColorLegend());
		}
	}

}
