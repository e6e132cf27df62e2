/*
 * Checks that the integer and percentage fields refuse any edit whose resulting text is not of
 * their form, keeping the old text, and accept edits that are.
 */
package client.export.image;

import static org.junit.Assert.assertEquals;

import javax.swing.text.BadLocationException;

import org.junit.Test;

public class IntTextFieldTest {

	@Test
	public void intFieldRefusesEditsThatAreNoInteger() throws BadLocationException {
		IntTextField field = new IntTextField("640");
		// The inserted "x" and setText("1.5") are both refused without an exception, which leaves
		// "640"; appending "0" then gives "6400".
		field.getDocument().insertString(3, "x", null);
		field.setText("1.5");
		assertEquals("640", field.getText());
		field.getDocument().insertString(3, "0", null);
		assertEquals("6400", field.getText());
	}

	@Test
	public void percentageFieldTakesDecimalsWithOptionalPercentSign() {
		PercentageTextField field = new PercentageTextField("100.0%");
		field.setText("75.5");
		assertEquals("75.5", field.getText());
		// A doubled percent sign is refused, while a single trailing one is accepted.
		field.setText("12%%");
		assertEquals("75.5", field.getText());
		field.setText("50%");
		assertEquals("50%", field.getText());
	}
}
