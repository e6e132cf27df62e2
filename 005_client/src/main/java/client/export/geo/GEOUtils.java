package client.export.geo;

import domain.category.OntologyElement;
import domain.factor.Factor;

/**
 * Shared caption formatting and header suffixes for GEO exports.
 */
public class GEOUtils {
    
    public static final String HEADER_PATH = " - path from root";
    public static final String HEADER_NOTES = " - notes";
    
    /**
     * Embedded quotes are not escaped. A null input becomes the text null inside quotes.
     */
    public static String quote(String s) {
        return "\"" + s + "\"";
    }
    
    /**
     * Get exported factor caption which might include category ID of element 
     * and ontology prefix.
     * @param factor to export
     * @param includeCategoryId include category ID and ontology prefix
     * @return exported caption
     */
    public static String getExportedFactorCaption(Factor factor, boolean includeCategoryId) {
        return getExportedElementCaption(factor, includeCategoryId);
    }
    
    /**
     * Get exported element caption which might include category ID of element 
     * and ontology prefix.
     * @param element to export
     * @param includeCategoryId include category ID and ontology prefix
     * @return exported caption
     */
    public static String getExportedElementCaption(OntologyElement<?> element, boolean includeCategoryId) {
        // Example: caption "X", prefix "P" and category ID 42 give "X /// P:42" when IDs are
        // included, otherwise just "X".
        return includeCategoryId ? 
                element.getCaption() + " /// " + element.getOntology().getPrefix() 
                        + ":" + element.getCategoryId() 
                : element.getCaption();
    }
    
}
