package client.component.table.annotation;

import client.component.search.SearchableTableHeader;
import client.formatter.Formatter;

import domain.factor.Factor;
import domain.property.Property;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.table.TableColumnModel;

/**
 * The headers of an {@link AnnotationTable}
 * 
 * @see SearchableTableHeader
 */
public class AnnotationTableHeader extends SearchableTableHeader {
    
    /** UID */
    private static final long serialVersionUID = 1L;

    /**
     * Used to get tool tips for values
     */
    private final Map<Class<?>, Formatter<?>> formatterByClass = new HashMap<>();

    /**
     * Creates an {@link AnnotationTableHeader}.
     * 
     * @param columnModel the column model to use
     * @param factorFormatter the factor formatter
     * @param propertyFormatter the property formatter
     */
    public AnnotationTableHeader(TableColumnModel columnModel, Formatter<Factor> factorFormatter,
            Formatter<Property> propertyFormatter) {
        super(columnModel);
        formatterByClass.put(Factor.class, factorFormatter);
        formatterByClass.put(Property.class, propertyFormatter);
        // The custom renderer wraps the undecorated default so that header rendering keeps the
        // base look.
        setDefaultRenderer(new AnnotationTableHeaderCellRenderer(getUndecoratedDefaultRenderer()));
        // Because columns can be reordered, view indices differ from model indices, and
        // getToolTipText converts between them.
        setReorderingAllowed(true);
    }

    @Override
    public String getToolTipText(MouseEvent e) {
        Point p = e.getPoint();
        // This is a view column index, which is -1 when the point lies past the last column.
        int index = columnModel.getColumnIndexAtX(p.x);
        return getToolTipText(index);
    }

    public String getToolTipText(int viewColumnIndex) {
        // The header must be installed on an AnnotationTable, or this cast fails.
        AnnotationTable annotationTable = (AnnotationTable) getTable();
        int modelColumnIndex = annotationTable.convertColumnIndexToModel(viewColumnIndex);
        Class<?> clazz = annotationTable.getHeaderClass(modelColumnIndex);
        Object header = annotationTable.getHeader(modelColumnIndex);
        return getToolTipText(clazz, header);
    }
    
    /**
     * Returns the tooltip for the given object
     * 
     * @param clazz The class to format the object as
     * @param t the object
     * @return the tooltip
     */
    private <T> String getToolTipText(Class<T> clazz, Object t) {
        // The lookup is by exact class, so only Factor and Property headers get a tooltip. Any
        // other class, including subclasses of these, yields null, which Swing treats as no
        // tooltip.
        @SuppressWarnings("unchecked")
        Formatter<T> formatter = (Formatter<T>) formatterByClass.get(clazz);
        return formatter != null ? formatter.getToolTipText((T) t) : null;
    }
}
