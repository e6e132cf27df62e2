package client.component;

import java.text.NumberFormat;

import javax.swing.JFormattedTextField;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

public class IntegerEntryPanel extends LabeledEntryPanel {
    private static final long serialVersionUID = 1L;

    private static class IntegerFormatter extends NumberFormatter {
        public IntegerFormatter() {
            super(NumberFormat.getIntegerInstance());
            setMinimum(1);
            setCommitsOnValidEdit(true);
        }
        
        @Override
        public void install(JFormattedTextField formattedTextField) {
            super.install(formattedTextField);
            JFormattedTextField current = getFormattedTextField();
            if (current != null) {
                int length = current.getDocument().getLength();
                current.setCaretPosition(length);
            }
        }
    }
    
    public IntegerEntryPanel(String label) {
        setText(label);
        setColumns(2);
        IntegerFormatter formatter = new IntegerFormatter();
        DefaultFormatterFactory formatterFactory = new DefaultFormatterFactory(formatter, formatter, formatter);
        
        setFormatterFactory(formatterFactory);
    }
    
    public void setInteger(int value) {
        setValue(value);
    }
    
    public int getInteger() {
        return ((Number)getValue()).intValue();
    }
}
