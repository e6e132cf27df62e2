/*
 * Describes how a search term is matched: a mode chooses exact, prefix or substring matching, and
 * a set of fields says which alias fields to search. getPattern turns a term into a compiled
 * case-insensitive regex. equals and hashCode compare mode and field set, so instances can serve
 * as map keys.
 */
package constant;

import java.io.Serializable;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * How search terms are matched against aliases: a matching mode and the alias fields searched.
 */
public class SearchType implements Serializable {

	private static final long serialVersionUID = 1L;

	public enum Mode {
		EXACT,
		STARTS_WITH,
		CONTAINS
	}

	public enum Field {
		CAPTION,
		SYNONYM,
		DESCRIPTION
	}

	private final Mode mode;
	private final Set<Field> fields;

	public SearchType(Mode mode, Set<Field> fields) {
		this.mode = mode;
		// Copied into an EnumSet so later changes to the caller's set do not reach this object;
		// EnumSet.copyOf throws on an empty collection that is not itself an EnumSet.
		this.fields = EnumSet.copyOf(fields);
	}

	public Mode getMode() {
		return mode;
	}

	public Set<Field> getFields() {
		return Collections.unmodifiableSet(fields);
	}

	/**
	 * @return a case-insensitive pattern matching whole field values according to the mode
	 */
	public Pattern getPattern(String searchTerm) {
		// Trimming and quoting make the term literal; e.g. " a.b " in CONTAINS mode becomes
		// .*\Qa.b\E.*, which matches "xa.by" but not "axb".
		String quoted = Pattern.quote(searchTerm.trim());
		String regex;
		switch (mode) {
			case STARTS_WITH:
				regex = quoted + ".*";
				break;
			case CONTAINS:
				regex = ".*" + quoted + ".*";
				break;
			default:
				regex = quoted;
				break;
		}
		return Pattern.compile(regex, Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
	}

	@Override
	public int hashCode() {
		return 31 * mode.hashCode() + fields.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		SearchType other = (SearchType) obj;
		return mode == other.mode && fields.equals(other.fields);
	}

	@Override
	public String toString() {
		return mode + " " + fields;
	}
}
