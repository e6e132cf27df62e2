/*
 * Defines a placeholder annotation group with a fixed caption under the given header and an empty
 * chip set.
 */
package client.tool.proportion;

import client.component.table.annotation.AnnotationGroup;
import client.component.table.annotation.AnnotationGroups;

import java.util.Arrays;
import java.util.Collections;

import util.lang.Pair;

@SuppressWarnings("serial")
public class SmallAnnotationGroup extends AnnotationGroup {

  public SmallAnnotationGroup(String header) {
    super(Arrays.asList(new Pair<String, Object>(header, "[categories too small to visualize, see info for full list]")),
        Collections.emptySet());
    // An AnnotationGroups is constructed around this group, with single null header and value
    // entries.
    new AnnotationGroups(Arrays.asList(new String[] { null }), Arrays.asList(new String[] { null }), Arrays.asList(Pair.class),
        Arrays.asList(this), Collections.emptyList());

  }
 
}
