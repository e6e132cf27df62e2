package client.component.searchtype;

import constant.SearchType;
import constant.SearchType.Field;
import constant.SearchType.Mode;

import java.util.EnumSet;

/**
 * The search types offered for gene searches.
 */
public class SearchTypes {

	/** Gene identifiers and their synonyms, matched exactly. */
	public static final SearchType CAPTION_EXACT = new SearchType(Mode.EXACT, EnumSet.of(Field.CAPTION));

	/** Gene identifiers and their synonyms starting with the search term. */
	public static final SearchType CAPTION_STARTS_WITH = new SearchType(Mode.STARTS_WITH, EnumSet.of(Field.CAPTION));

	/** Gene identifiers and their synonyms containing the search term. */
	public static final SearchType CAPTION_CONTAINS = new SearchType(Mode.CONTAINS, EnumSet.of(Field.CAPTION));

	/** Gene descriptions containing the search term. */
	public static final SearchType DESCRIPTION_CONTAINS = new SearchType(Mode.CONTAINS, EnumSet.of(Field.DESCRIPTION));

	private SearchTypes() {
	}

	/** Returns the text shown for the search type. */
	public static String getCaption(SearchType searchType) {
		String fields = searchType.getFields().contains(Field.DESCRIPTION) ? "description" : "gene identifier";
		switch (searchType.getMode()) {
			case STARTS_WITH:
				return fields + " starts with";
			case CONTAINS:
				return fields + " contains";
			default:
				return fields + " is";
		}
	}
}
