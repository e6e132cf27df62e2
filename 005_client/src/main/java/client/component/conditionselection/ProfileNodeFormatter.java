/*
 * Formats condition tree nodes by caption only: format ignores the isSelected flag, and
 * getToolTipText returns null, so no tooltip is shown.
 */
package client.component.conditionselection;

import client.formatter.Formatter;
import client.formatter.TextComponent;

public class ProfileNodeFormatter implements Formatter<ConditionNode> {

    @Override
    public void format(TextComponent textComponent, ConditionNode node, boolean isSelected) {
        textComponent.setText(getText(node));
    }

    @Override
    public String getText(ConditionNode node) {
        return node.getCaption();
    }

    @Override
    public String getToolTipText(ConditionNode node) {
        return null;
    }

}
