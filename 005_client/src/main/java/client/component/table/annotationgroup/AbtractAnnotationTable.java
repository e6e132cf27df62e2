/*
 * Sets up a searchable table whose experiment, chip, factor, trait and property range columns get
 * a formatting renderer and a null-aware comparator, chosen by the column class the model reports.
 * Each renderer's formatter is wrapped in NullSafeFormatterDecorator with "---" as its replacement
 * text. The comparators are stored per class and copied onto the row sorter at construction,
 * whenever the "rowSorter" property changes and whenever the model signals a header-row change.
 * This keeps sorting working after setModel or a structure change. The factor formatter is kept so
 * its duplicate marking can change later.
 */
package client.component.table.annotationgroup;

import client.chart.decorator.AbstractElementTableModel;
import client.component.search.SearchableTable;
import client.component.table.RowSorterListenerManager;
import client.dsl.DataService;
import client.formatter.ChipCaptionFormatter;
import client.formatter.ExperimentFormatter;
import client.formatter.FactorFormatter;
import client.formatter.NullSafeFormatterDecorator;
import client.formatter.PropertyRangeFormatter;
import client.formatter.TraitFormatter;
import client.renderer.formatter.DefaultFormatterTableCellRenderer;

import domain.PropertyRange;
import domain.Trait;
import domain.category.comparator.ChipNullValueComparator;
import domain.category.comparator.ExperimentNullValueComparator;
import domain.category.comparator.FactorNullHybridComparator;
import domain.category.comparator.PropertyRangeNullValueComparator;
import domain.category.comparator.TraitNullValueComparator;
import domain.experiment.Chip;
import domain.experiment.Experiment;
import domain.factor.Factor;

import java.awt.Color;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.swing.DefaultRowSorter;
import javax.swing.event.RowSorterListener;
import javax.swing.event.TableModelEvent;

/**
 * Searchable table of elements described by annotations (experiments, samples, factors, traits and property
 * ranges), rendered and sorted like the annotation table.
 */
public abstract class AbtractAnnotationTable<T> extends SearchableTable<T> {

	private static final long serialVersionUID = 1L;

	/**
	 * Looked up with the exact class the model reports for a column, so a column typed as a
	 * subclass or as Object gets no comparator from here.
	 */
	private final Map<Class<?>, Comparator<?>> comparatorByClass = new HashMap<>();
	/**
	 * Hands listeners on to the current row sorter and to every sorter the table gets later, as
	 * addRowSorterListener describes.
	 */
	private final RowSorterListenerManager rowSorterListenerManager;
	/**
	 * The same instance is used by the factor renderer, so setFactorDuplicates changes what that
	 * renderer shows.
	 */
	private final FactorFormatter factorFormatter;

	/**
	 * @param nullsFirst whether missing annotations sort first
	 * @param sortable whether the rows can be sorted
	 */
	public AbtractAnnotationTable(DataService dataService, AbstractElementTableModel<T> model, boolean nullsFirst,
			boolean sortable) {
		super(model, sortable);
		rowSorterListenerManager = new RowSorterListenerManager(this);
		setGridColor(Color.LIGHT_GRAY);

		// Shared by the factor and trait formatters.
		Map<String, String> baselinkByName = dataService.getBaselinkByName();
		factorFormatter = new FactorFormatter(true, baselinkByName);
		// Each renderer receives its formatter inside NullSafeFormatterDecorator, with "---" as
		// the replacement text; for factors, traits and property ranges the second argument is the
		// matching comparator's null constant.
		setDefaultRenderer(Experiment.class, new DefaultFormatterTableCellRenderer<>(
				new NullSafeFormatterDecorator<>(new ExperimentFormatter(dataService), null, "---")));
		setDefaultRenderer(Chip.class, new DefaultFormatterTableCellRenderer<>(
				new NullSafeFormatterDecorator<>(new ChipCaptionFormatter(), null, "---")));
		setDefaultRenderer(Factor.class, new DefaultFormatterTableCellRenderer<>(new NullSafeFormatterDecorator<>(
				factorFormatter, FactorNullHybridComparator.NULL_FACTOR, "---")));
		setDefaultRenderer(Trait.class, new DefaultFormatterTableCellRenderer<>(new NullSafeFormatterDecorator<>(
				new TraitFormatter(baselinkByName), TraitNullValueComparator.NULL_TRAIT_VALUE, "---")));
		setDefaultRenderer(PropertyRange.class, new DefaultFormatterTableCellRenderer<>(new NullSafeFormatterDecorator<>(
				new PropertyRangeFormatter(), PropertyRangeNullValueComparator.NULL_PROPERTY_RANGE, "---")));

		// One nullsFirst flag serves every class, so missing values sort to the same end in every
		// annotation column.
		comparatorByClass.put(Experiment.class, new ExperimentNullValueComparator(nullsFirst));
		comparatorByClass.put(Chip.class, new ChipNullValueComparator(nullsFirst));
		comparatorByClass.put(Factor.class, new FactorNullHybridComparator(nullsFirst));
		comparatorByClass.put(Trait.class, new TraitNullValueComparator(nullsFirst));
		comparatorByClass.put(PropertyRange.class, new PropertyRangeNullValueComparator(nullsFirst));
		// Applied here for the sorter created while the superclass was being built; the two
		// listeners below repeat this for later sorters and column changes.
		setRowSorterComparators();
		// JTable fires this property when a new sorter is installed, for example by setModel with
		// auto-created sorters, and a new sorter starts without these comparators.
		addPropertyChangeListener("rowSorter", e -> setRowSorterComparators());
		addPostTableModelListener(e -> {
			// A first row of HEADER_ROW marks a change of the column structure, after which column
			// classes can differ.
			if (e.getFirstRow() == TableModelEvent.HEADER_ROW) {
				setRowSorterComparators();
			}
		});
	}

	/** Adds a listener to the row sorters of this table, also to those it gets when its model changes. */
	public void addRowSorterListener(RowSorterListener rowSorterListener) {
		rowSorterListenerManager.addRowSorterListener(rowSorterListener);
	}

	public void removeRowSorterListener(RowSorterListener rowSorterListener) {
		rowSorterListenerManager.removeRowSorterListener(rowSorterListener);
	}

	/** Marks the factors that occur in several places. */
	public void setFactorDuplicates(Set<Factor> duplicates) {
		// The formatter is only read while cells paint, so the repaint is what makes the new
		// duplicates visible.
		factorFormatter.setDuplicates(duplicates);
		repaint();
	}

	private void setRowSorterComparators() {
		// while the model changes, the old row sorter still holds the old model
		if (getRowSorter() instanceof DefaultRowSorter && getRowSorter().getModel() == getModel()) {
			DefaultRowSorter<?, ?> rowSorter = (DefaultRowSorter<?, ?>) getRowSorter();
			// Columns whose class has no entry keep the comparator the sorter already has.
			for (int column = 0; column < getModel().getColumnCount(); column++) {
				Comparator<?> comparator = comparatorByClass.get(getModel().getColumnClass(column));
				if (comparator != null) {
					rowSorter.setComparator(column, comparator);
				}
			}
		}
	}
}
