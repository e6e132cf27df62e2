package client.export;

import domain.mapping.NamingScheme;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Multi-selection group keyed by naming-scheme caption. Only the preferred scheme starts out
 * selected.
 */
public class NamingSchemeOptionGroup extends ExportOptionGroup {
  public static final String TITLE = "Naming schemes:";

  private List<NamingScheme> namingSchemes;

  /**
   * Create an option group with naming schemes.
   * @param namingSchemes the naming schemes
   * @param preferredNamingScheme the preferred naming scheme
   */  
  public NamingSchemeOptionGroup(
      List<NamingScheme> namingSchemes, NamingScheme preferredNamingScheme) {
    super(TITLE, false, SelectionMode.MULTI_SELECTION_LIST,
        createSelectedOptionNamesMap(namingSchemes, preferredNamingScheme));
    this.namingSchemes = namingSchemes;
  }

  /**
   * Get all selected naming schemes.
   * @return the selected naming schemes, or the empty list
   */
  public List<NamingScheme> getSelected() {
    List<NamingScheme> selected = new ArrayList<NamingScheme> ();
    for (NamingScheme namingScheme : namingSchemes) {
      // Lookup is by caption, so schemes sharing a caption share one flag. The result keeps the
      // order of the list given to the constructor.
      if (isSelected(namingScheme.getCaption())) {
        selected.add(namingScheme);
      }
    }
    return selected;
  }

  private static Map<String, Boolean> createSelectedOptionNamesMap(
      List<NamingScheme> namingSchemes, NamingScheme preferredNamingScheme) {
    Map<String, Boolean> result = new LinkedHashMap<String, Boolean> ();
    for (NamingScheme namingScheme : namingSchemes) {
      // For a duplicate caption, the later scheme's flag overwrites the earlier one.
      result.put(namingScheme.getCaption(), namingScheme.equals(preferredNamingScheme));
    }
    return result;
  }
}
