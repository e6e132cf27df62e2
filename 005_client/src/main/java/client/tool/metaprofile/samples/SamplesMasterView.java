/*
 * Shows the tool's selected chips (samples) as chart rows, with a right-hand column of each chip's
 * averaged signal and, when permitted, an annotation table that can reorder the rows. update()
 * averages each chip's signal over the sorting measure items, orders the chips and lets the
 * annotation table reorder them. It then pushes that one ordered list to the chip controller, the
 * count decorator and the subclass's updateComponents. Selection, sorting and search state are
 * kept in step across the controller, table, decorator and tool. Subclasses must call
 * addCompositeYDecorator before createSelectorListener, because the listener receives
 * chipCountYDecorator when it is built.
 */
package client.tool.metaprofile.samples;

import client.chart.Chart;
import client.chart.controller.ControllerEvent;
import client.chart.controller.ListController;
import client.chart.controller.YController;
import client.chart.decorator.CompositeYDecorator;
import client.chart.decorator.SearchableTableYDecorator;
import client.chart.decorator.chipcount.ValuedAbsoluteChipCountYDecorator;
import client.chart.plot.box.SynchronizingSelectorListener;
import client.chart.plot.twocategory.TwoCategoryPlot;
import client.chart.selector.MeasureItemXSelector;
import client.chart.selector.SelectorEvent;
import client.component.export.PrintFactory;
import client.component.search.SearchChangeEvent;
import client.component.search.SearchManager;
import client.component.search.indexableText.ChipIndexableText;
import client.component.table.annotation.AnnotationTable;
import client.component.table.annotation.OptionalAnnotationColumn;
import client.component.table.annotation.SortableColumn;
import client.data.accessor.MatrixDataAccessor;
import client.export.image.ImageConsumer;
import client.export.provider.DataExportProvider;
import client.export.signal.SignalExportProvider;
import client.formatter.ExperimentChipFormatter;
import client.formatter.FloatObjectFormatter;
import client.model.AbsoluteChipCount;
import client.model.ValuedChipCount;
import client.model.measureitem.MeasureItem;
import client.model.profile.cache.CellCountUtils;
import client.model.selection.SignatureData;
import client.renderer.formatter.DefaultFormatterListCellRenderer;
import client.signature.SampleSignatureDataProvider;
import client.tool.ViewName;
import client.tool.metaprofile.MetaProfileView;

import constant.Technology;

import domain.experiment.Chip;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import javax.swing.event.RowSorterEvent;
import javax.swing.event.RowSorterListener;

import util.ListUtils;

/**
 * Superclass for the samples master views.
 */
public abstract class SamplesMasterView
	extends MetaProfileView<SamplesTool, MeasureItem, Chip, Float, AbsoluteChipCount>
{
	/**
	 * Y-axis list controller whose displayed elements set the row order, and whose selection every
	 * other component is synchronised to.
	 */
	protected ListController<Chip> chipController;
	private ExperimentChipFormatter experimentChipFormatter;

	protected MeasureItemXSelector measureItemXSelector;
	protected CompositeYDecorator compositeYDecorator;
	protected ValuedAbsoluteChipCountYDecorator chipCountYDecorator;
	protected AnnotationTable annotationTable;
	protected SearchManager searchManager;
	private SampleSignatureDataProvider signatureDataProvider;

	/**
	 * Mean signal per chip over the sorting measure items, rebuilt only in update() when measure
	 * items exist. Both the signal comparator and the count decorator read it, so it must have
	 * been filled by update() before controllerChanged or updateSorting run.
	 */
	private Map<Chip, Float> avgdSignalByChip;

	public SamplesMasterView(SamplesTool tool, ViewName name)
	{
		super(tool, name);
	}

	@Override
	protected void initialize()
	{
		// These fields are assigned before super.initialize() so that they already exist while
		// that method runs.
		this.chipController = new ListController<>("Samples");
		this.experimentChipFormatter = new ExperimentChipFormatter(tool.getDataService());
		DefaultFormatterListCellRenderer<Chip> renderer = new DefaultFormatterListCellRenderer<Chip>(experimentChipFormatter);
		chipController.setListCellRenderer(renderer);
		// The flag passed here is the negation of the annotation-table permission; the table's own
		// indexable text at 128 uses the one-argument constructor instead.
		chipController.setIndexableText(new ChipIndexableText(tool.getDataService(), !tool.isAnnotationTablePermitted()));

		this.searchManager = new SearchManager();

		signatureDataProvider = new SampleSignatureDataProvider();

		super.initialize();
	}

	protected void addCompositeYDecorator(Chart chart)
	{
		// The per-chip value column formats values with two decimals, so 3.14159 shows as 3.14. It
		// is added at position 0 so that it comes before the table, which is added at 20.
		this.chipCountYDecorator = new ValuedAbsoluteChipCountYDecorator("avg. sign.", true, true);
		chipCountYDecorator.setValueFormatter(new FloatObjectFormatter("#0.00", ""));
		this.compositeYDecorator = new CompositeYDecorator();
		compositeYDecorator.add(chipCountYDecorator, 0);

		// The table is created when either permission holds. With only aggregation permitted it
		// stays hidden and outside the composite, but its sorting and groups are still used by
		// updateSorting.
		if (tool.isAnnotationTablePermitted() || tool.isAggregationPermitted())
		{
			this.annotationTable = new AnnotationTable(tool.getDataService());
			annotationTable.addRowSorterListener(
					new RowSorterListener()
					{
						@Override
						public void sorterChanged(RowSorterEvent e)
						{
							// Only completed sorts rebuild the chart; other sorter event types are
							// ignored.
							if (e.getType() == RowSorterEvent.Type.SORTED)
							{
								updateSorting();
							}
						}
					}
			);
			if (tool.isAnnotationTablePermitted())
			{
				annotationTable.addBorders();
				annotationTable.setGridColor(Color.LIGHT_GRAY);
				annotationTable.setShowVerticalLines(true);
				annotationTable.setIndexableText(new ChipIndexableText(tool.getDataService()));
				SearchableTableYDecorator<Chip> tableYDecorator = new SearchableTableYDecorator<Chip>(annotationTable);
				tableYDecorator.setPrintable(false);
				compositeYDecorator.add(tableYDecorator, 20);
			}
			else
			{
				annotationTable.setVisible(false);
			}
		}

		chart.setRightYDecorator(compositeYDecorator);

		// then align the header label in the chart so that is completely filled
		GridBagConstraints gbc = chart.getConstraints(compositeYDecorator.getHeaderComponent());
		gbc.insets = new Insets(0, 0, 0, 0);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		chart.setConstraints(compositeYDecorator.getHeaderComponent(), gbc);
	}

	protected SynchronizingSelectorListener<Chip> createSelectorListener(TwoCategoryPlot<MeasureItem, Chip, Float> plot)
	{
		// The listener syncs chip controller, plot and count decorator, writes the selection back
		// through tool::setSelected and notifies through fireSelectorChanged.
		SynchronizingSelectorListener<Chip> selectorListener = new SynchronizingSelectorListener<Chip>(
				chipController,
				plot,
				chipCountYDecorator,
				tool::setSelected,
				this::fireSelectorChanged)
		{
			@Override
			public void selectorChanged(SelectorEvent<List<Chip>> event)
			{
				super.selectorChanged(event);

				// check whether we have changed a selection from elsewhere and update table
				if (event.getSource() != annotationTable && tool.isAnnotationTablePermitted())
				{
					annotationTable.setSelected(event.getSelectedElement());
				}
			}
		};

		return selectorListener;
	}

	@Override
	public void controllerChanged(ControllerEvent e)
	{
		// Reorders and redraws from the averages of the last update() without recomputing them.
		List<Chip> chips = getSortedChipsForView();
		chips = updateAnnotationTable(chips);

		updateValuedChipCountYDecorator(chips, chipController.getSelected());

		updateComponents(chips, getMeasureItemsForView());
	}

	@Override
	public void update()
	{
		List<MeasureItem> measureItems = getMeasureItemsForView();
		updateMessagePanel(measureItems);
		// With no measure items only the message panel changes, and the chart models keep their
		// previous content.
		if (!measureItems.isEmpty())
		{
			searchManager.beginUpdate();

			MatrixDataAccessor<MeasureItem, Chip, Float> dataAccessor = tool.getDataAccessor();
			// The map is keyed by tool.getSelectedChips(), while the rows come from
			// getAllSelectedChips(); a row without an entry yields a null value below.
			avgdSignalByChip = getAveragedSignalByChip(tool.getSelectedChips(), getSortingMeasureItems(), dataAccessor);

			List<Chip> chips = getSortedChipsForView();
			// The view selection is cleared before the new row list is applied. The tool selection
			// is then cut down to chips still among the rows: selected {A,B} with rows {B,C}
			// leaves B.
			setSelected(Collections.emptyList());
			chips = updateAnnotationTable(chips);
			List<Chip> selected = ListUtils.retainAll(tool.getSelected(), new HashSet<>(chips));
			tool.setSelected(selected);
			String headerCaption = YController.createHeaderCaption(tool.getPlatform().getOrganism(), chips.size());
			chipController.setHeaderCaption(headerCaption);
			chipController.updateModel(chips);
			chipController.setSelected(selected);

			updateValuedChipCountYDecorator(chips, selected);

			updateComponents(chips, measureItems);

			searchManager.endUpdate();
		}
	}

	/**
	 * Arithmetic mean per chip, summed in double and stored as float. For items valued 2.0 and
	 * 5.0, norm is 0.5 and (2.0+5.0)*0.5 = 3.5. Empty chips or items give an empty map. Accessor
	 * values must be non-null, since they are unboxed into the sum.
	 */
	private Map<Chip, Float> getAveragedSignalByChip(Set<Chip> chips, List<MeasureItem> measureItems,
			MatrixDataAccessor<MeasureItem, Chip, Float> dataAccessor)
	{
		Map<Chip, Float> map = new HashMap<Chip, Float>(chips.size());
		if (!measureItems.isEmpty() && !chips.isEmpty())
		{
			double norm = 1.0 / measureItems.size();
			for (Chip chip : chips)
			{
				double average = 0.0;
				for (MeasureItem measureItem : measureItems)
				{
					average += dataAccessor.get(measureItem, chip);
				}
				average *= norm;

				map.put(chip, (float) average);
			}
		}
		return map;
	}

	/**
	 * Update annotation table and return the current order of the chips.
	 *
	 * @param chips
	 *            the chips to display
	 */
	private List<Chip> updateAnnotationTable(List<Chip> chips)
	{
		// When there is no table (neither permission), the incoming order is returned unchanged.
		if (annotationTable != null)
		{
			// In signal-sorted mode the table's column sort is dropped so it keeps the incoming
			// signal order. Otherwise the table may re-sort, and its resulting order is what the
			// caller receives.
			if (tool.isSignalSorted())
			{
				annotationTable.clearSorting();
			}
			EnumSet<OptionalAnnotationColumn> optionalColumns = tool.getPreferences().getOptionalAnnotationColumns();
			annotationTable.update(tool.getPlatform(), chips, optionalColumns, tool.isCompactColumns());
			annotationTable.setShowAllColumns(tool.getShowAllColumns());
			return annotationTable.getElements();
		}
		else
		{
			return chips;
		}
	}

	protected void updateValuedChipCountYDecorator(List<Chip> chips, List<Chip> selected)
	{
		// One entry per row, in row order, each counting one chip. For aggregated NGS data the
		// cell count comes from CellCountUtils; every other technology uses 0 cells.
		List<ValuedChipCount<AbsoluteChipCount>> valuedChipCounts = new ArrayList<ValuedChipCount<AbsoluteChipCount>>(chips.size());

		Technology technology = tool.getPlatform().getTechnology();

		if (Technology.NGS_AGGR.equals(technology))
		{
			Map<Integer, Integer> cellCountByChipId = CellCountUtils.getCellCountByChipId(tool.getDataService(), chips);
			for (Chip chip : chips)
			{
				int cellCount = CellCountUtils.computeCellCount(chip, cellCountByChipId);
				valuedChipCounts.add(new ValuedChipCount<AbsoluteChipCount>(new AbsoluteChipCount(1, cellCount),
						avgdSignalByChip.get(chip)));
			}
		}
		else
		{
			for (Chip chip : chips)
			{
				valuedChipCounts.add(new ValuedChipCount<AbsoluteChipCount>(new AbsoluteChipCount(1, 0), avgdSignalByChip.get(chip)));
			}
		}

		chipCountYDecorator.updateModel(valuedChipCounts, technology);
		chipCountYDecorator.setRowHeight(chipController.getRowHeight());
		// The selection is handed over as positions within chips, not as chip objects.
		chipCountYDecorator.setSelected(ListUtils.getSubListIndices(selected, chips));
	}

	/**
	 * The order of the annotation list was changed by the annotation table. Therefore update the chart.
	 */
	private void updateSorting()
	{
		// remember here, because in updateAnnotationTable() the annotationTable
		// is updated, which seems to change its property.
		boolean isAnnotationSorted = annotationTable.isSorted();

		// A table column sort wins: signal sorting is turned off, the column order is stored on
		// the tool, and the table's element order drives the controller, decorator and plot.
		if (isAnnotationSorted)
		{
			tool.setSignalSorted(false);
			tool.updateToolBar(false);
			// remember the displayed order of the columns
			List<SortableColumn> sortableColumns = annotationTable.getSortableColumns();
			tool.setSortableColumns(sortableColumns);
			List<Chip> chips = annotationTable.getElements();

			chipController.updateModel(chips);
			updateValuedChipCountYDecorator(chips, chipController.getSelected());
			updateComponents(chips, getMeasureItemsForView());

			if (tool.isAggregationPermitted())
			{
				// remember the displayed order of the groups
				tool.setAnnotationGroups(annotationTable.getAnnotationGroups(false));
			}
		}
		else
		{
			// The table sort was removed, so the rows fall back to the default order before the
			// table is updated again.
			List<Chip> chips = getSortedChipsForView();

			chips = updateAnnotationTable(chips);

			chipController.updateModel(chips);
			updateValuedChipCountYDecorator(chips, chipController.getSelected());
			updateComponents(chips, getMeasureItemsForView());
		}

		// The detail view is shown only while a table sort is active and aggregation is permitted.
		tool.setShowDetailView(isAnnotationSorted && tool.isAggregationPermitted());
	}

	protected List<Chip> getSortedChipsForView()
	{
		// The list is copied before sorting. Collections.sort is stable, so chips that compare
		// equal keep the order of getAllSelectedChips().
		List<Chip> result = new ArrayList<Chip>(tool.getAllSelectedChips());
		Comparator<Chip> comparator = tool.isSignalSorted() ? new ChipSignalComparator(avgdSignalByChip) : new ChipHasSignalComparator();
		Collections.sort(result, comparator);
		return result;
	}

	@Override
	public void searchChanged(SearchChangeEvent event)
	{
		this.searchManager.searchChanged(event);
	}

	protected abstract void updateMessagePanel(List<MeasureItem> measureItems);

	protected abstract void updateComponents(List<Chip> chips, List<MeasureItem> measureItems);

	@Override
	protected List<MeasureItem> getDataExportMeasureItems()
	{
		return getMeasureItemsForView();
	}

	@Override
	protected List<Chip> getDataExportProfileElements()
	{
		return chipController.getDisplayedElements();
	}

	@Override
	protected MatrixDataAccessor<MeasureItem, Chip, Float> getDataExportDataAccessor()
	{
		return tool.getDataAccessor();
	}

	@Override
	protected DataExportProvider<Chip, Float, AbsoluteChipCount> getDataExportProvider()
	{
		return new SignalExportProvider(tool.getDataService(), tool.getPreferences(), annotationTable);
	}

	@Override
	public void exportImage(ImageConsumer consumer, String imageExportName) throws Exception
	{
		consumer.consume(PrintFactory.createPrintChart(chart));
	}

	@Override
	public void setSelected(List<Chip> selected)
	{
		// The selection is restricted to displayed rows: [A,D] against displayed [A,B,C] becomes
		// [A]. That result then goes to the controller, to the decorator as indices and to the
		// table.
		List<Chip> selectedChips = ListUtils.retainAll(selected, new HashSet<>(chipController.getDisplayedElements()));
		chipController.setSelected(selectedChips);
		chipCountYDecorator.setSelected(
				ListUtils.getSubListIndices(selectedChips, chipController.getDisplayedElements()));
		if (annotationTable != null)
		{
			annotationTable.setSelected(selectedChips);
		}
	}

	@Override
	public List<Chip> getSelected()
	{
		return chipController.getSelected();
	}

	@Override
	public Optional<SignatureData> getSignatureData()
	{
		// A copy, so that removeIf leaves the controller's list untouched. Null entries and chips
		// whose experiment has no signal are dropped before the signature is built.
		List<Chip> chips = new ArrayList<>(getSelected());
		chips.removeIf(c -> c == null);
		chips.removeIf(c -> !c.getReplica().getExperiment().hasSignal());
		return signatureDataProvider.createSignature(getMeasureItemsForView(), chips,
				tool.getDataAccessor(), tool.isLogScale());
	}

	public List<SortableColumn> getSortableColumns()
	{
		// Without a table there are no sortable columns.
		return annotationTable == null ? Collections.emptyList() : annotationTable.getSortableColumns();
	}

	public void setSortableColumns(List<SortableColumn> sortableColumns)
	{
		if (annotationTable != null)
		{
			annotationTable.setSortableColumns(sortableColumns);
			// table is re-sorted, ensure that a selected element, or else the first one, is visible
			List<Chip> elementList = chipController.getSelected();
			List<Chip> displayedElements = chipController.getDisplayedElements();
			// Nothing is selected or displayed, so there is nothing to scroll to.
			if (elementList.isEmpty() && displayedElements.isEmpty())
			{
				return;
			}
			// Scrolls to the first selected chip, or to the first displayed row when nothing is
			// selected.
			Chip element = elementList.isEmpty() ? displayedElements.get(0) : elementList.get(0);
			chipController.ensureIsVisible(element);
		}
	}

	@Override
	public void clearSelection()
	{
		// Clearing the selection also resets signal sorting and the table's column sort and column
		// order.
		super.clearSelection();
		clearSorting();
		clearColumnOrder();
	}

	private void clearSorting()
	{
		tool.setSignalSorted(false);
		tool.updateToolBar(true);
		if (annotationTable != null)
		{
			annotationTable.clearSorting();
		}
	}

	private void clearColumnOrder()
	{
		if (annotationTable != null)
		{
			annotationTable.clearColumnOrder();
		}
	}
}
