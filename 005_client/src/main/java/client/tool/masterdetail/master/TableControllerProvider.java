/*
 * Abstract table-backed provider. updateModel builds a ListView from the category view, sorts it
 * when a comparator is given, and passes its elements to the subclass's updateModel(List), which
 * must fill the TableController. The row map comes from the table controller, while size comes
 * from the ListView and is -1 before the first update. Tables have no collapsing, no formatter and
 * no homogeneity tests.
 */
package client.tool.masterdetail.master;

import client.chart.controller.TableController;
import client.chart.controller.YController;
import client.component.search.SearchableTable;
import client.formatter.Formatter;

import domain.category.CategoryView;
import domain.category.TruePredicate;
import domain.category.list.ListView;
import domain.category.tree.Node;

import java.awt.Color;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

public abstract class TableControllerProvider<Y extends Node<Y>> implements ControllerProvider<Y> {

	private ListView<Y> listView;
	protected TableController<Y> tableController;

	public TableControllerProvider(SearchableTable<Y> searchableTable) {
		tableController = new TableController<Y>(searchableTable);
		// The table header is given a white background when the provider is built.
		tableController.getHeaderComponent().setBackground(Color.WHITE);
	}

	@Override
	public YController<Y> getController() {
		return tableController;
	}

	@Override
	public void updateModel(CategoryView<Y> categoryView, Comparator<Y> comparator) {
		listView = new ListView<Y>(new TruePredicate(), categoryView.getElements());
		if (comparator != null) {
			listView.sort(comparator);
		}
		updateModel(listView.getElements());
	}

	/**
	 * Subclasses load these elements into tableController. They arrive already sorted when a
	 * comparator was given.
	 */
	protected abstract void updateModel(List<Y> elements);

	@Override
	public Map<Y, Integer> getRowByElement() {
		// Unlike size, this reads the table controller, so it reflects the rows the table itself
		// holds.
		return tableController.getRowByElement();
	}

	@Override
	public int size() {
		return listView != null ? listView.size() : -1;
	}

	@Override
	public Set<Y> getCollapsedElements() {
		return Collections.emptySet();
	}

	@Override
	public void setCollapsedElements(Set<Y> collapsedElements) { }

	@Override
	public Formatter<Y> getFormatter() { 
		// This always returns null, so callers must handle a missing formatter.
		return null;
	}

	@Override
	public Function<Y, Boolean> getHasHomogenityTests() {
		return y -> Boolean.FALSE;
	}

}
