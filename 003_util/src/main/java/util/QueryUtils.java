/*
 * Builds comma-separated value lists for SQL IN clauses, either on their own or spliced into a
 * query string.
 */
package util;

import java.util.List;

public class QueryUtils {
  
    private QueryUtils() {}
    
    public static String createInClause(List<Integer> values) {
        // Replacing the whole string "foo" with the joined values just returns that join: [1, 2,
        // 3] gives "1,2,3", and an empty list gives "".
        return replaceInClause("foo", "foo", values);
    }
    
    public static String createStringInClause(List<String> values) {
        StringBuilder inString = new StringBuilder();
        int numValues = values.size();
        for (int i = 0; i < numValues; ++i) {
            String value = values.get(i);
            // double embedded single quotes so values cannot break out of the literal
            inString.append("'" + (value == null ? null : value.replace("'", "''")) + "'");
            if (i < numValues - 1) {
                inString.append(",");
            }
        }
        return inString.toString();
    }
    
    public static String replaceInClause(String query, String clauseName, List<Integer> values) {
        StringBuilder inString = new StringBuilder();
        int numValues = values.size();
        for (int i = 0; i < numValues; ++i) {
            inString.append(values.get(i));
            if (i < numValues - 1) {
                inString.append(",");
            }
        }
        // replaceAll reads clauseName as a regular expression and replaces every match, not only
        // the first.
        return query.replaceAll(clauseName, inString.toString());
    }

}
