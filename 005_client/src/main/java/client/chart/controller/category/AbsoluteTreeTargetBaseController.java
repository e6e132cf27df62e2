/*
 * Pairs a tree view with a two-column check box table, where column 0 marks targets and column 1
 * marks bases, and keeps one header check box in step with the base column. The superclass
 * constructor builds the table model and header through the factory methods here. Every table
 * change re-runs updateHeader. The header check box, in turn, selects or clears every base at
 * once.
 */
package client.chart.controller.category;

import client.chart.controller.TreeControllerModel;
import client.component.ActiveState;
import client.tool.metaprofile.condition.Condition;

import domain.category.tree.Node;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * This controller defines the view that only allows for absolute tree target-base selection.
 */
public class AbsoluteTreeTargetBaseController<T extends Node<T>> extends AbstractTreeCategoryController<T> {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Assigned inside createBaseHeader, which runs during the superclass constructor. The field
	 * has no initializer, so that assignment survives, and the field is already set when this
	 * constructor adds its listener.
	 */
	private AbsoluteTreeTargetBaseHeader targetBaseHeader;
	private Map<Condition, List<T>> categoriesByCondition = Collections.emptyMap();
	
	public AbsoluteTreeTargetBaseController() {
		targetBaseHeader.addBaseCheckBoxActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// column 1 holds the bases
				model.setAllSelected(1, targetBaseHeader.isBaseCheckBoxSelected());
			}
		});
	}
	
	@Override
	protected AbstractBaseTableModel<T> createBaseTableModel() {
		return new TargetBaseTableModel<T>();
	}
	
	@Override
	protected AbstractBaseHeader createBaseHeader() {
		targetBaseHeader = new AbsoluteTreeTargetBaseHeader();
		return targetBaseHeader;
	}
	
	@Override
	protected void updateHeader() {
		// With no displayed rows the check box keeps its last state. Otherwise the count runs over
		// all elements, not only the displayed ones: with 5 elements, 5 selected bases give
		// SELECTED, 0 give DESELECTED and 3 give MIXED.
		if (model.getDisplayedElements().size() > 0) {
			int numSelectedBases = model.getSelected(1).size();
			ActiveState baseCheckBoxActiveState = ActiveState.MIXED;
			if (allBasesSelected()) {
				baseCheckBoxActiveState = ActiveState.SELECTED;
			} else if (numSelectedBases == 0) {
				baseCheckBoxActiveState = ActiveState.DESELECTED;
			}
			targetBaseHeader.setBaseCheckBoxActiveState(baseCheckBoxActiveState);
		}
	}
	
	@Override
	protected void updateBaseTableModel(TreeControllerModel<T> treeSelectorModel) {
		// the base table model always holds all the nodes of the tree
		model.setElements(treeSelectorModel.getElementsDepthFirst());
		categoriesByCondition.clear();
	}
	
	@Override
	public List<T> getSelectedBases() {
		return model.getSelected(1);
	}
	
	@Override
	public void setSelectedBases(List<T> selectedBases) {
		model.setSelected(1, selectedBases, true);
	}
	
	public List<T> getSelectedTargets() {
		return model.getSelected(0);
	}
	
	public void setSelectedTargets(List<T> selectedTargets) {
		model.setSelected(0, selectedTargets, true);
	}
	
	public void setCategories(Map<Condition, List<T>> categoriesByCondition) {
		this.categoriesByCondition = categoriesByCondition;
		updateHeader();
	}
	
	@Override
	public void setBaseVisible(boolean visible) {
		super.setBaseVisible(visible);
		updateHeader();
	}

	public boolean allBasesSelected () {
		return (model.getSelected(1).size() == model.getElementCount());
	}
}
