/*
 * Lets the user enter gene search terms one per line, pick a search type and organism, or open a
 * predefined gene set. It fills in the build, layout and listener hooks of
 * AbstractGenelSearchDialog and uses its shared fields: organismPanel, geneListScrollPane,
 * contentPanel, okButton, selectionNamePanel and genelSelectionLimit. Each edit of the text area
 * re-counts the parsed terms and updates the counter, the validation message and the OK button.
 * Changing the organism refreshes the gene-set button and the help examples.
 */
package client.component.dialog;

import client.base.Genevestigator;
import client.component.GVButton;
import client.component.GVTextArea;
import client.component.searchtype.SearchTypeComboBox;
import client.constant.FontConstants;
import client.dsl.DataService;
import client.util.SystemUtils;

import constant.SearchType;

import domain.mapping.GenelType;
import domain.organism.Organism;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

import util.StringUtils;

public class GenelSearchDialog extends AbstractGenelSearchDialog {


	private static final long serialVersionUID = 1L;
	/**
	 * The action command the predefined-set button sends to DialogActionListener.
	 */
	public static final String COMMAND_GENESET_BY_COLLECTION = "GENESET_BY_COLLECTION";
	private static final String TEXT_SEARCH_LABEL = "CREATE NEW GENE SELECTION";
	private static final String TEXT_PREDEFINED_SET_LABEL = "CHOOSE PREDEFINED GENE SET";
	private static final String TEXT_HELP = "<html>In its figures, Genevestigator displays expression values from probes, "
		+ "because these are the real physical entities that were measured on the microarrays. "
		+ "However, you can enter gene identifiers in a variety of formats, and Genevestigator will search "
		+ "for probe IDs that represent these genes on the microarrays.</p>"
		+ "<p>For the selected Organism, the following gene identifier formats are available:</p><p>";
	/**
	 * %s is replaced with the selection limit.
	 */
	private static final String VALIDATION_LIMIT_EXCEEDED = "<html>More search terms are entered than allowed.<br>"
		+ "Please enter at most %s search terms.</html>";

	/**
	 * Appended after "gap " for the combo box, giving its left, right, top and bottom gaps.
	 */
	private static final String GAP_SEARCHTYPE_COMBOBOX = SystemUtils.isMacOS() ? "5 10 5 5" : "0 5 0 0";

	private JSeparator searchSeparator;
	private JLabel searchlabel;
	private JLabel searchTypeLabel;
	private SearchTypeComboBox searchTypeComboBox;
	private GVTextArea searchTermTextArea;

	JSeparator predefinedSetSeparator;
	private JLabel predefinedSetlabel;
	private GVButton genelSetButton;


	public GenelSearchDialog(
			JComponent component,
			Genevestigator genevestigator) {
		super(component, genevestigator, "Gene Selection");
	}


	@Override
	protected void initComponents() {
		super.initComponents();

		searchSeparator = new JSeparator(SwingConstants.HORIZONTAL);
		searchlabel = new JLabel(TEXT_SEARCH_LABEL);
		searchlabel.setFont(FontConstants.ARIAL14_BOLD);
		searchTypeLabel = new JLabel("Search:");
		searchTypeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		searchTypeComboBox = new SearchTypeComboBox(false, false);
		searchTermTextArea = new GVTextArea();
		geneListScrollPane.setViewportView(searchTermTextArea);

		predefinedSetSeparator = new JSeparator(SwingConstants.HORIZONTAL);
		predefinedSetlabel = new JLabel(TEXT_PREDEFINED_SET_LABEL);
		predefinedSetlabel.setFont(FontConstants.ARIAL14_BOLD);

		genelSetButton = new GVButton("Select gene set from gene set collection");
		genelSetButton.setActionCommand(COMMAND_GENESET_BY_COLLECTION);

		// The section headings, their separators and the gene-set button appear only when some
		// organism has a non-empty collection. The minimum height grows from 400 to 460 to make
		// room for them.
		boolean hasUserGenelsets = hasUserGenesets();
		searchSeparator.setVisible(hasUserGenelsets);
		searchlabel.setVisible(hasUserGenelsets);
		predefinedSetSeparator.setVisible(hasUserGenelsets);
		predefinedSetlabel.setVisible(hasUserGenelsets);
		genelSetButton.setVisible(hasUserGenelsets);

		setMinimumSize(new Dimension(440, hasUserGenelsets ? 460 : 400));
	}

	/**
	 * Returns true at the first organism with a non-empty list and false for an empty organism
	 * list. The map must hold a list for every organism from getOrganisms, because a missing entry
	 * makes isEmpty fail.
	 */
	private boolean hasUserGenesets() {
		DataService dataService = genevestigator.getDataService();
		Map<Organism, List<GenelType>> genelTypesByOrganism = dataService.getGenelSetCollectionGenelTypesByOrganism();
		List<Organism> organisms = dataService.getOrganisms();
		for(Organism organism : organisms) {
			List<GenelType> genelTypes = genelTypesByOrganism.get(organism);
			if(!genelTypes.isEmpty()) {
				return true;
			}
		}
		return false;
	}

	@Override
	protected void layoutComponents() {
		// hidemode 3 lets hidden components take no space. wrap 2 starts a new row after every two
		// cells, and column 0 is fixed at 135 px for the labels.
		contentPanel.setLayout(
				new MigLayout(
						"hidemode 3, insets 5 0 0 0, wrap 2, gap 0 0 5 0",
						"[l,135!][l]",
						"[c]"));
		contentPanel.add(organismPanel, "spanx 2, growx, gapright 5");
		contentPanel.add(searchSeparator, "spanx 2, growx, gaptop 5, gapbottom 5");
		// The explicit wrap ends the row after the label, leaving column 1 of that row empty.
		contentPanel.add(searchlabel, "gapleft 5, gapbottom 5, wrap");
		contentPanel.add(searchTypeLabel, "right, gapright 5");
		contentPanel.add(searchTypeComboBox, "growx, gap " + GAP_SEARCHTYPE_COMBOBOX);
		contentPanel.add(geneListLabel, "right, gapright 5");
		contentPanel.add(geneListScrollPane, "push, grow, gapright 5");
		contentPanel.add(predefinedSetSeparator, "spanx 2, growx, gaptop 5, gapbottom 5");
		contentPanel.add(predefinedSetlabel, "gapleft 5, gapbottom 5");
		contentPanel.add(genelSetButton, "cell 1 8, growx, gapright 5");
		contentPanel.add(separator, "spanx 2, growx, gaptop 5, gapbottom 5");
		contentPanel.add(selectionNamePanel, "spanx 2, growx, gapright 5");
		contentPanel.add(validationMessageLabel,"span 2, gapleft 5, gapright 5");

		addContentPanel(contentPanel);

	}

	@Override
	protected void initListeners() {
		super.initListeners();

		// The button state and the examples both depend on the selected organism.
		organismPanel.addActionListener(
				new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						updateGenelSetButton();
						updateGenelExamples();
					}
				});

		// Every insert, removal or attribute change re-counts the terms.
		final DocumentListener d = new DocumentListener() {
			@Override
			public void insertUpdate(DocumentEvent e) {
				updateAliasCount();
			}
			@Override
			public void removeUpdate(DocumentEvent e) {
				updateAliasCount();
			}
			@Override
			public void changedUpdate(DocumentEvent e) {
				updateAliasCount();
			}
		};
		searchTermTextArea.getDocument().addDocumentListener(d);

		genelSetButton.addActionListener(new DialogActionListener());

		// Run once at start so the button, the help text and the counter match the initial state
		// before any event.
		updateGenelSetButton();
		updateGenelExamples();
		updateAliasCount();

	}

	/**
	 * Appends one bullet line per example to TEXT_HELP. Examples ["A", "B"] give TEXT_HELP +
	 * "&#8226; A<br>&#8226; B<br>", and no examples leave the bare help text.
	 */
	private void updateGenelExamples() {
		Organism organism = getOrganism();
		List<String> examples = genevestigator.getDataService().getAliasExamples(organism);
		String text = TEXT_HELP;
		for (int i = 0; i < examples.size(); i++){
			text += "&#8226; ";
			text += examples.get(i);
			text += "<br>";
		}
		setHelpText(text);

	}

	private void updateGenelSetButton() {
		Map<Organism, List<GenelType>> genelTypesByOrganism = genevestigator.getDataService().getGenelSetCollectionGenelTypesByOrganism();
		// As in hasUserGenesets, the map needs an entry for the selected organism.
		List<GenelType> genelTypes = genelTypesByOrganism.get(organismPanel.getSelected());

		genelSetButton.setEnabled(!genelTypes.isEmpty());
	}

	private void updateAliasCount() {
		// Deferred to the event thread, so the count reads the text after the current change. With
		// a limit of 500, 0 terms disable OK and show no message; 501 terms disable OK and show
		// the limit message.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				int numAliases = getSearchTerms().size();
				selectionNamePanel.setCounterLabel(
						StringUtils.getHTML("<b>" + Integer.toString(numAliases) + "</b>"));
				validationMessageLabel.setText(
						getValidationMessage(numAliases, genelSelectionLimit));
				okButton.setEnabled(0 < numAliases && numAliases <= genelSelectionLimit);
			}
		});
	}

	/**
	 * Returns an empty string within the limit, so the label is cleared.
	 */
	public String getValidationMessage(int numAliases, int limit) {
		if (numAliases > limit){
			return String.format(VALIDATION_LIMIT_EXCEEDED, limit);
		} else {
			return "";
		}
	}


	@Override
	public void clearGenels() {
		searchTermTextArea.setText("");
	}

	@Override
	public List<String> getSearchTerms() {
		// Splits on LF, CR, NEL, the Unicode line separator and the Unicode paragraph separator.
		// The count is whatever parseAsList returns for that split.
		return StringUtils.parseAsList(searchTermTextArea.getText(), "\n\r\u0085\u2028\u2029");
	}

	@Override
	public void setSearchTerms(List<String> searchTerms) {
		// Puts each term on its own line, ending with a newline.
		final StringBuilder stringBuilder = new StringBuilder();
		for (String searchTerm : searchTerms) {
			stringBuilder.append(searchTerm);
			stringBuilder.append("\n");
		}
		// The text is set later on the event thread, so getSearchTerms called right after this may
		// still return the old terms. The new text fires the document listener, which updates the
		// count.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				searchTermTextArea.setText(stringBuilder.toString());
			}
		});
	}

	@Override
	public void setSearchType(SearchType searchType) {
		searchTypeComboBox.setSearchType(searchType);
	}

	@Override
	public SearchType getSearchType() {
		return searchTypeComboBox.getSearchType();
	}

	@Override
	public int getMinGenels() {
		return 1;
	}

}
