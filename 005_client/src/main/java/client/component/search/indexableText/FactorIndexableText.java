/*
 * Renders a factor as its caption, its ontology path from the root, and the text parts of its
 * notes, each followed by a space. The base links are passed to the notes splitter. getText reuses
 * append on a fresh builder.
 */
package client.component.search.indexableText;

import domain.category.OntologyElement;
import domain.factor.Factor;

import java.util.List;
import java.util.Map;

import util.NotesUtils;
import util.OntologyElementUtils;
import util.lang.Pair;

public class FactorIndexableText implements IndexableTextAppender<Factor> {

    private Map<String, String> baseLinks;

    public FactorIndexableText(Map<String, String> baseLinks) {
        this.baseLinks = baseLinks;
    }

    @Override
    public String getText(Factor factor) {

        StringBuilder builder = new StringBuilder();
        append(builder, factor);
        return builder.toString();
    }

    @Override
    public void append(StringBuilder builder, Factor factor) {

        if (factor != null) {

            builder.append(factor.getCaption());
            builder.append(IndexableTextUtils.SPACE);
            // The parent is cast to OntologyElement, so a parent of another type throws
            // ClassCastException.
            builder.append(OntologyElementUtils.getPathStringFromRoot((OntologyElement) factor.getParent()));
            builder.append(IndexableTextUtils.SPACE);

            if (factor.getNotes() != null && !factor.getNotes().isEmpty()) {

                // Only the second element of each pair is kept, so the captions produced by the
                // split are dropped.
                List<Pair<String, String>> captionTextPairs = NotesUtils.splitFormattedNotes("Description", factor.getNotes(), baseLinks, false, false);

                for (Pair<String, String> captionTextPair : captionTextPairs) {

                    builder.append(captionTextPair.getSecond());
                    builder.append(IndexableTextUtils.SPACE);
                }
            }
        }
    }
}
