package domain;

import java.util.Set;

/**
 * A set with a name, e.g. a gene set shown in a Venn diagram.
 */
public interface NamedSet<T> extends Set<T> {
	String getName();
}
