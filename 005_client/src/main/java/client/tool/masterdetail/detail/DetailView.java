/*
 * Abstract Swing detail view for a master-detail tool: for the categories selected in the tool it
 * shows one row per group of chips, with a list controller on the left, a plot of signal values
 * per measure item in the middle and an annotation table on the right. update(List) rebuilds
 * everything. Groups from the data provider become DetailItems, the first one becomes the list
 * header, the rest are optionally sorted by signal, and then the controller, plot and table are
 * refreshed between searchManager.beginUpdate and endUpdate. Shared listeners keep row selection,
 * sort order and the Delete key in step across the three components, and deleting deactivates
 * chips in the global chip selection. Restore reactivates chips and re-adds categories that
 * dropped out of view while the platform stayed the same.
 */
package client.tool.masterdetail.detail;

import client.action.DetailHelpAction;
import client.base.GVResources;
import client.base.Genevestigator;
import client.chart.Chart;
import client.chart.controller.ControllerEvent;
import client.chart.controller.MutableListController;
import client.chart.decorator.SearchableTableYDecorator;
import client.chart.plot.twocategory.TwoCategoryPlot;
import client.chart.selector.RowSelectorEvent;
import client.chart.selector.RowSelectorListener;
import client.component.export.PrintFactory;
import client.component.search.SearchChangeEvent;
import client.component.search.SearchManager;
import client.component.table.EditorActionListener;
import client.component.table.annotation.DetailAnnotationTable;
import client.component.table.annotation.OptionalAnnotationColumn;
import client.constant.FontConstants;
import client.data.accessor.SignalMatrixDataAccessor;
import client.export.DataExportOptions;
import client.export.ExportMatrix;
import client.export.detail.DetailDataExportProvider;
import client.export.image.ImageConsumer;
import client.formatter.Formatter;
import client.model.measureitem.MeasureItem;
import client.model.selection.ChipSelection;
import client.model.selection.ExperimentItem;
import client.model.selection.SelectionItem;
import client.model.selection.SignatureData;
import client.model.selection.manager.SelectionManager;
import client.signature.SampleSignatureDataProvider;
import client.tool.ToolBarView;
import client.tool.masterdetail.MasterDetailTool;
import client.tool.overview.HtmlView;
import client.toolbar.DetailToolBar;
import client.toolbar.GVToolBar;
import client.transfer.ChipTransferable;
import client.transfer.SignatureTransferable;
import client.usage.DataExportTracker;

import domain.category.ProfileElement;
import domain.category.tree.Node;
import domain.experiment.Chip;
import domain.organism.Organism;
import domain.organism.Platform;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.RowSorterEvent;
import javax.swing.event.RowSorterListener;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;

import util.lang.Pair;
import util.lang.Permutation;
import util.lang.Permutations;

/**
 * Abstract class with basic functionality for detail views
 * 
 * @param <T> extends {@link MasterDetailTool} the tool type
 * @param <Y> extends {@link Node}&{@link ProfileElement} the category type
 * @param <Z> extends {@link ProfileElement} the profile element type
 */
public abstract class DetailView<T extends MasterDetailTool<?, Y, ?, ?>,
				 Y extends Node<Y> & ProfileElement, Z extends ProfileElement>
    extends ToolBarView<T> 
    implements ChipTransferable, SignatureTransferable
{
    // instance fields --------------------------------------------------------

    private static final String NAME = "Detail";

    private final Genevestigator genevestigator;
    private final String categoryDescription;
    private final String teaserPath;
    private final String helpPath;
    private final DetailDataProvider<Y, Z> dataProvider;
    private final DetailDataExportProvider<Z, ?> exportProvider;
    private final SampleSignatureDataProvider signatureDataProvider;
    /**
     * Called in order by fireClosed when the toolbar's close action fires.
     */
    private final List<ActionListener> closeListeners;
    private final Formatter<DetailItem<Z>> listFormatter;
    /**
     * When true, update orders the rows after the header by the signal of the tool's sorting
     * measure item.
     */
    private final boolean isSorted;
    private final SearchManager searchManager;

    private DetailToolBar detailToolBar;
    private MutableListController<DetailItem<Z>> listController;
    private TwoCategoryPlot<MeasureItem, DetailItem<Z>, Float> plot;
    private DetailAnnotationTable<Z> detailAnnotationTable;
    /**
     * Platform from the last update; it keys getChipsByPlatform, and a change of it empties the
     * restorable categories.
     */
    private Platform platform;
    /**
     * Category list passed to the last update; the next update compares against it to detect a
     * change.
     */
    private List<Y> categories;
    /**
     * Categories shown before the last update that the tool no longer displays on an unchanged
     * platform; restore and isRestorable read it.
     */
    private List<Y> restoreableCategories;
    private List<MeasureItem> measureItems;
    /**
     * Rows of the last update without the header item, in update order; the table sorter permutes
     * this list rather than the displayed one.
     */
    private List<DetailItem<Z>> items;
    private DetailSignalDataAccessor<Z> dataAccessor;

    // constructors -----------------------------------------------------------

    public DetailView(T tool, Genevestigator genevestigator,
		      String categoryDescription, String teaserPath, 
		      String helpPath, DetailDataProvider<Y, Z> dataProvider, 
		      DetailDataExportProvider<Z, ?> exportProvider,
		      Formatter<Z> categoryFormatter, boolean isSorted)
    {
	super(tool, NAME);
	this.genevestigator = genevestigator;
	this.categoryDescription = categoryDescription;
	this.teaserPath = teaserPath;
	this.helpPath = helpPath;
	this.dataProvider = dataProvider;
	this.exportProvider = exportProvider;
	this.signatureDataProvider=new SampleSignatureDataProvider();
	this.listFormatter=new DetailListFormatter<>(tool.getDataService(),
						     categoryFormatter);
	this.isSorted=isSorted;

	// Starts empty, so the first update with a non-empty selection counts as a category change and
	// resets the restored column order.
	categories=new ArrayList<>();
	restoreableCategories=new ArrayList<>();
	// initializeListeners and addSearchables dereference listController, plot,
	// detailAnnotationTable and detailToolBar, which createChart and createToolBar assign, so they
	// run only after this call.
	super.initialize();
	closeListeners=new ArrayList<>();
	initializeListeners();

	// Created after the listeners. addSearchables needs the table header and listController, and a
	// subclass override of it runs before the subclass's own fields are initialized.
	searchManager=new SearchManager();
	addSearchables(searchManager);
    }

    // protected methods ------------------------------------------------------

    protected void addSearchables(SearchManager searchManager)
    {
	searchManager.add(detailAnnotationTable.getSearchableTableHeader());
	// The list and the annotation table are registered together as one merged searchable, because
	// both show the same rows.
	searchManager.addMerged(listController, detailAnnotationTable);
    }

    /**
     * Left empty, so a call dispatched to initialize() on this object does nothing. Only the
     * explicit super.initialize() in the constructor, made after the final fields are set, runs
     * the inherited setup.
     */
    @Override
    protected void initialize()
    {
    }

    @Override
    protected GVToolBar createToolBar()
    {
	DetailHelpAction helpAction=
	    new DetailHelpAction(genevestigator, helpPath);
	// Stored in a field because update, updateTable and the row selection listener read the
	// toolbar's state.
	detailToolBar=new DetailToolBar(tool, helpAction, genevestigator, this);
	detailToolBar.setRestoreToolTipText
	    ("Reset to all samples of current data selection");
	// Toolbar search events reach searchChanged, which hands them to searchManager.
	detailToolBar.addSearchListener(this);
	detailToolBar.addShowAllColumnsListener
	    (new ActionListener()
	     {
		 @Override
		public void actionPerformed(ActionEvent e)
		{
		    detailAnnotationTable.setShowAllColumns
			(detailToolBar.getShowAllColumns());
		}
	    });
	// Compact columns are read only while the table model is rebuilt in updateTable, so toggling
	// them needs a full update.
	detailToolBar.addCompactColumnsListener
	    (new ActionListener()
	     {
		 @Override
		public void actionPerformed(ActionEvent e)
		{
		    update();
  		}
	    });
	detailToolBar.addRestoreActionListener(new ActionListener()
	    {
		@Override
		public void actionPerformed(ActionEvent e)
		{
		    restore();
		}
	    });
	detailToolBar.addCloseActionListener(new ActionListener()
	    {
		@Override
		public void actionPerformed(ActionEvent e)
		{
		    fireClosed();
		}
	    });

	return detailToolBar;
    }

    @Override
    protected Chart createChart()
    {
	Chart chart=new Chart();
	chart.setBorder
	    (BorderFactory.createEmptyBorder(10, 10, 20, 20));

	JLabel topMostComponent=new JLabel
	    (("Detailed view of selected "+categoryDescription+
	      " (absolute expression levels)"));
	topMostComponent.setFont(FontConstants.DIALOG12_BOLD);
	chart.addTopMostLead(topMostComponent);
	GridBagConstraints gbc0=chart.getConstraints(topMostComponent);
	gbc0.anchor=GridBagConstraints.NORTHWEST;
	gbc0.insets=new Insets(0, 0, 15, 5);
	gbc0.fill=GridBagConstraints.NONE;
	// The title label spans five grid cells of the chart layout.
	gbc0.gridwidth=5;
	chart.setConstraints(topMostComponent, gbc0);
	// The list controller is the chart's Y axis. Its row height is later given to the plot and the
	// table so all three show rows at the same height.
	listController=
	    new MutableListController<DetailItem<Z>>(listFormatter);
	listController.setIndexableText
	    (new DetailListIndexableText<>(tool.getDataService()));
	chart.setYController(listController);
	plot=createPlot(chart);

	detailAnnotationTable=
	    new DetailAnnotationTable<>(tool.getDataService());
	// The user's column order is kept only once a column has been moved (see columnMoved); update
	// turns it off again when the categories change.
	detailAnnotationTable.setRestoreColumnOrderOnUpdate(false);
	detailAnnotationTable.addBorders();
	SearchableTableYDecorator<Chip> tableYDecorator =
	    new SearchableTableYDecorator<>(detailAnnotationTable);
	tableYDecorator.setPrintable(false);
	chart.setRightYDecorator(tableYDecorator);
	GridBagConstraints gbc1=
	    chart.getConstraints(tableYDecorator.getHeaderComponent());
	gbc1.insets=new Insets(0, 0, 0, 0);
	gbc1.fill=GridBagConstraints.HORIZONTAL;
 	chart.setConstraints(tableYDecorator.getHeaderComponent(), gbc1);
	
	return chart;
    }

    private void initializeListeners()
    {
	// One listener serves all three row selectors. It pushes the new selection to the two
	// components that did not raise the event, so the originator is not set again, and then
	// refreshes the toolbar.
	RowSelectorListener rowSelectorListener=new RowSelectorListener()
	    {
		@Override
		public void selectorChanged(RowSelectorEvent event)
		{
		    int[] selectedRows=event.getSelectedRows();
		    if (event.getSource()!=listController)
		    {
			listController.setSelectedRows(selectedRows);
		    }
		    if (event.getSource()!=plot)
		    {
			plot.setSelectedRows(selectedRows);
		    }
		    if (event.getSource()!=detailAnnotationTable)
		    {
			detailAnnotationTable.setSelectedRows(selectedRows);
		    }
		    detailToolBar.update();
		}
	    };
	listController.addRowSelectorListener(rowSelectorListener);
	plot.addRowSelectorListener(rowSelectorListener);
	detailAnnotationTable.addRowSelectorListener(rowSelectorListener);

	listController.addActionListener(new EditorActionListener<DetailItem<Z>>() 
	{
	    @Override
	    public void actionPerformed(DetailItem<Z> item)
	    {
		List<DetailItem<Z>> selectedItems=
		    listController.getSelected();
		// If the edited item is part of the selection, the whole selection is deactivated;
		// otherwise only that item is. Example: with rows 2 and 5 selected, acting on row 5
		// deactivates both, while acting on row 7 deactivates only row 7.
		List<DetailItem<Z>> itemsToDeactivate=
		    (selectedItems.contains(item)
		     ? selectedItems
		     : Arrays.asList(item));
		List<Chip> chips=DetailItem.getChips(itemsToDeactivate);
		updateChipActiveState(chips, false);
	    }
	});

	detailAnnotationTable.addEditorActionListener(new EditorActionListener<Pair<Integer, Object>>()
	{
	    @Override
	    public void actionPerformed(Pair<Integer, Object> columnAnnotationPair)
	    { 
		List<Chip> chips=null;
		// Collects the chips whose annotation in the given column equals the given value, and
		// deactivates them all at once.
		chips=detailAnnotationTable.getChipsForAnnotationInColumn(columnAnnotationPair.getSecond(), columnAnnotationPair.getFirst());
		updateChipActiveState(chips, false);
	    }
	});

	// Shared Delete handler. It always reads the selection from the list controller, so it can be
	// used from the table and the plot because the selection listener keeps all three in step.
	ActionListener deleteActionListener=new ActionListener()
	    {
		@Override
		public void actionPerformed(ActionEvent e)
		{
		    List<DetailItem<Z>> selectedItems=
			listController.getSelected();
		    List<Chip> chips=DetailItem.getChips(selectedItems);
		    updateChipActiveState(chips, false);
		}
	    };
	listController.getList().registerKeyboardAction
	    (deleteActionListener, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0),
	     JComponent.WHEN_FOCUSED);
	detailAnnotationTable.registerKeyboardAction
	    (deleteActionListener, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0),
	     JComponent.WHEN_FOCUSED);
	// The plot is made focusable and takes focus on click; otherwise its WHEN_FOCUSED Delete
	// binding could never fire.
	plot.setFocusable(true);
	plot.addMouseListener(new MouseAdapter()
	    {
		@Override
		public void mouseClicked(MouseEvent e)
		{
		    plot.requestFocusInWindow();
		}
	  });
	plot.registerKeyboardAction
	    (deleteActionListener, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0),
	     JComponent.WHEN_FOCUSED);

	// Sorting the table reorders the list and the plot by applying the table's row permutation to
	// items. The field itself is left in update order, so each sort is applied to that base order.
	detailAnnotationTable.addRowSorterListener(new RowSorterListener()
	{	
	    @Override
	    public void sorterChanged(RowSorterEvent e)
	    {
		Permutation permutation=
		    detailAnnotationTable.getRowsPermutation();
		List<DetailItem<Z>> permutedItems=
		    Permutations.permute(permutation, items);
		updateController(permutedItems);
		updatePlot(listController.getRowHeight(), 
			   measureItems, permutedItems, dataAccessor);
	    } 
	});

	detailAnnotationTable.getColumnModel().
	    addColumnModelListener(new TableColumnModelListener()
	{
	    @Override
	    public void columnAdded(TableColumnModelEvent e)
	    {	    
	    }

	    @Override
	    public void columnRemoved(TableColumnModelEvent e)
	    {
	    }

	    @Override
	    public void columnMoved(TableColumnModelEvent e)
	    {
		// Once the user moves a column, later updates restore that order until the categories
		// change.
		detailAnnotationTable.setRestoreColumnOrderOnUpdate(true);
	    }

	    @Override
	    public void columnMarginChanged(ChangeEvent e)
	    {
	    }

	    @Override
	    public void columnSelectionChanged(ListSelectionEvent e)
	    {
	    }
	});
    }

    public void addCloseListener(ActionListener closelistener)
    {
	closeListeners.add(closelistener);
    }

    private void fireClosed()
    {
	// Event with id 0 and command "detailViewClosed", sourced from this view.
	ActionEvent e=new ActionEvent(this, 0, "detailViewClosed");
	for (ActionListener listener: closeListeners)
	{
	    listener.actionPerformed(e);
	}
    }

    @Override
    public void clearSelection()
    {
	// Besides the inherited clearing, it drops the table's sort keys and user column order.
	super.clearSelection();
	detailAnnotationTable.clearSorting();
	detailAnnotationTable.clearColumnOrder();
    }

    @Override
    public void update()
    {	
	// Refreshes from the categories currently selected in the tool.
	update(tool.getSelected());
    }

    public void update(List<Y> categories)
    {
	List<Y> previousCategories=this.categories;
	Platform previousPlatform=platform;
	// A different category list discards the user's column order. The same list re-rendered keeps
	// it if a column was moved.
	if (!categories.equals(previousCategories))
	{
	    detailAnnotationTable.setRestoreColumnOrderOnUpdate(false);
	}
	platform=tool.getPlatform();
	this.categories=categories;

	// Each group pairs a category with its chips; createItems turns every pair into one DetailItem
	// row.
	List<Pair<Z, List<Chip>>> groups=dataProvider.getGroups(categories);
	items=DetailItem.createItems(groups);
	DetailItem<Z> listHeadElement=null;
	measureItems=getMeasureItemsForView();
	SignalMatrixDataAccessor signalMatrixDataAccessor=
	    tool.getDetailSignalMatrixDataAccessor(measureItems, 
						   DetailItem.getChips(items));
	dataAccessor=
	    new DetailSignalDataAccessor<>(signalMatrixDataAccessor);
	// The header and sorting are applied only when there are both rows and measure items.
	// Otherwise the header item stays null and the lists are shown empty.
	boolean hasContent=!items.isEmpty() && !measureItems.isEmpty();
	if (hasContent)
	{
	    // The first group becomes the list header and is removed from the rows. Example: groups
	    // g0, g1, g2 give header g0 and rows g1, g2, and only the rows are sorted, plotted and
	    // tabled.
	    listHeadElement=items.remove(0);
	    if (isSorted)
	    {
		items.sort(new DetailChipSignalComparator<>
			   (tool.getSortingMeasureItem(), dataAccessor));
	    }
	}
	// Controller, plot and table are refreshed between beginUpdate and endUpdate on the search
	// manager, in the order controller first, because the plot and the table take the controller's
	// row height.
	searchManager.beginUpdate();
	updateControllerHeader(listHeadElement);
	updateController(items);
	updatePlot(listController.getRowHeight(),
		   measureItems, items, dataAccessor);
	updateTable(items);
	searchManager.endUpdate();
	// Without content, the no-content component built from teaserPath is shown instead.
	showContentPanel(hasContent);

	// Uses the platform and categories captured at the start, since both fields have already been
	// replaced.
	updateRestorables(previousPlatform, previousCategories);

	super.update();
    }
    
    public boolean isRestorable()
    {
	// True when any chip of the selected categories is inactive in the chip selection, or when
	// some earlier categories are no longer displayed.
	return (hasDeselectedChips(tool.getSelected()) ||
		!restoreableCategories.isEmpty());
    }

    private boolean hasDeselectedChips(List<Y> categories)
    {
	ChipSelection chipSelection=tool.getChipSelection();
	// With no chip selection there is nothing deactivated, so false is returned; otherwise it
	// returns at the first matching inactive chip.
	if (chipSelection!=null)
	{
	    Set<Chip> chips = dataProvider.getChips(categories);
	    for (ExperimentItem experimentItem: 
		     chipSelection.getExperimentItems())
	    {
		for (SelectionItem<Chip> chipItem: 
			 experimentItem.getChipItems())
		{
		    if (chips.contains(chipItem.getElement()) &&
			!chipItem.isActive())
		    {
			return true;
		    }
		}
	    }
	}
        return false;
    }
	
    private void restore()
    {
	// The LinkedHashSet lists the restorable categories first, then the current selection, and
	// drops duplicates. Every chip of all of them is reactivated before the tool's selection is
	// replaced.
	Set<Y> elements=new LinkedHashSet<>(restoreableCategories);
	elements.addAll(tool.getSelected());
	
	Set<Chip> chips=dataProvider.getChips(elements);
	updateChipActiveState(new ArrayList<>(chips), true);
	List<Y> newSelected=new ArrayList<>(elements);

	tool.setSelected(newSelected);
	tool.toolSettingsChanged(false);
    }

    @Override
    protected JComponent createNoContentComponent()
    {
	HtmlView<T> htmlView=
	    new HtmlView<T>(tool, NAME, GVResources.getLocalUrl(teaserPath));
	return htmlView.getComponent();
    }
    
    // export interface -------------------------------------------------------

    @Override
    public List<String> getDataExportOptionsNames()
    {
	// Exactly one export name, the current profile caption followed by "-Detail"; image export
	// uses the same name.
	return Arrays.asList(tool.getCurrentProfile().getCaption()+
			     "-"+NAME);
    }

    @Override
    public List<String> getImageExportNames()
    {
	return Arrays.asList(tool.getCurrentProfile().getCaption()+
			     "-"+NAME);
    }

    @Override
    public DataExportOptions getDataExportOptions(String name)
    {
	// Options are built from the measure items shown now, not those cached by the last update.
	DataExportOptions dataExportOptions=
	    exportProvider.createDataExportOptions(getMeasureItemsForView());
	dataExportOptions.setName(name);
	return dataExportOptions;
    }
    
    @Override
    public ExportMatrix getExportMatrix(DataExportOptions options)
    {
	// Exports the rows as the list controller currently displays them, so a table sort is
	// reflected; the header item is not among them.
	List<MeasureItem> measureItems=getMeasureItemsForView();
	List<DetailItem<Z>> items=getListItemsForView();
	Pair<List<Chip>, List<Z>> pair=
	    DetailItem.getChipsAndCategories(items);
	List<Chip> chips=pair.getFirst();
	List<Z> categories=pair.getSecond();
	SignalMatrixDataAccessor dataAccessor=
	    tool.getDetailSignalMatrixDataAccessor(measureItems, chips);	
	// Records the export with the platform and the number of measure items.
	DataExportTracker.update(tool.getPlatform(), measureItems.size());
	return exportProvider.createExportMatrix(measureItems, categories,
						 chips, dataAccessor,
						 detailAnnotationTable, options,
						 tool.isLogScale());
    }

    @Override
    public void exportImage(ImageConsumer consumer, String imageExportName)
	throws Exception
    {
	consumer.consume(PrintFactory.createPrintChart(chart));
    }

    // signature transferable interface ---------------------------------------

   
    @Override
    public Map<Organism, SignatureData> getSignatureDataByOrganism()
    {
	List<MeasureItem> measureItems=getMeasureItemsForView();
	// Only the rows selected in the list contribute to the signature.
	List<DetailItem<Z>> items=listController.getSelected();
	List<Chip> chips=DetailItem.getChips(items);

	// An empty map results when there are no measure items, no selected chips, or no signature
	// from the provider. Otherwise the map has exactly one entry, keyed by the signature's
	// organism.
	if (measureItems.size()>0)
	{
	    if (chips.size()>0)
	    {
		SignalMatrixDataAccessor dataAccessor=
		    tool.getDetailSignalMatrixDataAccessor(measureItems, chips);
		Optional<SignatureData> optional=
		    signatureDataProvider.
		    createSignature(measureItems, chips, 
				    dataAccessor, tool.isLogScale());
		if (optional.isPresent())
		{
		    SignatureData signatureData=optional.get();
		    return Collections.
			singletonMap(signatureData.getOrganism(), 
				     signatureData);
		}
	    }
	}
	return Collections.emptyMap();
    }

    // chip transferable interface --------------------------------------------
    
    @Override
    public Map<Platform, List<Chip>> getChipsByPlatform()
    {
	Map<Platform, List<Chip>> chipsByPlatform=new LinkedHashMap<>();
	List<DetailItem<Z>> selected=listController.getSelected();
	// The selected rows are used when any are selected, otherwise all displayed rows. All chips go
	// under the platform of the last update, and no entry is added when there are none.
	List<Chip> chips=
	    DetailItem.getChips(selected.isEmpty()
				? listController.getDisplayedElements()
				: selected);
	if (!chips.isEmpty())
	{
	    chipsByPlatform.put(platform, chips);
	}
	return chipsByPlatform;
    }

    
    // implemented interfaces -------------------------------------------------

    @Override
    public void controllerChanged(ControllerEvent e) 
    {
    }

    // searchListener ---------------------------------------------------------

    @Override 
    public void searchChanged(SearchChangeEvent event)
    {
	searchManager.searchChanged(event);
    }
    
    // abstract methods -------------------------------------------------------
    
    /**
     * Returns the measure items for current view to be displayed.
     * @return measureItem for current view
     */ 
    public abstract List<MeasureItem> getMeasureItemsForView();
    
    /**
     * Creates the plot for the detail view
     * @return a plot for the detail view
     */ 
    protected abstract TwoCategoryPlot<MeasureItem,
	DetailItem<Z>, Float> createPlot(Chart chart);
	
    /**
     * Updates the plot for the detail view
     * @param rowHeight the rowHeight
     */ 
    protected abstract void updatePlot(int rowHeight, 
				       List<MeasureItem> measureItems,
				       List<DetailItem<Z>> items, 
				       DetailSignalDataAccessor<Z> 
				       dataAccessor);

    /**
     * Rows in display order, used by data export.
     */
    private List<DetailItem<Z>> getListItemsForView()
    {
	return listController.getDisplayedElements();
    }
    
    private void updateTable(List<DetailItem<Z>> items)
    {
	// Table rows take the controller's row height so they line up with the list and the plot.
	detailAnnotationTable.setRowHeight(listController.getRowHeight());
	// The preference set is copied so that removing the experiment id column does not alter the
	// stored preferences.
	EnumSet<OptionalAnnotationColumn> optionalColumns=
	    EnumSet.copyOf(genevestigator.getPreferencesManager().
			   getPreferences().
			   getOptionalAnnotationColumns());
 	// The experiment id column is never offered in this view.
 	optionalColumns.remove(OptionalAnnotationColumn.EXPERIMENT_ID);
	detailAnnotationTable.updateModel
	    (platform, items, optionalColumns, detailToolBar.isCompactColumns());
	detailAnnotationTable.setShowAllColumns
	    (detailToolBar.getShowAllColumns());
    }

    private void updateController(List<DetailItem<Z>> items)
    {
	// The list model is replaced wholesale on every update or sort.
	listController.updateModel(new DetailListModel(items));
    }

    private void updateControllerHeader(DetailItem<Z> listHeadItem)
    {
	// listHeadItem is null when update found no content.
	listController.getHeaderComponent()
	    .setText(listFormatter.getText(listHeadItem));
	listController.getHeaderComponent()
	    .setToolTipText(listFormatter.getToolTipText(listHeadItem));
    }

    private void updateChipActiveState(List<Chip> chips, boolean active)
    {
	SelectionManager<Chip> chipSelectionManager=
	    genevestigator.getChipSelectionManager();
	// The global selection is cast to ChipSelection. The matching selection items are looked up
	// for the given chips, and their active flag is set through the manager.
	ChipSelection chipSelection=
	    (ChipSelection)chipSelectionManager.getSelection();
	List<SelectionItem<Chip>> chipItems=
	    chipSelection.getChipItems(chips);
	chipSelectionManager.updateActiveState(chipSelection, chipItems, active);
    }

    private void updateRestorables(Platform previousPlatform,
				   List<Y> previousCategories)
    {
	restoreableCategories.clear();
	// Compares platforms by reference; any platform change leaves the list empty.
	if (platform==previousPlatform)
	{
	    Set<Y> displayedElements=new HashSet<>(tool.getDisplayedElements());
	    // Keeps previous categories the tool no longer displays. Example: previous A, B, C with A
	    // and C still displayed gives B.
	    for (Y previousCategory: previousCategories)
	    {
		if (!displayedElements.contains(previousCategory))
		{
		    restoreableCategories.add(previousCategory);
		}
	    }
	}
    }

}
