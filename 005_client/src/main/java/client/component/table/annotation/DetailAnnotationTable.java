/*
 * Swing table for detail items, showing each item's chip with its factor and trait annotations.
 * Chips, factors and traits are drawn and edited through formatter panels that share one formatter
 * per type, and a mouse-motion listener drives those editors as the pointer moves. updateModel
 * splits the items into chips, categories and category-only rows, hands the last two to the row
 * sorter and then rebuilds the base table. Edits from any of the three editors reach registered
 * listeners as a pair of the edited column and the annotation.
 */
package client.component.table.annotation;

import client.component.table.EditorActionListener;
import client.component.table.MouseCellEditorListener;
import client.dsl.DataService;
import client.formatter.Formatter;
import client.renderer.formatter.FormatterPanelTableCellEditor;
import client.renderer.formatter.FormatterPanelTableCellRenderer;
import client.tool.masterdetail.detail.DetailItem;

import domain.Trait;
import domain.category.comparator.FactorNullHybridComparator;
import domain.category.comparator.TraitNullValueComparator;
import domain.experiment.Chip;
import domain.factor.Factor;
import domain.organism.Platform;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;

import util.lang.Pair;

/**
 * Z is the category type of the detail items; rows are grouped by it during sorting.
 */
public class DetailAnnotationTable <Z> extends AnnotationTable {

    private static final long serialVersionUID = 1L;

    private final FormatterPanelTableCellEditor <Chip> chipEditor;
    private final FormatterPanelTableCellEditor <Factor> factorEditor;
    private final FormatterPanelTableCellEditor <Trait> traitEditor;
    private final MouseCellEditorListener mouseCellEditorListener;
    private final DetailAnnotationTableRowSorter <Z> rowSorter;

    public DetailAnnotationTable (DataService dataService) {

        // Starts with no chips and hides duplicate columns; the inner model makes excluded rows
        // read-only.
        super (
            dataService,
            new DistinctAnnotationColumnTableModel (
                Collections.emptyList (),
                new DetailAnnotationTableModel (
                    FactorNullHybridComparator.NULL_FACTOR,
                    TraitNullValueComparator.NULL_TRAIT_VALUE,
                    DEFAULT_EXCLUDED_ROWS),
                false),
            true);

        // Renderer and editor of a type share a formatter so a cell looks the same while being
        // edited.
        Formatter <Chip> chipFormatter = getRendererFormatter (Chip.class);
        Formatter <Factor> factorFormatter = getRendererFormatter (Factor.class);
        Formatter <Trait> traitFormatter = getRendererFormatter (Trait.class);

        setDefaultRenderer (Chip.class, new FormatterPanelTableCellRenderer (chipFormatter));
        setDefaultRenderer (Factor.class, new FormatterPanelTableCellRenderer (factorFormatter));
        setDefaultRenderer (Trait.class, new FormatterPanelTableCellRenderer (traitFormatter));

        chipEditor = new FormatterPanelTableCellEditor <> (chipFormatter, this);
        factorEditor = new FormatterPanelTableCellEditor <> (factorFormatter, this);
        traitEditor = new FormatterPanelTableCellEditor <> (traitFormatter, this);

        setDefaultEditor (Chip.class, chipEditor);
        setDefaultEditor (Factor.class, factorEditor);
        setDefaultEditor (Trait.class, traitEditor);

        // Created after super so it wraps the distinct-column model set up there.
        rowSorter = new DetailAnnotationTableRowSorter <> ((DistinctAnnotationColumnTableModel) getModel ());
        setRowSorter (rowSorter);

        // drives the cell editors from mouse motion over the table
        mouseCellEditorListener = new MouseCellEditorListener ();
        addMouseMotionListener (mouseCellEditorListener);
    }

    public void updateModel (
        Platform platform, List <DetailItem <Z>> items,
        EnumSet <OptionalAnnotationColumn> optionalColumns,
        boolean compactColumns) {

        // Builds parallel lists by item index; e.g. items [category-only, chip, chip] give
        // excludedIndices {0}, a row the sorter leaves in place and the model makes read-only.
        List <Chip> chips = new ArrayList <> (items.size ());
        List <Z> categories = new ArrayList <> (items.size ());
        BitSet excludedIndices = new BitSet (items.size ());
        for (int index = 0; index < items.size (); index ++) {
            DetailItem <Z> item = items.get (index);
            chips.add (item.getChip ());
            categories.add (item.getCategory ());
            if (item.isCategoryOnly ()) {
                excludedIndices.set (index);
            }
        }

        // Sorter state is set before the base update so any resort it triggers compares against
        // the new categories and exclusions.
        rowSorter.setCategories (categories);
        rowSorter.setExcludedRows (excludedIndices);
        super.update (platform, chips, excludedIndices, optionalColumns, compactColumns);
        // Reset after the model changes so the listener starts fresh on the new rows.
        mouseCellEditorListener.reset ();
    }

    /**
     * One listener is registered on all three editors, so it can tell edits apart only by the
     * column in the pair.
     */
    public void addEditorActionListener (EditorActionListener <Pair <Integer, Object>> listener) {

        chipEditor.addActionListener (new EditorActionListenerAdapter <> (chipEditor, listener));
        factorEditor.addActionListener (new EditorActionListenerAdapter <> (factorEditor, listener));
        traitEditor.addActionListener (new EditorActionListenerAdapter <> (traitEditor, listener));
    }

    /**
     * Turns an editor's typed annotation event into a pair of that editor's column and the
     * annotation.
     */
    private static class EditorActionListenerAdapter <T> implements EditorActionListener <T> {

        private FormatterPanelTableCellEditor <T> editor;
        private EditorActionListener <Pair <Integer, Object>> adaptee;

        public EditorActionListenerAdapter (
            FormatterPanelTableCellEditor <T> editor,
            EditorActionListener <Pair <Integer, Object>> adaptee) {

            this.editor = editor;
            this.adaptee = adaptee;
        }

        @Override
        public void actionPerformed (T annotation) {

            adaptee.actionPerformed (new Pair <> (editor.getColumn (), annotation));
        }
    }
}
