package client.component;

import client.chart.controller.ListControllerModel;
import client.component.list.GVMutableList;
import client.component.list.ListCellEditor;
import client.component.list.WidthStrategy;
import client.component.search.HighlightListCellRenderer;
import client.component.search.Searchable;
import client.component.search.index.Index;
import client.component.search.indexableText.IndexableText;
import client.constant.FontConstants;
import client.renderer.formatter.FormatterListCellRenderer;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import util.ArrayUtils;

/**
 * Displays a list combined with a header label. This implementation uses two different
 * cards inside a card layout.
 * The first card is used in the case that elements are available. In this case,
 * the list is displayed.
 * The second card is used if no elements are available. It displays a no content
 * text.
 */
public class ListDisplay<T> extends GVPanel implements Searchable {
	private static final long serialVersionUID = 1L;
	
	/* Constants for the card layout. */
	
	/* The name of the card with the list. */
	private static final String LIST_CARD = "list";
	
	/* The name of the card showing only a no content text. */
	private static final String NO_CONTENT_CARD = "noContent";

	
	/* Fields */
	
	/* The owner of this list display object. This object is informed when
	 * the list model or the selection changes. */
	private ListDisplayOwner<T> owner;
	
	/* The card layout used by this panel. */
	private CardLayout cardLayout;
	
	/* The header label of this list display panel. */
	private GVLabel headerLabel;
	
    /* The list component used internally. */
	private GVMutableList<T> list;
	
	/* The list cell renderer used by the element selector list. */
	private HighlightListCellRenderer<T> highlightListCellRenderer;

	/* A label displaying a no content text. */
	private JLabel noContentLabel;

	
	/* Constructor. */

	/**
	 * Creates a list display object with the specified owner object and no header label.
	 * @param owner The owner of the list display.
	 */
	public ListDisplay(ListDisplayOwner<T> owner) {
		// A null caption creates a header label without text.
		this(owner, null);
	}
	
	/**
	 * Creates a list display object with the specified owner object and header label.
	 * @param owner The owner of the list display.
	 * @param headerCaption The text shown in the header label of this list display.
	 */
	public ListDisplay(ListDisplayOwner<T> owner, String headerCaption) {
		// Initialize fields.
		this.owner = owner;
		
		// Set the card layout of this panel.
		this.cardLayout = new CardLayout();
		// A CardLayout shows the first card added, which is the list card. The no content card
		// appears only after updateModel receives an empty model.
		setLayout(cardLayout);
		
		// Configure the header label.
		this.headerLabel = new GVLabel(headerCaption);
		// Adds 7 pixels of padding on the right only.
		headerLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 7));
		headerLabel.setVerticalAlignment(SwingConstants.BOTTOM);
		headerLabel.setFont(FontConstants.DIALOG12_BOLD);
		
		//	Setup the element selector list.
		this.list = new GVMutableList<T>(new ListControllerModel<T>(Collections.emptyList()));
		// Starts with an empty model, so getDisplayedElements and the model casts work before the
		// first updateModel call.
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// A fixed height of 16 pixels avoids measuring every cell. getRowHeight and setRowHeight
		// read and change this value.
		list.setFixedCellHeight(16);
		highlightListCellRenderer = new HighlightListCellRenderer<T>();
		list.setCellRenderer(highlightListCellRenderer);

		// Setup the no content label.
		this.noContentLabel = new JLabel();
		noContentLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 5));
		
		// Add the cards to this card layout.
		JPanel listCard = new JPanel(new BorderLayout());
		listCard.setBackground(Color.WHITE);
		listCard.add(list);
		add(listCard, LIST_CARD);
		
		JPanel noContentCard = new JPanel(new BorderLayout());
		noContentCard.setBackground(Color.WHITE);
		noContentCard.add(noContentLabel);
		add(noContentCard, NO_CONTENT_CARD);
	        
	    /* Add listener that is called when a new item of the element selector list is selected. */
	    list.addListSelectionListener(new ListSelectionListener() {
	    	@Override
			public void valueChanged(ListSelectionEvent e) {
				 // Events fired while the selection is still adjusting, such as during a drag, are
				 // skipped. The owner is told once per final selection.
				 if (!e.getValueIsAdjusting()) {
					 owner.selectorChanged();
				 }
			}
	    });
	}


	/**
	 * Returns the list elements displayed by this ListDisplay. This returns the
	 * elements in the actual order as they are displayed.
	 */
	public List<T> getDisplayedElements() {
		// This assumes the list model is a ListControllerModel, as set by updateModel.
		ListControllerModel<T> model = (ListControllerModel<T>) list.getModel();
		return model.getValues();
	}
	
	/**
	 * Creates and returns a map of elements of this ListDisplay by their positions in
	 * the list model. This is useful if a sorted set of elements is already available.
	 * By matching this set of elements with the map returned by this method, these
	 * elements can be found very efficiently.
	 */
	public Map<T, Integer> getRowByElement() {
		Map<T, Integer> rowByElement = new HashMap<T, Integer>();
		ListControllerModel<T> model = (ListControllerModel<T>) list.getModel();
		int size = model.size();
		for (int row = 0; row < size; row++) {
			// If an element appears more than once, the later row wins. For example, an element at
			// rows 2 and 5 maps to 5.
			rowByElement.put(model.get(row), row);
		}
		return rowByElement;
	}
	
	/**
	 * Called when the content of the list changes. Sets the model and informs the owner.
	 * @param model The new list model.
	 */
	public void updateModel(ListControllerModel<T> model) {
		// Update model of list.
		list.setModel(model);

		// Switch to the list card if elements are available. Otherwise,
		// the no content card showing only a no content text is shown.
		showListCard(list.getModel().getSize() > 0);
		
		// Inform owner.
		owner.controllerChanged();
	}

	/**
	 * Called when the content of the list changes. Creates a model for the specified elements.
	 * @param list The new list elements.
	 */
	public void updateModel(List<T> list) {
		// The parameter shadows the list field. The new model is built from the given elements.
		updateModel(new ListControllerModel<T>(list));
	}

	/**
	 * Ensures that the specified element is visible. The element is not selected.
	 * @param element The element to be visible.
	 */
	public void ensureIsVisible(T element) {
		// This requires the list model to be a DefaultListModel. indexOf matches elements by
		// equals.
		DefaultListModel<T> model = (DefaultListModel<T>) list.getModel();
		int index = model.indexOf(element);
		if (index != -1) {
			list.ensureIndexIsVisible(index);			
		}
	}

	/**
	 * Shows either the list card or the no content card.
	 * 
	 * @param show If true, the list card is shown. Otherwise the no content
	 * card is shown.
	 */
	private void showListCard(boolean show) {
		if (show) {
			cardLayout.show(this, LIST_CARD);
		} else {
			cardLayout.show(this, NO_CONTENT_CARD);
		}
	}
	
	
	/* Selection methods. */
	
	/**
	 * Returns the selection of the list model. This is the typesafe equivalent to getSelectedValues()
	 * (method of class JList), because it makes use of the generic type of this class.
	 */
	public List<T> getSelected() {
		return list.getSelectedValuesList();
	}

	public void setSelected(List<T> elements) {
		setSelected(elements, true);
	}
	
	/**
	 * Clears the selection the list of this ListDisplay. 
	 */
	@Override
	public void clearSelection() {
		list.clearSelection();
	}

	/**
	 * Selects those of the specified elements that are available in the list model.
	 * @param elements The elements to be selected.
	 * @param shouldScroll If true, the first selected element is scrolled into view.
	 * @return True if at least one of the specified elements is not available in the list model.
	 */
	public boolean setSelected(List<T> elements, boolean shouldScroll) {
		boolean changed = false;
		// Elements that are not in the model are skipped. An empty element list clears the
		// selection.
		List<Integer> selected = new ArrayList<Integer>();
		DefaultListModel<T> model = (DefaultListModel<T>) list.getModel();
		for (T t : elements) {
			int index = model.indexOf(t);
			if (index != -1) {
				selected.add(Integer.valueOf(index));
			} else {
				changed = true;
			}
		}
		list.setSelectedIndices(ArrayUtils.toIntArray(selected));
		if (shouldScroll && !selected.isEmpty()) {
			// Scrolls to the first element in the order given, which is not necessarily the lowest
			// row.
			list.ensureIndexIsVisible(selected.get(0)); // Ensures the first element is visible.
		}
		// The owner is called here as well as by the selection listener. It is also called when
		// nothing was found, so it may receive selectorChanged more than once per call.
		owner.selectorChanged();
		return changed;
	}

	public void setSelectionMode(int selectionMode) {
		list.setSelectionMode(selectionMode);
	}
	
	/* Accessor methods. */
	
	public GVLabel getHeaderComponent() {
		return headerLabel;
	}
	
	public GVMutableList<T> getList() {
		return list;
	}

	public int getRowHeight() {
		return list.getFixedCellHeight();
	}

	public void setRowHeight(int height) {
		list.setFixedCellHeight(height);
	}

	/* Modifier methods. */
	
	public void setHeaderCaption(String headerCaption) {
		headerLabel.setText(headerCaption);
	}
	
	public void setHeaderHorizontalAlignment(int horizontalAlignment) {
		headerLabel.setHorizontalAlignment(horizontalAlignment);		
	}

	public void setListCellRenderer(FormatterListCellRenderer<T> renderer) {
	    this.highlightListCellRenderer.setRenderer(renderer);
	}
	
	public FormatterListCellRenderer<T> getListCellRenderer() {
		return this.highlightListCellRenderer.getRenderer();
	}
	
	public void setListCellEditor(ListCellEditor editor) {
		list.setListCellEditor(editor);
	}
	
	public void setWidthStrategy(WidthStrategy widthStrategy) {
		list.setWidthStrategy(widthStrategy);
	}

	public void setFixedWidth(int width) {
		list.setFixedWidth(width);
	}
	
	public int getFixedWidth() {
		return list.getFixedWidth();
	}

	public void setAlternateRowColor(Color alternateRowColor) {
		list.setAlternateRowColor(alternateRowColor);
	}

	public void setNoContentText(String noContentText) {
		noContentLabel.setText(noContentText);
	}


	/* Overriden methods. */
	
	@Override
	public void addMouseListener(MouseListener l) {
		// Mouse listeners go to the inner list, so event coordinates are relative to the list. The
		// panel itself never receives them.
		list.addMouseListener(l);
	}
	
	@Override
	public void addMouseMotionListener(MouseMotionListener l) {
		list.addMouseMotionListener(l);
	}
	
	@Override
	public String getToolTipText(MouseEvent event) {
		return list.getToolTipText(event);
	}

	/* Implementation of Searchable */
	
	@Override
	public Index getIndex() {
		return list.getIndex();
	}

	@Override
	public int getTextCount() {
		return list.getTextCount();
	}

	@Override
	public String getText(int index) {
		return list.getText(index);
	}

	@Override
	public void setHighlightPattern(Pattern pattern) {
		list.setHighlightPattern(pattern);
	}

	@Override
	public int getSelectedPosition() {
		return list.getSelectedPosition();
	}

	@Override
	public void setSelectedPosition(int selectedPosition) {
		list.setSelectedPosition(selectedPosition);
	}
	
	public void setIndexableText(IndexableText<T> indexableText) {
		list.setIndexableText(indexableText);
	}

	public int[] getSelectedRow() {
		return list.getSelectedIndices();
	}

	/**
	 * Unlike setSelected, the row methods do not call the owner directly. The owner only hears
	 * about the change through the selection listener.
	 */
	public void setSelectdRows(int[] rowIndices) {
		list.setSelectedIndices(rowIndices);
	}

	public void setSelectedRows(int[] rowIndices, boolean shouldScroll) {
		list.setSelectedIndices(rowIndices);
		if (shouldScroll && rowIndices.length > 0) {
			// Scrolls to the last index in the array, whereas setSelected scrolls to the first.
			list.ensureIndexIsVisible(rowIndices[rowIndices.length-1]);
		}
	}

	public void setSelectionModel(ListSelectionModel selectionModel) {
		list.setSelectionModel(selectionModel);
	}

	public void setSelectionBackground(Color selectionBackground) {
		list.setSelectionBackground(selectionBackground);
	}

}
