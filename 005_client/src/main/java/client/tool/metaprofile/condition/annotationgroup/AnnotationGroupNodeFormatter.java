/*
 * Formats an AnnotationGroupNode for display by delegating to AnnotationGroupFormatter. When
 * showAnntationIndexOnly is set, format and getText pass the node's annotation index so that only
 * that annotation is rendered; otherwise the whole group is formatted. Nodes without a group get
 * no formatting, null text and a null tooltip. The tooltip always covers the whole group, whatever
 * the flag.
 */
package client.tool.metaprofile.condition.annotationgroup;

import client.component.table.annotation.AnnotationGroup;
import client.dsl.DataService;
import client.formatter.Formatter;
import client.formatter.TextComponent;
import client.tool.metaprofile.samples.detail.AnnotationGroupFormatter;

import domain.factor.Factor;

import java.util.Set;

public class AnnotationGroupNodeFormatter implements Formatter<AnnotationGroupNode> {

    private final AnnotationGroupFormatter formatter;
    private final boolean showAnntationIndexOnly;

    public AnnotationGroupNodeFormatter(DataService dataService) {
        // Defaults to formatting the whole group rather than a single annotation.
        this(dataService, false);
    }

    public AnnotationGroupNodeFormatter(DataService dataService, boolean showAnntationIndexOnly) {
        this.showAnntationIndexOnly = showAnntationIndexOnly;
        formatter = new AnnotationGroupFormatter(dataService);
    }

    @Override
    public void format(TextComponent textComponent, AnnotationGroupNode node, boolean isSelected) {
        AnnotationGroup annotationGroup = node.getAnnotationGroup();
        if (annotationGroup != null) {
            if (showAnntationIndexOnly) {
                formatter.format(textComponent, annotationGroup, node.getAnnotationIndex(), isSelected);
            }
            else {
                formatter.format(textComponent, annotationGroup, isSelected);
            }
        }
    }

    @Override
    public String getText(AnnotationGroupNode node) {
        // Stays null for a node without a group, so callers must cope with a null label.
        String text = null;
        AnnotationGroup annotationGroup = node.getAnnotationGroup();
        if (annotationGroup != null) {
            if (showAnntationIndexOnly) {
                text = formatter.getText(annotationGroup, node.getAnnotationIndex());
            }
            else {
                text = formatter.getText(annotationGroup);
            }
        }
        return text;
    }

    @Override
    public String getToolTipText(AnnotationGroupNode node) {
        AnnotationGroup annotationGroup = node.getAnnotationGroup();
        // The flag is ignored here: the tooltip is always built from the whole group.
        return annotationGroup != null ? formatter.getToolTipText(node.getAnnotationGroup()) : null;
    }

    /**
     * The set is handed to the shared formatter, so it affects every later format, getText and
     * tooltip call.
     */
    public void setFactorDuplicates(Set<Factor> duplicates) {
        formatter.setFactorDuplicates(duplicates);
    }

}
