/*
 * Holds a titled group of named export options, each mapped to a selected flag, and lets callers
 * set and query selections. In any mode other than multi-selection, selecting one option clears
 * every other option, so at most one stays true. Unknown names read as unselected.
 */
package client.export;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class ExportOptionGroup {
  private final String title;
  private final boolean advanced;
  private final SelectionMode selectionMode;
  /*
   * Option names->selection information
   */
  private final Map<String, Boolean> selected;

  public ExportOptionGroup(String title, boolean advanced, SelectionMode selectionMode) {
    // A LinkedHashMap keeps the option names in insertion order, and that order is the order in
    // which panels list them.
    this(title, advanced, selectionMode, new LinkedHashMap<String, Boolean> ());
  }

  public ExportOptionGroup(
      String title, boolean advanced, SelectionMode selectionMode, Map<String, Boolean> selected) {
    this.title = title;
    this.advanced = advanced;
    this.selectionMode = selectionMode;
    // The given map is stored as is, not copied, so later changes made through this group also
    // show in the caller's map.
    this.selected = selected;
  }

  public String getTitle() {
    return title;
  }

  public boolean isAdvanced() {
    return advanced;
  }

  public SelectionMode getSelectionMode() {
    return selectionMode;
  }

  public void setSelected(String name, boolean selected) {
    // Example in single mode with {A:true, B:false}: setSelected("B", true) first sets A and B to
    // false, then sets B to true. Deselecting an option skips this clearing step.
    if (selectionMode != SelectionMode.MULTI_SELECTION_LIST && selected) {
      // unselect all others
      for (String optionName : getOptionNames()) {
        // Putting to keys that already exist is not a structural change, so iterating the key set
        // here does not fail.
        this.selected.put(optionName, false);
      }
    }
    this.selected.put(name, selected);
  }

  public boolean isSelected(String name) {
    Boolean isSelected = selected.get(name);
    // A name never added yields false rather than null.
    return isSelected != null ? isSelected : false;
  }

  public Set<String> getOptionNames() {
    // This is the map's live key view, so names added later appear in it.
    return selected.keySet();
  }

  public int size() {
    return selected.size();
  }

}
