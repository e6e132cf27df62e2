package client.export.image;

import client.component.GVTextField;

import javax.swing.text.AbstractDocument;

/**
 * Text field accepting only a decimal number optionally followed by '%'.
 */
public class PercentageTextField extends GVTextField {

    private static final long serialVersionUID = 1L;

    public PercentageTextField(String text) {
	// The pattern below also matches empty text, a lone '.' and a lone '%'.
	super(text);
	((AbstractDocument) getDocument()).setDocumentFilter(new IntTextField.PatternFilter("\\d*(\\.\\d*)?%?"));
    }
}
