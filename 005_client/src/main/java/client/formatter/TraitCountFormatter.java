/*
 * Labels a trait with its value, or with a fixed text when it equals the given null trait,
 * followed by the chip count of the first annotation group that contains the trait, as in "Leaf
 * (3)".
 */
package client.formatter;

import client.component.table.annotation.AnnotationGroup;
import client.component.table.annotation.AnnotationTable;

import domain.Trait;

import java.util.List;
import java.util.Map;

import util.traits.TraitUtils;

/**
 * Traits formatter with added annotation count.
 */
public class TraitCountFormatter extends TraitFormatter {

  private AnnotationTable annotationTable;
  private Trait nullValue;
  private String nullText;

  public TraitCountFormatter(Map<String, String> baselinks, AnnotationTable annotationTable, Trait nullValue,
      String nullText) {
    super(baselinks);
    this.annotationTable = annotationTable;
    this.nullValue = nullValue;
    this.nullText = nullText;
  }

  @Override
  public String getText(Trait trait) {
    String traitText = null;
    // The trait must not be null, because equals is called on it.
    if (trait.equals(nullValue)) {
      traitText = nullText;
    } else {
      traitText = TraitUtils.getValue(trait);
    }
    int count = 0;
    // The groups are read from the annotation table on each call, so the count follows the table's
    // current state.
    List<AnnotationGroup> annotationGroupList = annotationTable.getAnnotationGroups(false).getGroups();
    for (AnnotationGroup annotationGroup : annotationGroupList) {
      if (annotationGroup.getAnnotations().contains(trait)) {
        count = annotationGroup.getChips().size();
        break;
      }
    }
    // If no group contains the trait, count stays 0 and the text ends in " (0)".
    return traitText + " (" + count + ")";
  }

}
