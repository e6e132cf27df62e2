/*
 * Panel with a text field and a button. Pressing Enter in the field or clicking the button splits
 * the text into gene terms, checks their number against the gene selection limit from the data
 * service, and starts an exact caption search for them.
 */
package client.component;

import client.base.Genevestigator;
import client.component.searchtype.SearchTypes;
import client.genelsearch.GenelSearchParameters;
import client.genelsearch.QuickSearch;
import client.util.LimitUtils;

import java.util.List;

import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

import util.StringUtils;

/**
 * Field for typing gene identifiers; searching creates a new gene selection from the genes found.
 */
public class QuickSearchPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private static final String DELIMITERS = " ,;\t\n\r";

	private final Genevestigator genevestigator;
	private final GVTextField textField;

	public QuickSearchPanel(Genevestigator genevestigator) {
		super(new MigLayout("insets 0, fillx", "[grow][]", "[c]"));
		this.genevestigator = genevestigator;

		textField = new GVTextField();
		textField.setHint("Quick search: gene names or IDs");
		textField.setToolTipText("Creates a new gene selection from the genes entered, separated by spaces or commas");
		GVButton searchButton = new GVButton("Search");

		textField.addActionListener(e -> search());
		searchButton.addActionListener(e -> search());

		add(textField, "growx");
		add(searchButton);
	}

	private void search() {
		// Terms are separated by spaces, commas, semicolons, tabs or line breaks.
		List<String> searchTerms = StringUtils.parseAsList(textField.getText(), DELIMITERS);
		// Empty or blank input starts nothing.
		if (searchTerms.isEmpty()) {
			return;
		}
		int limit = genevestigator.getDataService().getLimitGeneSelection();
		// Example: with a limit of 50, entering 51 terms shows the limit message and keeps the
		// text so it can be shortened.
		if (searchTerms.size() > limit) {
			LimitUtils.showGenelSelectionLimitExceededMessage(genevestigator, String.format(
					"The number of genes entered exceeds the limit granted by your current license: %s gene(s)", limit));
			return;
		}
		GenelSearchParameters parameters = new GenelSearchParameters(null, null, searchTerms, SearchTypes.CAPTION_EXACT,
				null);
		new QuickSearch(genevestigator, parameters).execute();
		// The field is cleared only after a search has been started.
		textField.setText("");
	}
}
