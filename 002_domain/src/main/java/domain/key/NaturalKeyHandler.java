/*
 * Recognizes, parses and renders caption keys of the form caption///prefix:categoryId, in which
 * the part after the separator starts with an ASCII letter. supportsKey checks only the shape and
 * the first letter. parseCaptionPrefixCategoryId does the strict parse, which parseInto applies to
 * an element and its ontology prefix. An element's key and its message key are both its natural
 * key. When a validation configuration is present, traits are also checked for whether any
 * property on their parent chain has the category id of the configured cell-annotation-version
 * element.
 */
package domain.key;

import domain.NaturalKeyIdentifiable;
import domain.Trait;
import domain.category.OntologyElement;
import domain.property.Property;

import java.text.ParseException;
import java.util.List;

import util.lang.Triplet;
import util.validation.ValidationConfiguration;

public class NaturalKeyHandler extends OntologyElementKeyHandler {
    
    public NaturalKeyHandler() {
    }
    
    public NaturalKeyHandler(ValidationConfiguration validationConfiguration) {
        super(validationConfiguration);
    }
    
    @Override
    public boolean supportsKey(String captionKey) {
        // The separator has no regex metacharacters, so it splits literally. Trailing empty parts
        // are dropped, so "Leaf///" gives one part and is rejected, and "a///b///c" gives three
        // and is also rejected. Unlike parsing, nothing is trimmed here: "Leaf/// CO_1:5" fails
        // because its key starts with a space.
        final String[] splits = captionKey.split("///");
        if (splits.length != 2) {
            return false;
        }
        final String key = splits[1];
        // Only keys starting with a letter are treated as natural keys.
        if (key == null || key.isEmpty()) {
            return false;
        }
        // Only the ASCII ranges count, so "CO_1:5" passes on 'C', while a key starting with a
        // digit or an accented letter does not.
        final char first = key.charAt(0);
        return (first >= 'A' && first <= 'Z') || (first >= 'a' && first <= 'z');
    }
    
    @Override
    public boolean isNaturalKey() {
        return true;
    }
    
    @Override
    public String getKey(OntologyElement<?> element) {
        return element.getNaturalKey();
    }
    
    @Override
    public String getMessageKey(OntologyElement<?> element) {
        return element.getNaturalKey();
    }
    
    @Override
    public void parseInto(String captionKey, OntologyElement<?> element) throws ParseException {
        // A badly formed key throws here, before the element is touched. The caption and category
        // id are set before the prefix check, so on a prefix mismatch the element already holds
        // the new values when the exception leaves.
        final Triplet<String, String, Integer> triplet = parseCaptionPrefixCategoryId(captionKey);
        final String caption = triplet.getFirst();
        final String prefix = triplet.getSecond();
        final Integer categoryId = triplet.getThird();
        
        element.setCaption(caption);
        element.setCategoryId(categoryId);
        // This is an exact, case-sensitive match against the element's ontology prefix, so the
        // element must already have an ontology.
        if (!element.getOntology().getPrefix().equals(prefix)) {
            throw new ParseException(String.format("Prefix of %s does not match prefix of specified ontology.", captionKey), 0);
        }
    }
    
    @Override
    public String getCategoryString(OntologyElement<?> element) {
        return getCategoryString(element, NaturalKeyIdentifiable::getNaturalKey);
    }
    
    /**
     * Trims both halves, splits the key at its first colon and parses the rest as an Integer. For
     * example, " Leaf area /// CO_1:0000123" gives ("Leaf area", "CO_1", 123). "A:B:1" fails
     * because "B:1" is not a number. An empty prefix, as in ":5", is accepted. Values outside the
     * int range fail as not a number. Every error uses offset 0.
     */
    public static Triplet<String, String, Integer> parseCaptionPrefixCategoryId(String categoryString) throws ParseException {
        final String[] splits = categoryString.split("///");
        if (splits.length != 2) {
            throw new ParseException("Caption and/or prefix:category_id not found (wrong format): " + categoryString, 0);
        }
        final String caption = splits[0].trim();
        final String prefixCategoryId = splits[1].trim();
        if (caption.isEmpty()) {
            throw new ParseException("Invalid category (empty caption)", 0);
        }
        if (prefixCategoryId.isEmpty()) {
            throw new ParseException("Invalid category (empty category id)", 0);
        }
        String prefix = null;
        Integer categoryId = null;
        final int prefixSeparatorIndex = prefixCategoryId.indexOf(":");
        if (prefixSeparatorIndex != -1) {
            prefix = prefixCategoryId.substring(0, prefixSeparatorIndex);
            try {
                categoryId = Integer.valueOf(prefixCategoryId.substring(prefixSeparatorIndex + 1));
            }
            catch (NumberFormatException e) {
                throw new ParseException("Invalid category id (not a number): " + categoryString, 0);
            }
            return new Triplet<>(caption, prefix, categoryId);
        }
        else {
            throw new ParseException("Separator for prefix:category_id not found (wrong format): " + categoryString, 0);
        }
    }
    
    @Override
    public boolean hasDescendantOfCellAnnotationVersion(List<Trait> traits) {
        if (validationConfiguration == null) {
            return false;
        }
        final OntologyElement<?> categoryAnnotationVersion = validationConfiguration.getCategoryAnnotationVersion();
        if (categoryAnnotationVersion == null) {
            return false;
        }
        // Walks each trait's property and then its parents, so the property itself counts. With a
        // property of category 7 whose parent has category 3, and a version id of 3, the result is
        // true. Null or empty traits give false.
        final Integer categoryId = categoryAnnotationVersion.getCategoryId();
        if (traits != null && traits.size() > 0) {
            for (Trait trait : traits) {
                Property p = trait.getProperty();
                while (p != null) {
                    if (p.getCategoryId().equals(categoryId)) {
                        return true;
                    }
                    p = p.getParent();
                }
            }
        }
        return false;
    }
}
