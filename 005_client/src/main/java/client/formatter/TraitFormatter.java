/*
 * Formats traits in long form against the base links: getText gives the cell text, and the tooltip
 * holds a caption, the formatted text, the property's hierarchy and its notes. getToolTipText
 * reuses one builder owned by this formatter, so its contents carry over between calls until
 * cleared.
 */
package client.formatter;

import client.tooltip.ToolTipTextBuilder;

import domain.Trait;
import domain.category.OntologyElement;
import domain.property.Property;

import java.util.Map;

import util.traits.TraitUtils;

/**
 * Formatter for traits.
 */
public class TraitFormatter implements FormatterAppender<Trait> {

  private final Map<String, String> baselinks;
  private final ToolTipTextBuilder toolTipTextBuilder;

  public TraitFormatter(Map<String, String> baselinks) {
    this.baselinks = baselinks;
    toolTipTextBuilder = new ToolTipTextBuilder();
  }

  @Override
  public void format(TextComponent textComponent, Trait trait, boolean isSelected) {
    textComponent.setText(getText(trait));
  }

  @Override
  public String getText(Trait trait) {
    return TraitUtils.format(trait, TraitUtils.StringFormat.LONG_FORM, baselinks, false);
  }

  @Override
  public String getToolTipText(Trait trait) {
    if (trait != null) {
      // Clearing first keeps the previous trait's tooltip out of this one.
      toolTipTextBuilder.clear();
      append(toolTipTextBuilder, trait);
      return toolTipTextBuilder.toString();
    }
    return null;
  }

  @Override
  public void append(ToolTipTextBuilder builder, Trait trait) {
    Property property = trait.getProperty();
    String caption = TraitUtils.getToolTipCaption(property);
    // The same formatting as getText, except that the last flag is true.
    String text = TraitUtils.format(trait, TraitUtils.StringFormat.LONG_FORM, baselinks, true);
    builder.add(caption, text, true);
    // The cast requires the trait's property to be an OntologyElement; any other property throws a
    // ClassCastException here.
    builder.addHierarchy((OntologyElement) property);
    FormatterUtils.addNotes(builder, property.getNotes(), baselinks, true);
  }

}
