package client.chart.selector;

import client.component.GVList;
import client.component.search.HighlightListCellRenderer;
import client.component.search.Searchable;
import client.component.search.index.Index;
import client.constant.FontConstants;
import client.formatter.Formatter;
import client.renderer.formatter.PlainFormatterListCellRenderer;
import client.renderer.formatter.RotatedPlainFormatterListCellRenderer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Class to show a list of elements. Also allows to select one these elements.
 * Can be layouted in various ways.
 * 
 *
 * @param <T> Type of the objects which are shown in this list.
 */
public class SearchableXDecoratorSelector<T> extends XDecoratorSelector<List<T>> implements Searchable {
	/** serialVersionUID for serializable classes. */
	private static final long serialVersionUID = 1L;

	/** Constant for using only one row in {@link #list}. */
	private static final int NUM_ROWS_1 = 1;
	/** Constant for using two rows in {@link #list}. */
	private static final int NUM_ROWS_2 = 2;

	/** List component. */
	private GVList<T> list;

	/** List of selected measures/values/fields. */
	private List<T> selected;

	/**
	 * @param formatter Formatter used to format the objects in the list.
	 * 
 	 * @see #SearchableXDecoratorSelector(Formatter, boolean, boolean,
	 *      SearchableXDecoratorSelectorLayout)
	 */
	public SearchableXDecoratorSelector(final Formatter<T> formatter) {
		this(formatter, false, false, SearchableXDecoratorSelectorLayout.HORIZONTAL_TWO_ROWS);
	}

	/**
	 * Constructor.
	 * 
	 * @param formatter    Formatter used to format the objects in the list.
	 * @param selectable   If <code>true</code> objects in the list are selectable.
	 * @param multiSelect  If <code>true</code> the list allows to select multiple
	 *                     elements. If <code>false</code> only one element can be
	 *                     selected at a time.
	 * @param layoutOption Layout for the list.
	 */
	public SearchableXDecoratorSelector(final Formatter<T> formatter, final boolean selectable,
			final boolean multiSelect, final SearchableXDecoratorSelectorLayout layoutOption) {
		super();
		setLayout(new BorderLayout());

		list = new GVList<>();

		if (multiSelect) {
			list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		} else {
			list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		}
		list.setBackground(Color.WHITE);

		// Listener which highlights objects in the list which fit a given regex
		final HighlightListCellRenderer<T> highlightListCellRenderer = new HighlightListCellRenderer<>();

		switch (layoutOption) {
		case HORIZONTAL_TWO_ROWS:
			list.setLayoutOrientation(GVList.HORIZONTAL_WRAP);
			list.setVisibleRowCount(NUM_ROWS_2);
			highlightListCellRenderer.setRenderer(new PlainFormatterListCellRenderer<T>(formatter));
			break;
		case HORIZONTAL_ONE_ROW_ROTATED:
			list.setLayoutOrientation(GVList.HORIZONTAL_WRAP);
			list.setVisibleRowCount(NUM_ROWS_1);
			highlightListCellRenderer.setRenderer(new RotatedPlainFormatterListCellRenderer<T>(formatter));
			highlightListCellRenderer.setRotated(true);
			break;
		case VERTICAL_ONE_COLUMN:
			list.setLayoutOrientation(GVList.VERTICAL);
			highlightListCellRenderer.setRenderer(new PlainFormatterListCellRenderer<T>(formatter));
		}
		list.setCellRenderer(highlightListCellRenderer);

		final ListSelectionListener cellSelectionListener = new ListSelectionListener() {
			@Override
			public void valueChanged(final ListSelectionEvent e) {
				if (e.getValueIsAdjusting() == false) {
					if (isEventFiringEnabled() && list.getSelectedValue() != null
							&& list.getSelectedValuesList() != selected) {
						selected = list.getSelectedValuesList();
						fireSelectorChanged();
					}
				}
			}
		};
		list.getSelectionModel().addListSelectionListener(cellSelectionListener);
		list.setFont(FontConstants.DIALOG10);

		list.setEnabled(selectable);
		list.setBorder(BorderFactory.createEmptyBorder());
		add(list, BorderLayout.WEST);
	}

	@Override
	public List<T> getSelected() {
		return selected;
	}

	@Override
	public void setSelected(final List<T> selected) {
		setSelected(selected, false);
	}

	public int getMinSelectedIndex() {
		return list.getSelectedIndex();
	}

	public int[] getSelectedIndices() {
		return list.getSelectedIndices();
	}

	public void setSelectedIndices(final int[] selectedIndices) {
		list.setSelectedIndices(selectedIndices);
	}

	@Override
	public boolean setSelected(final List<T> selected, final boolean shouldScroll) {
		setEventFiringEnabled(false);
		boolean found = true;
		int[] selIndices = new int[selected == null ? 0 : selected.size()];

		int arrayIndex = 0;
		final ListModel<T> listModel = list.getModel();

		if (selected != null) {
			for (final T item : selected) {
				for (int i = 0; i < listModel.getSize(); i++) {
					if (listModel.getElementAt(i).equals(item)) {
						selIndices[arrayIndex++] = i;
						break;
					}
				}
			}
		}
		// Drop unused slots of items not contained in the model
		selIndices = Arrays.copyOf(selIndices, arrayIndex);

		found = Arrays.equals(list.getSelectedIndices(), selIndices);

		list.setSelectedIndices(selIndices);

		this.selected = selected;
		setEventFiringEnabled(true);
		return !found;
	}

	@Override
	public void clearSelection() {
		setEventFiringEnabled(false);
		list.clearSelection();
		this.selected = null;
		setEventFiringEnabled(true);
	}

	/**
	 * @return A list of all elements in the list's model, or <code>null</code> if
	 *         list has no model.
	 */
	public List<T> getDisplayedElements() {
		final ListModel<T> model = list.getModel();
		if (model != null) {
			final List<?> displayedElements = Arrays.asList(((DefaultListModel<?>) model).toArray());
			return (List<T>) displayedElements;
		}
		return null;
	}

	/**
	 * Updates the list so that it displays the objects given with the argument.
	 * 
	 * @param model List model which contains the objects to be displayed.
	 */
	public void updateModel(final ListModel<T> model) {
		setEventFiringEnabled(false);
		this.selected = null;
		list.setModel(model);
		setEventFiringEnabled(true);
	}

	/**
	 * Converts given list into a list data model to serve as data for the
	 * {@link #list} component.
	 * 
	 * @param measures List of objects (measure names, fields, etc.) to display.
	 */
	public void updateModel(final List<T> measures) {
		final DefaultListModel<T> defaultListModel = new DefaultListModel<>();
		for (final T item : measures) {
			defaultListModel.addElement(item);
		}
		updateModel(defaultListModel);
	}

	@Override
	public Index getIndex() {
		return list.getIndex();
	}

	@Override
	public int getTextCount() {
		return list.getTextCount();
	}

	@Override
	public String getText(final int index) {
		return list.getText(index);
	}

	@Override
	public void setHighlightPattern(final Pattern pattern) {
		list.setHighlightPattern(pattern);
	}

	@Override
	public int getSelectedPosition() {
		return list.getSelectedPosition();
	}

	@Override
	public void setSelectedPosition(final int i) {
		list.setSelectedPosition(i);
	}
}
