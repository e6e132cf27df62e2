/*
 * Limits a text field to digits with a document filter that checks each insert and replace against
 * the regex \d*, which also accepts empty text and leading zeros. The filter builds the text the
 * document would hold after the edit. It passes the edit on only if that whole text matches, and
 * otherwise drops it without notice.
 */
package client.export.image;

import client.component.GVTextField;

import java.util.regex.Pattern;

import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * Text field accepting only a non-negative integer.
 */
public class IntTextField extends GVTextField {

    private static final long serialVersionUID = 1L;

    public IntTextField(String text) {
	// The given text is set before the filter is installed, so it is not checked against the
	// pattern.
	super(text);
	((AbstractDocument) getDocument()).setDocumentFilter(new PatternFilter("\\d*"));
    }

    /**
     * Refuses any edit after which the whole text would not match the pattern.
     */
    static class PatternFilter extends DocumentFilter {
	private final Pattern pattern;

	PatternFilter(String regex) {
	    pattern = Pattern.compile(regex);
	}

	@Override
	public void insertString(FilterBypass fb, int offset, String string, AttributeSet attr)
		throws BadLocationException {
	    // An insert is a replace of zero characters, so both paths share one check.
	    replace(fb, offset, 0, string, attr);
	}

	@Override
	public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs)
		throws BadLocationException {
	    String old = fb.getDocument().getText(0, fb.getDocument().getLength());
	    // Example: old "12", offset 1, length 0, text "a" gives "1a2", which fails and is dropped;
	    // a null text counts as a pure deletion.
	    String result = old.substring(0, offset) + (text == null ? "" : text) + old.substring(offset + length);
	    if (pattern.matcher(result).matches()) {
		fb.replace(offset, length, text, attrs);
	    }
	}
    }
}
