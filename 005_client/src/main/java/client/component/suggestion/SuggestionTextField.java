package client.component.suggestion;

import client.component.GVTextField;

import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ComboBoxEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.plaf.basic.BasicComboBoxEditor;
import javax.swing.plaf.synth.SynthComboBoxUI;
import javax.swing.text.Document;

/**
 * A text field that provides suggestions that get immediately displayed in a drop down list.
 * 
 */
public class SuggestionTextField extends JComboBox<String> implements SuggestionConsumer {

	private final static String INPUT_ENTER_HIT = "enter-hit";

	private final SuggestionComboBoxModel model;
	private final GVTextField textField;

	private boolean suggestionsEnabled = true;

	public SuggestionTextField(List<String> dictionary) {
		this(new DefaultSuggestionProducer(dictionary));
	}

	public SuggestionTextField(SuggestionProducer suggestionProducer) {
		super(new SuggestionComboBoxModel());
		// The cast holds because the constructor passes a SuggestionComboBoxModel to super.
		this.model = (SuggestionComboBoxModel) getModel();

		setEditable(true);

		// The cast relies on SynthComboBoxEditor, which updateUI installs during construction,
		// creating a GVTextField.
		textField = (GVTextField) getEditor().getEditorComponent();
		Document document = textField.getDocument();

		// Add a document listener to the underlying text field
		document.addDocumentListener(new DocumentListener() {

			@Override
			public void removeUpdate(DocumentEvent e) {
				updateSuggestions();
			}

			@Override
			public void insertUpdate(DocumentEvent e) {
				updateSuggestions();
			}

			@Override
			public void changedUpdate(DocumentEvent e) {
				updateSuggestions();
			}

			/**
			 * Gets the suggestions based on the text field content and updates the drop down list.
			 * When the user selects a proposal from the list, the model fires an {@link DocumentEvent} when updating the text field.
			 */
			protected void updateSuggestions() {

				// Swing forbids changing a document from inside its own listener. Updating the
				// model can write the editor text, so the work runs after the notification.
				SwingUtilities.invokeLater(new Runnable() {

					@Override
					public void run() {
						String text = textField.getText();

						// Text equal to the selected suggestion comes from picking an entry in the
						// list. Skipping it stops a pick from starting a new query.
						if (!isSelectedText(text) && suggestionsEnabled) {
							suggestionProducer.produce(text, SuggestionTextField.this);
						}
					}
				});

			}

		});

		// Intercepts the ENTER key typing
		textField.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), INPUT_ENTER_HIT);
	}

	/**
	 * Allows to temporarily disable the auto completion
	 */
	public void setSuggestionsEnabled(boolean enabled) {
		this.suggestionsEnabled = enabled;
	}

	/**
	 * Sets the suggestions proposal list.
	 * 
	 * @param suggestions the list of the new suggestions.
	 */
	@Override
	public void setSuggestions(List<String> suggestions) {
		// When the component is no showing, there is no need to update the suggestions
		if (!isShowing()) {
			// Suggestions that arrive while the field is hidden are discarded, not kept for later.
			return;
		}

		// Update the suggestions list. This updates the drop down list - the combo box model.
		model.update(suggestions);

		// Make visible the dropdown list, if there are suggestions.
		int numSuggestions = suggestions.size();
		// The popup is as tall as the list, for example 6 rows for 6 suggestions. An empty list
		// hides it.
		setMaximumRowCount(numSuggestions);
		setPopupVisible(numSuggestions > 0);
	}

	/**
	 * Gets the text field's text.
	 * 
	 * @return the text field's text.
	 */
	public String getText() {
		return textField.getText();
	}

	/**
	 * Gets the document of the text field.
	 * 
	 * @return the document of the text field.
	 */
	public Document getDocument() {
		return textField.getDocument();
	}

	/**
	 * Adds an action to invoke when enter is hit in the text field.
	 * 
	 * @param action the action to perform
	 */
	public void setEnterHitAction(Action action) {
		textField.getActionMap().put(INPUT_ENTER_HIT, action);
	}

	/**
	 * Sets the text field's hint text.
	 * 
	 * @param hint the hint text
	 */
	public void setHint(String hint) {
		textField.setHint(hint);
	}

	/**
	 * Sets the text field's margin.
	 */
	public void setMargin(Insets insets) {
		textField.setMargin(insets);
	}

	/**
	 * Overrides UI to remove the arrow button and align the editor to the whole size of the list item.
	 */
	@Override
	public void updateUI() {
		// updateUI also runs on look-and-feel changes, so the custom UI is reapplied each time.
		super.updateUI();

		setUI(new SynthComboBoxUI() {

			@Override
			protected JButton createArrowButton() {
				JButton arrowButton = new JButton();
				arrowButton.setBorder(BorderFactory.createEmptyBorder(1, 0, 2, 1));
				// A hidden button is returned instead of none, so no arrow is shown.
				arrowButton.setVisible(false);
				return arrowButton;
			}

			@Override
			protected ComboBoxEditor createEditor() {
				return new SynthComboBoxEditor();
			}
		});
	}

	private static class SynthComboBoxEditor extends BasicComboBoxEditor.UIResource {
		/**
		 * This method creates the editor component.
		 */
		@Override
		public JTextField createEditorComponent() {
			GVTextField f = new GVTextField("");
			// Uses the same component name as the basic editor, so styles keyed on it still apply.
			f.setName("ComboBox.textField");
			return f;
		}
	}

	/**
	 * Test, if the text belongs to a selected data from the drop down list.
	 * 
	 * @param text a non null string
	 * @return true, if this is the selected element
	 */
	private boolean isSelectedText(String text) {
		String selected = (String) model.getSelectedItem();
		// text is non-null, so a null selection simply yields false.
		return text.equals(selected);
	}
}
