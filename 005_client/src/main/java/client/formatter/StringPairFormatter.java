/*
 * Shows a string pair in a text component as its second element only, and adds both elements to a
 * tooltip builder as caption and text.
 */
package client.formatter;

import client.tooltip.ToolTipTextBuilder;

import util.lang.Pair;

public class StringPairFormatter implements FormatterAppender<Pair<String, String>> {

    @Override
    public void format(TextComponent textComponent, Pair<String, String> value, boolean isSelected) {
        textComponent.setText(getText(value));
        
    }

    @Override
    public String getText(Pair<String, String> value) {        
        return value.getSecond();
    }

    @Override
    public String getToolTipText(Pair<String, String> value) {
        // The pair has no tooltip of its own; it only adds to other tooltips through append.
        return null;
    }

    @Override
    public void append(ToolTipTextBuilder builder, Pair<String, String> value) {
        builder.add(value.getFirst(), value.getSecond());
    }

}
