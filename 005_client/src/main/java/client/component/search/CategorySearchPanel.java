/*
 * Toolbar panel with a find field, previous, next and select-all buttons, and a match count label.
 * It turns the typed text into a regex Pattern and sends it as a SearchChangeEvent to each
 * registered SearchListener. Whatever performs the search reports back through setMatchCount and
 * setPosition, which set the buttons' enabled state, the field colour and the "n of m" text. Edits
 * fire TEXT, Enter and the next button fire NEXT, the previous button fires PREVIOUS, and
 * highlight() fires HIGHLIGHT.
 */
package client.component.search;

import client.base.GVResources;
import client.component.GVTextField;
import client.component.GVToolBarButton;
import client.constant.ColorConstants;
import client.toolbar.ToolBarPanel;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import javax.swing.JLabel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import util.StringUtils;

public class CategorySearchPanel extends ToolBarPanel implements SearchFeedback {

	private static final long serialVersionUID = 1L;
	/**
	 * Text shorter than this after trimming produces a null pattern, and the field is not coloured
	 * as a failed search.
	 */
	private static final int MIN_SEARCH_CHARACTERS = 3;

	private final GVTextField categoryTextField;

	private final JLabel countLabel;
	private final GVToolBarButton previousButton;
	private final GVToolBarButton nextButton;
	private final GVToolBarButton selectMatchesButton;

	/**
	 * The last count and position are cached so that setEnabled(true) can redraw the buttons and
	 * the label from them.
	 */
	private int count;
	private int position;

	private final List<SearchListener> searchListeners;

	/**
	 * Shows or hides the find and count labels together and always hides the select-all button.
	 */
	public CategorySearchPanel(boolean showLabels) {
		this(showLabels, showLabels, false);
	}

	public CategorySearchPanel(boolean showFindLabel, boolean showCountLabel, boolean showSelectButton) {
		JLabel findLabel = new JLabel("Find:");
		add(findLabel);
		findLabel.setVisible(showFindLabel);

		categoryTextField = new GVTextField();
		findLabel.setLabelFor(categoryTextField);
		categoryTextField.setHint("Find keywords");
		findLabel.setLabelFor(categoryTextField);
		categoryTextField.setColumns(10);
		// Each insert, removal or attribute change fires TEXT with the whole current text, so
		// listeners get a new pattern on every keystroke.
		categoryTextField.getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void changedUpdate(DocumentEvent e) {
				fireSearchChangeEvent(categoryTextField.getText(), SearchChangeEventType.TEXT);
			}

			@Override
			public void insertUpdate(DocumentEvent e) {
				fireSearchChangeEvent(categoryTextField.getText(), SearchChangeEventType.TEXT);
			}

			@Override
			public void removeUpdate(DocumentEvent e) {
				fireSearchChangeEvent(categoryTextField.getText(), SearchChangeEventType.TEXT);
			}
		});
		// Shared by Enter in the field and by the next button. It passes null text, so NEXT and
		// PREVIOUS events carry a null pattern, and listeners must keep the pattern from the last
		// TEXT event.
		ActionListener nextActionListener = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				fireSearchChangeEvent(null, SearchChangeEventType.NEXT);
			}
		};
		categoryTextField.addActionListener(nextActionListener);
		add(categoryTextField);

		previousButton = new GVToolBarButton(null, GVResources.getImageIcon("/client/resource/icon/previous.png")); //$NON-NLS-1$
		// The navigation buttons start disabled until setMatchCount reports at least one match.
		previousButton.setEnabled(false);
		previousButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				fireSearchChangeEvent(null, SearchChangeEventType.PREVIOUS);
			}
		});
		add(previousButton);

		nextButton = new GVToolBarButton(null, GVResources.getImageIcon("/client/resource/icon/next.png")); //$NON-NLS-1$
		nextButton.setEnabled(false);
		nextButton.addActionListener(nextActionListener);
		add(nextButton);

		selectMatchesButton = new GVToolBarButton(null,
				GVResources.getImageIcon("/client/resource/icon/tick.png")); //$NON-NLS-1$
		selectMatchesButton.setToolTipText("Select all matching categories");
		selectMatchesButton.setEnabled(false);
		add(selectMatchesButton);
		selectMatchesButton.setVisible(showSelectButton);

		countLabel = new JLabel();
		add(countLabel);
		countLabel.setVisible(showCountLabel);

		searchListeners = new ArrayList<SearchListener>();
	}

	public void setColumns(int columns) {
		categoryTextField.setColumns(columns);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		categoryTextField.setEnabled(enabled);
		nextButton.setEnabled(enabled);
		previousButton.setEnabled(enabled);
		selectMatchesButton.setEnabled(enabled);
		// All buttons were just enabled, so setMatchCount re-derives them from the cached count
		// and turns them off again when there are no matches. Disabling the panel clears the label
		// instead.
		if (enabled) {
			setMatchCount(count);
			setPosition(position);
		} else {
			countLabel.setText(""); //$NON-NLS-1$
		}
	}

	public void addSearchListener(SearchListener searchListener) {
		searchListeners.add(searchListener);
	}

	public void addSelectAllMatchesListener(ActionListener actionListener) {
		selectMatchesButton.addActionListener(actionListener);
	}

	/**
	 * Example: "  a\tb " becomes "a b", quoted as a literal, so regex characters in the input
	 * match only themselves.
	 */
	private String convertToPattern(String text) {

		// escape special characters and replace all white space characters with
		// a space
		text = text.trim().replaceAll("\\s", " ");

		return Pattern.quote(text);
	}

	/**
	 * One pattern is built per event and shared by all listeners, which are called in the order
	 * they were added.
	 */
	private void fireSearchChangeEvent(String text, SearchChangeEventType eventType) {
		Pattern pattern = getPattern(text);
		SearchChangeEvent e = new SearchChangeEvent(this, pattern, eventType);
		for (SearchListener listener : searchListeners) {
			listener.searchChanged(e);
		}
	}

	/**
	 * Example: "ab " trims to 2 characters and gives null. Quoted text is matched literally and
	 * case-sensitively, because UNICODE_CASE alone does not ignore case. Other text first loses
	 * shell wildcards and is then matched ignoring case.
	 */
	private Pattern getPattern(String text) {
		Pattern pattern = null;
		if (text != null && text.trim().length() >= MIN_SEARCH_CHARACTERS) {
			if (StringUtils.isQuoted(text)) {
				text = StringUtils.unQuote(text);
				pattern = Pattern.compile(Pattern.quote(text), Pattern.UNICODE_CASE);
			} else {
				text = StringUtils.removeShellWildcards(text);
				pattern = Pattern.compile(convertToPattern(text),
						Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
			}
		}
		return pattern;
	}

	@Override
	public void setMatchCount(int count) {
		this.count = count;
		boolean hasMatches = count > 0;
		previousButton.setEnabled(hasMatches);
		nextButton.setEnabled(hasMatches);
		selectMatchesButton.setEnabled(hasMatches);

		String text = categoryTextField.getText();
		if (hasMatches) {
			categoryTextField.setBackground(Color.WHITE);
		} else if (text != null && text.trim().length() >= MIN_SEARCH_CHARACTERS) {
			categoryTextField.setBackground(ColorConstants.COLOR_RED_LIGHT);
			countLabel.setText("0 of 0");
		} else {
			categoryTextField.setBackground(Color.WHITE);
			countLabel.setText(""); //$NON-NLS-1$
		}
	}

	@Override
	public void setPosition(int position) {
		this.position = position;
		if (count > 0) {
			countLabel.setText(position + 1 + " of " + count);
		}
	}

	public void search() {
		fireSearchChangeEvent(categoryTextField.getText(), SearchChangeEventType.TEXT);
	}

	public void highlight() {
		fireSearchChangeEvent(categoryTextField.getText(), SearchChangeEventType.HIGHLIGHT);
	}

	/**
	 * Clears the buttons and the label as if nothing matched, while keeping the typed text.
	 */
	public void reset() {
		setMatchCount(0);
		setPosition(0);
	}

	public void setText(String text) {
		categoryTextField.setText(text);
	}

	public void requestInitialFocus() {
		categoryTextField.requestFocus();
	}

}
