package client.component.searchtype;

import constant.SearchType;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

/**
 * Combo box choosing how gene search terms are matched.
 */
public class SearchTypeComboBox extends JComboBox<SearchType> {

	private static final long serialVersionUID = 1L;

	/**
	 * @param exactOnly whether to offer exact matches of gene identifiers only
	 * @param excludeDescriptions whether to leave out the search in gene descriptions
	 */
	public SearchTypeComboBox(boolean exactOnly, boolean excludeDescriptions) {
		addItem(SearchTypes.CAPTION_EXACT);
		if (!exactOnly) {
			addItem(SearchTypes.CAPTION_STARTS_WITH);
			addItem(SearchTypes.CAPTION_CONTAINS);
		}
		if (!excludeDescriptions) {
			addItem(SearchTypes.DESCRIPTION_CONTAINS);
		}
		setRenderer(new DefaultListCellRenderer() {
			private static final long serialVersionUID = 1L;

			@Override
			public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
					boolean cellHasFocus) {
				Object text = value instanceof SearchType ? SearchTypes.getCaption((SearchType) value) : value;
				return super.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
			}
		});
	}

	public SearchType getSearchType() {
		return (SearchType) getSelectedItem();
	}

	public void setSearchType(SearchType searchType) {
		setSelectedItem(searchType);
	}
}
