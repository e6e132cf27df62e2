/*
 * Backs the master view with a flat list. Each updateModel copies the category view's elements
 * into a new ListView, sorts it if a comparator is given, and passes the elements to a
 * ListController whose cell renderer uses the constructor's formatter. The row map and size come
 * from the latest ListView. Lists have no collapsing and no homogeneity tests, so those methods
 * return fixed values.
 */
package client.tool.masterdetail.master;

import client.chart.controller.ListController;
import client.chart.controller.YController;
import client.component.search.indexableText.IndexableText;
import client.formatter.Formatter;
import client.renderer.formatter.DefaultFormatterListCellRenderer;

import domain.category.CategoryView;
import domain.category.TruePredicate;
import domain.category.list.ListView;
import domain.category.tree.Node;

import java.util.Collections;
import java.util.Comparator;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

public class ListControllerProvider<Y extends Node<Y>> implements ControllerProvider<Y> {

	private ListView<Y> listView;
	private ListController<Y> listController = new ListController<Y>();

	public ListControllerProvider(Formatter<Y> formatter, IndexableText<Y> indexableText) {
		// This delegates to the formatter-only constructor, so both constructors install the same
		// renderer.
		this(formatter);
		listController.setIndexableText(indexableText);
	}

	public ListControllerProvider(Formatter<Y> formatter) {
		DefaultFormatterListCellRenderer<Y> renderer = new DefaultFormatterListCellRenderer<Y>(formatter);
		listController.setListCellRenderer(renderer);
	}

	@Override
	public YController<Y> getController() {
		return listController;
	}

	@Override
	public void updateModel(CategoryView<Y> categoryView, Comparator<Y> comparator) {
		// A new ListView is built on every call, so no earlier sort order carries over.
		listView = new ListView<Y>(new TruePredicate(), categoryView.getElements());
		if (comparator != null) {
			listView.sort(comparator);
		}
		listController.updateModel(listView.getElements());
	}

	@Override
	public Map<Y, Integer> getRowByElement() {
		// Before the first updateModel this returns an empty map instead of null.
		return listView != null ? listView.getRowByElement() : Collections.<Y, Integer> emptyMap();
	}

	@Override
	public int size() {
		// -1 means no model has been loaded yet, which is different from a loaded but empty list,
		// whose size is 0.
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
		// The formatter is read back from the renderer set in the constructor.
		return listController.getListCellRenderer().getFormatter();
	}

	@Override
	public Function<Y, Boolean> getHasHomogenityTests() {
		return y -> Boolean.FALSE;
	}
}
