/*
 * Builds one search string for an annotation group by walking its annotation list alongside its
 * parallel class list. Each annotation goes to the appender registered for its class. The
 * constructor fills the class-to-appender map once. getText then appends every annotation into a
 * single builder without adding separators, so spacing depends on each appender.
 */
package client.component.search.indexableText;

import client.component.table.annotation.AnnotationGroup;

import domain.PropertyRange;
import domain.Trait;
import domain.experiment.Chip;
import domain.experiment.Experiment;
import domain.factor.Factor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnnotationGroupIndexableText implements IndexableText<AnnotationGroup> {
    /**
     * Keyed by exact class. A lookup uses the class taken from the group's class list, not the
     * annotation's runtime class.
     */
    private final Map<Class<?>, IndexableTextAppender<?>> indexableTextByClass;

    public AnnotationGroupIndexableText(Map<String, String> baseLinks) {

        indexableTextByClass = new HashMap<>();

        indexableTextByClass.put(Factor.class, new FactorIndexableText(baseLinks));
        indexableTextByClass.put(Trait.class, new TraitIndexableText());
        indexableTextByClass.put(PropertyRange.class, new PropertyRangeIndexableText());
        indexableTextByClass.put(Chip.class, new ChipCaptionIndexableText());
        indexableTextByClass.put(Experiment.class, new ExperimentNbrIndexableText());
    }

    @Override
    public String getText(AnnotationGroup annotationGroup) {

        StringBuilder builder = new StringBuilder();

        List<?> annotations = annotationGroup.getAnnotations();
        List<Class<?>> classes = annotationGroup.getClasses();

        // Both lists are read at index i, so the class list must be at least as long as the
        // annotation list.
        for (int i = 0; i < annotations.size(); i++) {
            append(builder, classes.get(i), annotations.get(i));
        }
        return builder.toString();
    }

    //We need to pass a Class<?> to be able to cast runtime class to T.
    @SuppressWarnings("unchecked")
    private <T> void append(StringBuilder builder, Class<?> clazz, Object annotation) {

        Class<T> tClazz = (Class<T>) clazz;
        T t = (T) annotation;

        // A class with no registered appender yields null here, and the next line then throws
        // NullPointerException.
        IndexableTextAppender<T> appendingIndexableText = (IndexableTextAppender<T>) indexableTextByClass.get(tClazz);
        appendingIndexableText.append(builder, t);
    }
}
