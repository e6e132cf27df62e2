/*
 * Generic formatter that shows a value's toString with a fixed horizontal alignment and never
 * supplies a tooltip; a null value gives null text.
 */
package client.formatter;

public class DefaultFormatter<T> implements Formatter<T> {

    private int horizontalAlignment;

    public DefaultFormatter() {
        // The no-argument form passes 10 as the alignment value.
        this(10);
    }
    
    public DefaultFormatter(int horizontalAlignment) {
        this.horizontalAlignment = horizontalAlignment;
    }

    public void format(TextComponent textComponent, T value, boolean isSelected) {
        textComponent.setHorizontalAlignment(horizontalAlignment);
        textComponent.setText(getText(value));
    }

    public String getText(T value) {
        return value != null ? value.toString() : null;
    }
    
    @Override
    public String getToolTipText(T value) {
    	return null;
    }
}
