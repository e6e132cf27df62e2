package client.genelsearch;

import constant.SearchType;

import domain.mapping.Alias;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import util.MapUtils;
import util.lang.Pair;

/**
 * Utility methods for gene searches.
 */
public class GenelSearchUtils {

  /**
   * Returns a Pair of (1) a mapping from the search term onto matching aliases,
   * and (2) the list of strings for which no aliases are found.
   * 
   * @param aliases     the aliases to match
   * @param searchTerms the search terms
   * @param searchType  the search type
   * @return the matching aliases by search term and the unmatched search terms
   */
  public static Pair<Map<String, List<Alias>>, List<String>> getMatchedAndUnmatchedAliases(List<Alias> aliases,
      List<String> searchTerms, SearchType searchType) {
    // Insertion order follows the search terms, so results for matched terms appear in search
    // order.
    Map<String, List<Alias>> aliasesBySearchTerm = new LinkedHashMap<>();
    for (String searchTerm : searchTerms) {
      // One pattern per term, tried against every alias, so work grows as terms times aliases.
      Pattern pattern = searchType.getPattern(searchTerm);
      for (Alias alias : aliases) {
        // An alias may match several terms and is then listed under each of them.
        if (matchesFields(pattern, alias, searchType.getFields())) {
          MapUtils.addMultiMapValue(aliasesBySearchTerm, searchTerm, alias);
        }
      }
    }
    // Add search terms with no aliases as well.
    MapUtils.completeMultiMap(aliasesBySearchTerm, searchTerms);

    // A term given twice and unmatched is listed twice.
    List<String> unmatched = new ArrayList<>();
    for (String searchTerm : searchTerms) {
      List<Alias> aliasesForSearchTerm = aliasesBySearchTerm.get(searchTerm);
      if (aliasesForSearchTerm.isEmpty()) {
        unmatched.add(searchTerm);
      }
    }

    Pair<Map<String, List<Alias>>, List<String>> pair = new Pair<>(aliasesBySearchTerm, unmatched);
    return pair;
  }

  /**
   * Patterns must match the whole string, not a substring. CAPTION also searches synonyms, but
   * SYNONYM alone never searches the caption. A null description never matches.
   */
  private static boolean matchesFields(Pattern pattern, Alias alias, Set<SearchType.Field> fields) {
    if (fields.contains(SearchType.Field.CAPTION) && pattern.matcher(alias.getCaption()).matches()) {
      return true;
    }
    if (fields.contains(SearchType.Field.SYNONYM) || fields.contains(SearchType.Field.CAPTION)) {
      for (String synonym : alias.getSynonyms()) {
        if (pattern.matcher(synonym).matches()) {
          return true;
        }
      }
    }
    if (fields.contains(SearchType.Field.DESCRIPTION) && alias.getDescription() != null
        && pattern.matcher(alias.getDescription()).matches()) {
      return true;
    }
    return false;
  }

}
