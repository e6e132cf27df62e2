/*
 * Supplies the master view's row controller and keeps it in step with a category view. updateModel
 * rebuilds the rows, and the other methods report row positions, count, collapsed state, formatter
 * and homogeneity-test flags.
 */
package client.tool.masterdetail.master;

import client.chart.controller.YController;
import client.formatter.Formatter;

import domain.category.CategoryView;
import domain.category.tree.Node;
import domain.factor.Factor;

import java.util.Comparator;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

public interface ControllerProvider<Y extends Node<Y>> { 
	
	YController<Y> getController();

	void updateModel(CategoryView<Y> categoryView, Comparator<Y> comparator);

	Map<Y, Integer> getRowByElement();

	int size();

	Set<Y> getCollapsedElements();

	void setCollapsedElements(Set<Y> collapsedElements);
	
	Formatter<Y> getFormatter();

	Function<Y, Boolean> getHasHomogenityTests();
	
	/**
	 * By default the duplicates are ignored.
	 */
	default void setFactorDuplicates(Set<Factor> duplicates) { }

}
