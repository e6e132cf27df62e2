/*
 * Mutable description of a column offered for sorting, with a fixed name and header object and
 * changeable selection, sort order and multi flag. Equality and hashing use only the name and
 * header object, so a column stays the same key however its other fields change.
 */
package client.component.table.annotation;

import java.util.Objects;

import javax.swing.SortOrder;

public class SortableColumn {

    private final String name;
    private final Object headerObject;

    private boolean selected;

    private SortOrder sortOrder;

    private boolean multi;

    public SortableColumn (
        String name, Object headerObject, boolean selected,
        SortOrder sortOrder, boolean multi) {

        this.name = name;
        this.headerObject = headerObject;
        this.selected = selected;
        this.sortOrder = sortOrder;
        this.multi = multi;
    }

    public String getName () {

        return name;
    }

    public Object getHeaderObject () {

        return headerObject;
    }

    public boolean isSelected () {

        return selected;
    }

    public void setSelected (boolean selected) {

        this.selected = selected;
    }

    public SortOrder getSortOrder () {

        return sortOrder;
    }

    public void setSortOrder (SortOrder sortOrder) {

        this.sortOrder = sortOrder;
    }

    public boolean isMulti () {

        return multi;
    }

    public void setMulti (boolean multi) {

        this.multi = multi;
    }

    @Override
    public String toString () {

        // Multi columns show a trailing marker, e.g. "Tissue *".
        return (multi) ? name + " *" : name;
    }

    @Override
    public SortableColumn clone () {

        // Copies field values, so the copy shares the same header object.
        return new SortableColumn (name, headerObject, selected, sortOrder, multi);
    }

    @Override
    public int hashCode () {

        // Built from the same two fields equals compares, keeping hash codes stable while
        // selection, order or multi change.
        return Objects.hash (headerObject, name);
    }

    @Override
    public boolean equals (Object obj) {

        if (this == obj)
            return true;
        else if (obj == null)
            return false;
        else if (getClass () != obj.getClass ())
            return false;

        SortableColumn other = (SortableColumn) obj;
        return Objects.equals (headerObject, other.headerObject)
            && Objects.equals (name, other.name);
    }
}
