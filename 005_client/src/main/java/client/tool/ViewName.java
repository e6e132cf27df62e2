/*
 * Value object naming a tool view, with a description that is null when not given. Equality and
 * hash cover both fields through the null-safe Objects helpers, so equal names with different
 * descriptions are different views. toString returns only the name, which is what default list and
 * combo box renderers show.
 */
package client.tool;

import java.io.Serializable;
import java.util.Objects;

/**
 * Name of a view of a tool, with an optional description shown beside it in the view selection.
 */
public class ViewName implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String name;
    private final String description;

    /**
     * Same as passing a null description.
     */
    public ViewName(String name) {
        this(name, null);
    }

    public ViewName(String name, String description) {
        this.name = name;
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, description);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;
        ViewName other = (ViewName) obj;
        return Objects.equals(name, other.name) && Objects.equals(description, other.description);
    }

    @Override
    public String toString() {
        return name;
    }
}
