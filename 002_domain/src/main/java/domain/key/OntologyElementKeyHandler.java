/*
 * Base type for key strategies on ontology elements. Each subclass decides which caption keys it
 * accepts, which key of an element it reports, and how it parses a caption key into an element.
 * The class holds an optional validation configuration that subclasses read. It renders category
 * strings for single elements, for collections and for the configured cell-annotation-version
 * element, always through the subclass's single-element overload.
 */
package domain.key;

import domain.Trait;
import domain.category.OntologyElement;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Function;

import util.ConversionUtils;
import util.validation.ValidationConfiguration;

public abstract class OntologyElementKeyHandler {

    /**
     * Null when built with the no-argument constructor; every reader of it in this document checks
     * for null first.
     */
    protected ValidationConfiguration validationConfiguration;
    
    public OntologyElementKeyHandler() {
        validationConfiguration = null;
    }
    
    public OntologyElementKeyHandler(ValidationConfiguration validationConfiguration) {
        this.validationConfiguration = validationConfiguration;
    }
    
    public abstract boolean supportsKey(String captionKey);
    
    public abstract boolean isNaturalKey();
    
    public abstract String getKey(OntologyElement<?> element);
    
    public abstract String getMessageKey(OntologyElement<?> element);
    
    public abstract void parseInto(String captionKey, OntologyElement<?> element) throws ParseException;
    
    public abstract String getCategoryString(OntologyElement<?> element);
    
    /**
     * Renders each element with the subclass overload and joins the results with ", "; an empty
     * collection gives an empty string.
     */
    public <T extends OntologyElement<T>> String getCategoryString(Collection<T> elements) {
        final List<String> strings = new ArrayList<>();
        for (T element : elements) {
            strings.add(getCategoryString(element));
        }
        return String.join(", ", strings);
    }
    
    
    /**
     * A null element renders as "---"; otherwise the caption and the extracted key are passed to
     * ConversionUtils.join.
     */
    protected static String getCategoryString(OntologyElement<?> element, Function<OntologyElement<?>, String> keyExtractor) {
        String csvString = null;
        if (element == null) {
            csvString = "---";
        }
        else {
            final String key = keyExtractor.apply(element);
            csvString = ConversionUtils.join(element.getCaption(), key);
        }
        return csvString;
    }
    
    public abstract boolean hasDescendantOfCellAnnotationVersion(List<Trait> traits);
    
    /**
     * Returns null when there is no configuration or when it has no cell-annotation-version
     * element.
     */
    public String getCellAnnotationVersionCategoryString() {
        if (validationConfiguration == null) {
            return null;
        }
        final OntologyElement<?> categoryAnnotationVersion = validationConfiguration.getCategoryAnnotationVersion();
        if (categoryAnnotationVersion == null) {
            return null;
        }
        return getCategoryString(categoryAnnotationVersion);
    }
    
}
