package client.tool.proportion;

import client.component.table.annotation.AnnotationGroup;
import client.component.table.annotation.AnnotationGroups;

import domain.experiment.Chip;

import java.util.Arrays;
import java.util.Collections;
import java.util.Set;

import util.lang.Pair;

/**
 * Single-annotation group captioned "[not annotated]". The view gives it the fixed null-value
 * color, so it never uses a palette slot.
 */
public class NullAnnotationGroup extends AnnotationGroup {
    public NullAnnotationGroup(String header, Set<Chip> chips) {
        super(Arrays.asList(new Pair<>(header, "[not annotated]")), chips);

        // Prepare fake annotation groups object so that we can store meta information about annotations (e.g. type, etc.)
        new AnnotationGroups(
                Arrays.asList((String)null),
                Arrays.asList((String)null),
                Arrays.asList(Pair.class),
                Arrays.asList(this),
                Collections.emptyList()
        );
    }
}
