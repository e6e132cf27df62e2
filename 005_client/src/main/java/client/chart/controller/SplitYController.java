/*
 * Combines several YControllers into one. They are laid out by a SplitTripartiteYComponent
 * delegate and kept in a list in the order they were added. Layout calls go to the delegate, and
 * search and highlight calls go out to every child. Text positions form one sequence made by
 * joining each child's texts in add order. Element and row queries and most selection calls throw
 * UnsupportedOperationException; of the selection methods, only clearSelection and
 * getSelectedPosition do any work.
 */
package client.chart.controller;

import client.component.search.index.CompositeIndex;
import client.component.search.index.Index;
import client.component.search.index.OrderedCompositeIndex;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.swing.JComponent;

public class SplitYController<T> extends YController<T> {

	private static final long serialVersionUID = 1L;
	
	private SplitTripartiteYComponent delegate;
	/**
	 * Children in add order; this order defines the combined text positions.
	 */
	private List<YController<T>> yControllers;

	public SplitYController() {
		super();
		delegate = new SplitTripartiteYComponent();
		yControllers = new ArrayList<>();
	}

	@Override
	public JComponent getHeaderComponent() {
		return delegate.getHeaderComponent();
	}

	public void setHeaderComponent(JComponent headerComponent) {
		delegate.setHeaderComponent(headerComponent);
	}

	@Override
	public JComponent getMainComponent() {
		return delegate.getMainComponent();
	}

	@Override
	public JComponent getFooterComponent() {
		return delegate.getFooterComponent();
	}

	public void setFooterComponent(JComponent footerComponent) {
		delegate.setFooterComponent(footerComponent);
	}

	/* UNSUPPORTED METHODS
	 * 
	 */
	@Override
	public void setHeaderCaption(String headerCaption) {
		throw new UnsupportedOperationException();
	}
	@Override
	public int getRowHeight() {
		throw new UnsupportedOperationException();
	}
	@Override
	public void ensureIsVisible(T element) {
		throw new UnsupportedOperationException();
	}
	
	/*
	 * SPLIT METHODS
	 * 
	 */
	public void addFiller() {
		delegate.addFiller();
	}

	public void addSpace(int spaceSize) {
		delegate.addSpace(spaceSize);
	}
	
	public void add(YController<T> yController) {
		delegate.addTripartiteYComponent(yController);
		// Registering in both places keeps the on-screen order and the text-position order the
		// same.
		yControllers.add(yController);
	}

	/*
	 * HIDDEN METHODS
	 * 
	 */
	@Override
	public Component add(Component comp) {
		throw new UnsupportedOperationException();
	}

	/*
	 * UNIMPLEMENTED METHODS
	 * 
	 */
	@Override
	public List<T> getDisplayedElements() {
		throw new UnsupportedOperationException();
	}
	
	@Override
	public Map<T, Integer> getRowByElement() {
		throw new UnsupportedOperationException();
	}

	/* 
	 * SELECTION MODEL 
	 * 
	 */
	@Override
	public List<T> getSelected() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void setSelected(List<T> element) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean setSelected(List<T> element, boolean shouldScroll) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void setSelectedPosition(int selectedPosition) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int[] getSelectedRows() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void setSelectedRows(int[] rowIndices) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void setSelectedRows(int[] rowIndices, boolean shouldScroll) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void clearSelection() {
		for (YController<T> yController : yControllers) {
			yController.clearSelection();
		}
	}
	
	/* 
	 * INDEXABLE TEXTS 
	 * 
	 */
	@Override
	public Index getIndex() {
		// A new composite is built on every call from the children's current indexes, in add
		// order.
		CompositeIndex compositeIndex = new OrderedCompositeIndex();
		for (YController<T> yController : yControllers) {
			compositeIndex.add(yController.getIndex());
		}
		return compositeIndex;
	}

	@Override
	public int getTextCount() {
		// Example: children with 5 and 3 texts give a count of 8.
		int sequentialSize = 0;
		for (YController<T> yController : yControllers) {
			sequentialSize += yController.getTextCount();
		}
		return sequentialSize;
	}
	
	@Override
	public String getText(int position) {
		throw new UnsupportedOperationException();
	}
	
	@Override
	public void setHighlightPattern(Pattern highlightPattern) {
		for (YController<T> yController : yControllers) {
			yController.setHighlightPattern(highlightPattern);
		}
	}
	
	@Override
	public int getSelectedPosition() {
		// Example: the first child has 5 texts and no selection and the second has position 2
		// selected, so the result is 5 + 2 = 7; with no selection in any child the result is -1.
		int accTextCount = 0;
		for (YController<T> yController : yControllers) {
			if (yController.getSelectedPosition() != -1) {
				return accTextCount + yController.getSelectedPosition();
			}
			else {
				accTextCount += yController.getTextCount();
			}
		}
		return -1;
	}

}
