/*
 * Shows the columns of a hidden AnnotationTable as a category list on the left, with previous/next
 * buttons above it, and a table of annotation groups beside a color panel on the right.
 * resetComponents loads the data for a platform and chip set and rebuilds the list;
 * selectedCategoryChanged then sorts by one column, derives the groups and gives each group a
 * color. Every typed renderer of the group table shares the same groups and positional color list.
 * highlightCategories marks the columns that match given chips, and the buttons step the italic
 * pointer through those matches.
 */
package client.component.table;

import client.base.GVResources;
import client.component.GVButton;
import client.component.GVList;
import client.component.GVPanel;
import client.component.GVScrollableSplitPane;
import client.component.colorselection.ColorLegendBuilder;
import client.component.colorselection.ColorPanel;
import client.component.list.ListPercentileWidthStrategy;
import client.component.list.SimpleListModel;
import client.component.search.HighlightListCellRenderer;
import client.component.search.index.ItemMatchIndex;
import client.component.table.annotation.AnnotationGroup;
import client.component.table.annotation.AnnotationGroups;
import client.component.table.annotation.AnnotationTable;
import client.component.table.annotation.AnnotationTableUtils;
import client.component.table.annotation.OptionalAnnotationColumn;
import client.component.table.annotation.SortableColumn;
import client.component.table.annotationgroup.AnnotationGroupTable;
import client.dsl.DataService;
import client.formatter.Formatter;
import client.formatter.IndenterFormatter;
import client.renderer.formatter.ColoredFormatterTableCellRenderer;
import client.renderer.formatter.HighlightingListCellRenderer;
import client.tool.metaprofile.samples.detail.AnnotationGroupFormatter;

import domain.PropertyRange;
import domain.Trait;
import domain.experiment.Chip;
import domain.experiment.Experiment;
import domain.factor.Factor;
import domain.organism.Platform;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.SortOrder;

import util.lang.Pair;

public class ColoredAnnotationSplitTable extends GVScrollableSplitPane {
	private static final long serialVersionUID = 1L;

	/**
	 * Never added to the layout; it only supplies the column list, chip filtering, sorting and the
	 * grouping behind the right-hand table.
	 */
	private final AnnotationTable annotationTable;
	private final GVList<SortableColumn> categoryList;
	// formatter that indents the property entries
	private final IndenterFormatter<SortableColumn> categoryListFormatter;
	private final HighlightingListCellRenderer<SortableColumn> categoryListRenderer;
	private final AnnotationGroupTable annotationGroupTable;
	private final AnnotationGroupFormatter annotationGroupFormatter;
	private final ColoredFormatterTableCellRenderer<Experiment> experimentRenderer;
	private final ColoredFormatterTableCellRenderer<Chip> chipRenderer;
	private final ColoredFormatterTableCellRenderer<Factor> factorRenderer;
	private final ColoredFormatterTableCellRenderer<Trait> traitRenderer;
	private final ColoredFormatterTableCellRenderer<PropertyRange> propertyRangeRenderer;
	/**
	 * LinkedHashMap keeps groups in insertion order, and putting an existing group again keeps its
	 * place. So the position of a color in values() stays tied to the order in which the groups
	 * were first added, which updateColorLegends relies on.
	 */
	private final Map<AnnotationGroup, Color> colorByAnnotationGroup;
	private final GVButton previousButton;
	private final GVButton nextButton;
	/**
	 * Match index built over the same list that backs categoryList, so the positions it returns
	 * are usable list indices; it is replaced on every resetComponents.
	 */
	private ItemMatchIndex<SortableColumn> highlightedIndex;
	/**
	 * Index in the category list of the currently pointed (italic) match, or -1 when there is no
	 * match.
	 */
	private int highlightPointedIdx;
	/**
	 * The taller of the two header panels' preferred heights, fixed in the constructor.
	 */
	private final int headerHeight;

	public ColoredAnnotationSplitTable(DataService dataService, ColorPanel colorPanel) {
		// create the annotation table to guarantee sorting and filtering
		// model on annotation columns
		this.annotationTable = new AnnotationTable(dataService);
		this.annotationTable.setShowAllColumns(true);
		this.annotationTable.setMoveSortedColumnsToFront(false);
		this.annotationGroupFormatter = new AnnotationGroupFormatter(dataService);
		// category list
		this.categoryList = new GVList<SortableColumn>();
		this.categoryList.setWidthStrategy(new ListPercentileWidthStrategy<SortableColumn>(0.8f, categoryList));
		this.categoryList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		this.categoryListFormatter = new IndenterFormatter<>();
		this.categoryListRenderer = new HighlightingListCellRenderer<>(categoryListFormatter);
		// The highlighting renderer formats through categoryListFormatter, so indentation and the
		// pointed item set on that formatter show up in the list; the outer renderer wraps it.
		this.categoryList.setCellRenderer(new HighlightListCellRenderer<SortableColumn>(categoryListRenderer));
		// annotation groups table
		// create the annotation group table
		this.annotationGroupTable = new AnnotationGroupTable(dataService);
		// experiment renderer
		Formatter<Experiment> experimentFormatter = annotationGroupTable.<Experiment> getRendererFormatter(Experiment.class);
		// Each domain type gets a colored renderer built on the group table's own formatter.
		// Keeping it as a field lets selectedCategoryChanged and updateColorByAnnotationGroup push
		// groups and colors into it later.
		this.experimentRenderer = new ColoredFormatterTableCellRenderer<>(experimentFormatter);
		annotationGroupTable.setDefaultRenderer(Experiment.class, experimentRenderer);
		// chip renderer
		Formatter<Chip> chipFormatter = annotationGroupTable.<Chip> getRendererFormatter(Chip.class);
		this.chipRenderer = new ColoredFormatterTableCellRenderer<>(chipFormatter);
		annotationGroupTable.setDefaultRenderer(Chip.class, chipRenderer);
		// factor renderer
		Formatter<Factor> factorFormatter = annotationGroupTable.<Factor> getRendererFormatter(Factor.class);
		this.factorRenderer = new ColoredFormatterTableCellRenderer<>(factorFormatter);
		annotationGroupTable.setDefaultRenderer(Factor.class, factorRenderer);
		// trait renderer
		Formatter<Trait> traitFormatter = annotationGroupTable.<Trait> getRendererFormatter(Trait.class);
		this.traitRenderer = new ColoredFormatterTableCellRenderer<>(traitFormatter);
		annotationGroupTable.setDefaultRenderer(Trait.class, traitRenderer);
		annotationGroupTable.setFillsViewportHeight(true);
		// property range renderer
		Formatter<PropertyRange> propertyRangeFormatter = annotationGroupTable.<PropertyRange> getRendererFormatter(PropertyRange.class);
		this.propertyRangeRenderer = new ColoredFormatterTableCellRenderer<>(propertyRangeFormatter);
		annotationGroupTable.setDefaultRenderer(PropertyRange.class, propertyRangeRenderer);
		annotationGroupTable.setFillsViewportHeight(true);
		// previous button
		this.previousButton = new GVButton(null, GVResources.getImageIcon("/client/resource/icon/previous.png"));
		// Both buttons start disabled and are enabled only when highlightCategories finds at least
		// one match, so the listeners never run against an empty index.
		previousButton.setEnabled(false);
		previousButton.addActionListener(new ActionListener() {
			// getAdjacent with false steps back from the current pointer; the new pointer is
			// rendered and scrolled into view.
			public void actionPerformed(ActionEvent e) {
				// navigate to previous match
				highlightPointedIdx = highlightedIndex.getAdjacent(highlightPointedIdx, false);
				// update the rendering and keep the pointed index visible
				renderPointedListElement(highlightPointedIdx, true);
			}
		});
		// next button
		this.nextButton = new GVButton(null, GVResources.getImageIcon("/client/resource/icon/next.png"));
		nextButton.setEnabled(false);
		nextButton.addActionListener(new ActionListener() {
			// Same as the previous button, but getAdjacent with true steps forward.
			@Override
			public void actionPerformed(ActionEvent e) {
				// navigate to next match
				highlightPointedIdx = highlightedIndex.getAdjacent(highlightPointedIdx, true);
				// update the rendering and keep the pointed index visible
				renderPointedListElement(highlightPointedIdx, true);
			}
		});
		// panel for the highlight buttons
		JPanel highlightNavigationPanel = new GVPanel(colorPanel.getBackground());
		highlightNavigationPanel.setLayout(new BoxLayout(highlightNavigationPanel, BoxLayout.X_AXIS));
		highlightNavigationPanel.add(Box.createHorizontalGlue());
		// Alignment 1.0 bottom-aligns the buttons in the horizontal box, and the glue on both
		// sides centers them horizontally.
		previousButton.setAlignmentY(1.0f);
		highlightNavigationPanel.add(previousButton);
		nextButton.setAlignmentY(1.0f);
		highlightNavigationPanel.add(nextButton);
		highlightNavigationPanel.add(Box.createHorizontalGlue());
		// set the left component to be the category list
		setLeftComponents(highlightNavigationPanel, categoryList);
		// set the right component to be the annotation group table
		setRightComponents(colorPanel, annotationGroupTable);
		// make the color panel and left panel header same in height
		int heightLeft = highlightNavigationPanel.getPreferredSize().height;
		int heightRight = colorPanel.getPreferredSize().height;
		if (heightLeft < heightRight) {
			headerHeight = heightRight;
			// change height of left component
			highlightNavigationPanel.setPreferredSize(new Dimension(highlightNavigationPanel.getPreferredSize().width, headerHeight));
		} else {
			headerHeight = heightLeft;
			// change height of color panel
			colorPanel.setPreferredSize(new Dimension(colorPanel.getPreferredSize().width, headerHeight));
		}
		this.colorByAnnotationGroup = new LinkedHashMap<>();
		// Starts empty so the field is never null before resetComponents supplies the real column
		// list.
		this.highlightedIndex = new ItemMatchIndex<SortableColumn>(Collections.emptyList());
	}

	/**
	 * Get the category selection list. Use with caution !
	 * 
	 * @return the category selection list
	 */
	public GVList<SortableColumn> getCategoryList() {
		return categoryList;
	}

	/**
	 * Get the annotation group table. Use with caution !
	 * 
	 * @return the annotation group table
	 */
	public AnnotationGroupTable getAnnotationGroupTable() {
		return annotationGroupTable;
	}

	public int getHeaderHeight() {
		// Adds 5 pixels to the matched header height; with headerHeight 40 this returns 45.
		return this.headerHeight + 5;
	}

	/**
	 * Collects the chips through a HashSet, so a chip in several groups appears once; the order of
	 * the returned list is not defined.
	 */
	public List<Chip> getChipsForAnnotationGroups(List<AnnotationGroup> annotationGroups) {
		Set<Chip> chips = new HashSet<>();
		for (AnnotationGroup annotationGroup : annotationGroups) {
			chips.addAll(annotationGroup.getChips());
		}
		return new ArrayList<Chip>(chips);
	}

	/**
	 * Put a color for the given annotation groups.
	 * 
	 * @param annotationGroups
	 * @param color
	 * @return the chips of the given annotation groups
	 */
	public List<Chip> putColorByAnnotationGroup(List<AnnotationGroup> annotationGroups, Color color) {
		// Collects the chips exactly like getChipsForAnnotationGroups and then recolors the
		// groups. A group that is already mapped keeps its position and only changes its color.
		Set<Chip> chips = new HashSet<>();
		for (AnnotationGroup annotationGroup : annotationGroups) {
			chips.addAll(annotationGroup.getChips());
		}
		updateColorByAnnotationGroup(color, annotationGroups);
		return new ArrayList<Chip>(chips);
	}

	/**
	 * Makes the chosen column the single sort key (ascending) of the hidden table and regroups the
	 * rows. The color map is cleared before refilling, so the color list is rebuilt in the new
	 * groups' order with every group set to defaultColor. The renderers receive groups and colors
	 * before the group table model is replaced.
	 */
	public void selectedCategoryChanged(SortableColumn selectedColumn, Color defaultColor) {
		// update the column & set the sorting
		selectedColumn.setSelected(true);
		selectedColumn.setSortOrder(SortOrder.ASCENDING);
		annotationTable.setSortableColumns(Arrays.asList(selectedColumn));
		// compute annotation groups and reset color selections
		AnnotationGroups annotationGroups = annotationTable.getAnnotationGroups(false);
		colorByAnnotationGroup.clear();
		updateColorByAnnotationGroup(defaultColor, annotationGroups.getGroups());
		experimentRenderer.setAnnotationGroups(annotationGroups);
		chipRenderer.setAnnotationGroups(annotationGroups);
		factorRenderer.setAnnotationGroups(annotationGroups);
		traitRenderer.setAnnotationGroups(annotationGroups);
		propertyRangeRenderer.setAnnotationGroups(annotationGroups);
		// update model for the group table
		annotationGroupTable.updateModel(annotationGroups);
	}

	/**
	 * Reloads the hidden table for the platform, chips and optional columns. It then drops colors
	 * and highlights and rebuilds the category list, plus a match index over that same list, so
	 * list positions and index positions agree. Navigation is disabled and the group table is
	 * emptied until a category is selected.
	 */
	public void resetComponents(Platform platform, List<Chip> chips, EnumSet<OptionalAnnotationColumn> optionalColumns) {
		annotationTable.update(platform, chips, optionalColumns, true);
		colorByAnnotationGroup.clear();
		categoryListRenderer.setHighlighted(Collections.emptySet());
		List<SortableColumn> sortableColumns = sortNonPropertyAndPropertyColumns(annotationTable);
		categoryList.setModel(new SimpleListModel<>(sortableColumns));
		highlightedIndex = new ItemMatchIndex<SortableColumn>(sortableColumns);
		previousButton.setEnabled(false);
		nextButton.setEnabled(false);
		annotationGroupTable.updateModel(new AnnotationGroups());
	}

	public ColorLegendBuilder updateColorLegends(Color defaultColor) {
		ColorLegendBuilder legendBuilder = new ColorLegendBuilder();
		// A legend is built only when there is exactly one color per displayed group row;
		// otherwise the builder is returned empty.
		if (colorByAnnotationGroup.size() == annotationGroupTable.getRowCount()) {
			List<Color> colorList = new ArrayList<>(colorByAnnotationGroup.values());

			int rowCount = annotationGroupTable.getRowCount();
			// Walks rows in view order, so the legend follows the table's current sorting, and
			// converts each row to its model index to pick the color at that position. Rows still
			// in defaultColor are left out. Example: colors [default, red, default] yield one
			// entry, for model row 1.
			for (int viewRowIndex = 0; viewRowIndex < rowCount && viewRowIndex < colorList.size(); viewRowIndex++) {
				int modelRowIndex = annotationGroupTable.convertRowIndexToModel(viewRowIndex);
				Color color = colorList.get(modelRowIndex);
				if (!color.equals(defaultColor)) {
					AnnotationGroup annotationGroup = annotationGroupTable.getElementByRow(viewRowIndex);
					String text = annotationGroupFormatter.getText(annotationGroup);
					legendBuilder.insert(color, text);
				}
			}
		}
		return legendBuilder;
	}

	/**
	 * Marks the list columns that match the given chips and points at the first match, or at
	 * nothing (-1) when none match. The first match is rendered without scrolling, so the list
	 * stays where the user left it.
	 */
	public void highlightCategories(List<Chip> chips) {
		List<SortableColumn> sortableColumns = annotationTable.getSortableColumns();
		Set<SortableColumn> highlightedSortableColumns = annotationTable.filterSortableColumns(sortableColumns, chips);
		// update the renderer and the index of highlighted elements
		categoryListRenderer.setHighlighted(highlightedSortableColumns);
		highlightedIndex.setMatchItems(highlightedSortableColumns);
		highlightedIndex.update();
		// enable the navigation buttons if there are highlighted
		// (visible) elements
		if (highlightedIndex.getMatchCount() > 0) {
			previousButton.setEnabled(true);
			nextButton.setEnabled(true);
			// set to first element
			highlightPointedIdx = highlightedIndex.getFirstMatch();
		} else {
			previousButton.setEnabled(false);
			nextButton.setEnabled(false);
			// set to undefined
			highlightPointedIdx = -1;
		}
		// update the rendering
		renderPointedListElement(highlightPointedIdx, false);
		categoryList.repaint();
	}

	public EnumSet<OptionalAnnotationColumn> getShownOptionalColumns() {
		return annotationTable.getShownOptionalColumns();
	}

	/**
	 * Records the color for every given group, then hands each of the five renderers a new
	 * snapshot of all colors in map order. Later map changes reach the renderers only through
	 * another call.
	 */
	private void updateColorByAnnotationGroup(Color color, List<AnnotationGroup> annotationGroups) {
		for (AnnotationGroup annotationGroup : annotationGroups) {
			colorByAnnotationGroup.put(annotationGroup, color);
		}
		List<Color> colorList = new ArrayList<>(colorByAnnotationGroup.values());
		experimentRenderer.setColorList(colorList);
		chipRenderer.setColorList(colorList);
		factorRenderer.setColorList(colorList);
		traitRenderer.setColorList(colorList);
		propertyRangeRenderer.setColorList(colorList);
	}

	/**
	 * Orders the category list as non-property columns, then a synthetic "Parameters:" entry, then
	 * property columns. Only the property columns are registered for indentation on the list
	 * formatter.
	 */
	private List<SortableColumn> sortNonPropertyAndPropertyColumns(AnnotationTable annotationTable) {
		List<SortableColumn> sortedSortableColumns = new ArrayList<>(annotationTable.getSortableColumns().size());
		Pair<List<SortableColumn>, List<SortableColumn>> sortedColumnsListPair = AnnotationTableUtils.sortNonPropertyAndPropertyColumns(annotationTable);
		// non properties in the categories list
		sortedSortableColumns.addAll(sortedColumnsListPair.getFirst());
		// indicate that all following columns are indented
		sortedSortableColumns.add(new SortableColumn("Parameters:", null, false, SortOrder.UNSORTED, true));
		// properties in the categories list
		sortedSortableColumns.addAll(sortedColumnsListPair.getSecond());
		// indent the properties
		categoryListFormatter.setIndentedItems(sortedColumnsListPair.getSecond());
		// return the sorted columns
		return sortedSortableColumns;
	}

	/**
	 * A negative pointer clears the italic item. Otherwise the element at that list position
	 * becomes the formatter's pointed item and, when asked, is scrolled into view. The list is
	 * repainted in both cases so the change appears.
	 */
	private void renderPointedListElement(int indexPointer, boolean ensureVisible) {
		int currentItem;
		// reset the pointed (italic) element in the list
		if (indexPointer < 0) {
			categoryListFormatter.setPointedItem(null);
		} else {
			currentItem = indexPointer;
			categoryListFormatter.setPointedItem(categoryList.getModel().getElementAt(currentItem));
			// make sure the element is visible
			if (ensureVisible) {
				categoryList.ensureIndexIsVisible(currentItem);
			}
		}
		categoryList.repaint();
	}

}
