/*
 * Builds the column matrices that feed an annotation table from a list of chips, plus helpers that
 * sort and filter annotation columns. Row i of every matrix belongs to chips.get(i). Experiment
 * and chip matrices have one column, factor matrices one column per ontology class that has
 * factors, and property matrices the trait columns laid out by TraitColumnModel. Each builder
 * wraps its rows in a MatrixTableModel together with headers, a header caption function and a null
 * value. The factor and property paths ask the data service for annotations of the whole platform
 * or of the distinct replicas before filling the rows.
 */
package client.component.table.annotation;

import client.component.table.MatrixTableModel;
import client.dsl.DataServiceInterface;

import constant.OntologyClass;

import domain.Trait;
import domain.category.columnmodel.TraitColumnModel;
import domain.category.comparator.FactorNullHybridComparator;
import domain.category.comparator.TraitNullValueComparator;
import domain.experiment.Chip;
import domain.experiment.Experiment;
import domain.experiment.Replica;
import domain.factor.Factor;
import domain.organism.Platform;
import domain.property.Property;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import util.ListUtils;
import util.MapUtils;
import util.lang.Pair;

public class AnnotationTableUtils {

    /**
     * Default left-to-right order of factor columns; createFactorMatrix keeps this order but drops
     * any class for which no replica has factors.
     */
    private static final List <OntologyClass> FACTOR_ONTOLOGYCLASS_ORDER =
        Arrays.asList(
            OntologyClass.ANATOMY,
            OntologyClass.CELL_TYPE,
            OntologyClass.CELL_LINE,
            OntologyClass.NEOPLASM,
            OntologyClass.STIMULUS,
            OntologyClass.MUTATION);

    /**
     * One column headed by the EXPERIMENT_ID option, holding each chip's replica's experiment; a
     * null chip gives a null cell.
     */
    public static MatrixTableModel <String, Experiment> createExperimentMatrix (
        List <Chip> chips, EnumSet <OptionalAnnotationColumn> optionalColumns) {

        return createOptionalMatrix (
            chips,
            OptionalAnnotationColumn.EXPERIMENT_ID,
            c -> c.getReplica ().getExperiment ());
    }

    /**
     * One column headed by the ORIGINAL_SAMPLE_ID option, holding the chip itself.
     */
    public static MatrixTableModel <String, Chip> createChipMatrix (
        List <Chip> chips, EnumSet <OptionalAnnotationColumn> optionalColumns) {

        return createOptionalMatrix (
            chips,
            OptionalAnnotationColumn.ORIGINAL_SAMPLE_ID,
            c -> c);
    }

    public static MatrixTableModel <OntologyClass, Factor> createFactorMatrix (
        DataServiceInterface dataService, Platform platform, List <Chip> chips) {

        return createFactorMatrix (dataService, platform, chips, FACTOR_ONTOLOGYCLASS_ORDER);
    }

    /**
     * For example, classes [ANATOMY, CELL_TYPE, MUTATION] where CELL_TYPE returns an empty map
     * give headers [ANATOMY, MUTATION] and rows of two cells, each the first factor found for that
     * chip's replica.
     */
    public static MatrixTableModel <OntologyClass, Factor> createFactorMatrix (
        DataServiceInterface dataService, Platform platform, List <Chip> chips, List <OntologyClass> ontologyClasses) {

        // step 1: create list of factor headers and map of factor is by ontology class
        Map <OntologyClass, Map <Replica, List <Factor>>> fbrByOntologyClass = new HashMap <> ();
        List <OntologyClass> headers = new ArrayList <> ();
        // Queries use distinct replicas, so several chips of one replica cost one lookup per
        // class.
        List <Replica> replicas = getReplicasNullSafe (chips);
        for (OntologyClass ontologyClass : ontologyClasses) {
            Map <Replica, List <Factor>> factorsByReplica = dataService.getFactorsByReplica (platform, replicas, ontologyClass);
            fbrByOntologyClass.put (ontologyClass, factorsByReplica);
            // Only classes with at least one factor become headers, so empty columns never reach
            // the table.
            if (!MapUtils.isEmpty (factorsByReplica))
                headers.add (ontologyClass);
        }

        // step 2: create chip matrix, that is, each annotation list is per row
        int numFactorColumns = headers.size ();
        int rowCount = chips.size ();
        List <List <Factor>> matrix = new ArrayList <> (rowCount);
        for (Chip chip : chips) {
            // Row sized to the header count with null cells; a null chip keeps this all-null row
            // so row positions still match chip positions.
            List <Factor> row = ListUtils.create (numFactorColumns, null);
            if (chip != null) {
                int factorIndex = 0;
                for (OntologyClass ontologyClass : headers) {
                    Map <Replica, List <Factor>> factorsByReplica = fbrByOntologyClass.get (ontologyClass);
                    List <Factor> factors = factorsByReplica.get (chip.getReplica ());
                    // not shown: other tied values
                    if (factors.size () > 0)
                        row.set (factorIndex, factors.get (0));
                    // The index advances even when no factor is set, keeping each cell under its
                    // own header.
                    factorIndex ++;
                }
            }
            matrix.add (row);
        }

        // The final argument is the same NULL_FACTOR constant that DetailAnnotationTable gives its
        // model as the factor null value.
        return new MatrixTableModel <> (
            OntologyClass.class,
            Factor.class,
            headers,
            OntologyClass::getCaption,
            matrix,
            FactorNullHybridComparator.NULL_FACTOR);
    }

    public static MatrixTableModel <Property, Trait> createPropertyMatrix (
        DataServiceInterface dataService, Platform platform, List <Chip> chips,
        boolean compactColumns) {

        // Tuples are never split on this path.
        return createPropertyMatrix (dataService, platform, chips, false, compactColumns);
    }

    public static MatrixTableModel <Property, Trait> createPropertyMatrix (
        DataServiceInterface dataService, Platform platform,
        List <Chip> chips, boolean splitTuples, boolean compactColumns) {

        // Fetches traits for every chip of the platform in one call; chips not in the list are
        // simply never read.
        Map <Chip, List <Trait>> traitsByChip = dataService.getTraitsByChip (platform);
        return createPropertyMatrix (
            chips, traitsByChip, splitTuples,
            compactColumns
                ? TraitColumnModel.MultiTraitLayout.COMPACT_COLUMNS
                : TraitColumnModel.MultiTraitLayout.SEPARATE_COLUMNS);
    }

    /**
     * Same as the data-service path minus the fetch: the caller supplies traits and the layout
     * directly, with tuples not split.
     */
    public static MatrixTableModel <Property, Trait> createPropertyMatrix (
        List <Chip> chips, Map <Chip, List <Trait>> traitsByChip, TraitColumnModel.MultiTraitLayout multiTraitLayout) {

        return createPropertyMatrix (chips, traitsByChip, false, multiTraitLayout);
    }

    public static MatrixTableModel <Property, Trait> createPropertyMatrix (
        List <Chip> chips, Map <Chip, List <Trait>> traitsByChip, boolean splitTuples,
        TraitColumnModel.MultiTraitLayout multiTraitLayout) {

        // The column model derives the property headers from the given chips' traits; createRow
        // then places a chip's traits under those headers, so every row has the header count of
        // cells.
        TraitColumnModel <Chip> columnModel = new TraitColumnModel <> (
            traitsByChip, chips, splitTuples, multiTraitLayout);
        List <Property> headers = columnModel.getColumnHeaders ();

        // create chip matrix, that is, one row of traits per chip
        int rowCount = chips.size ();
        List <List <Trait>> matrix = new ArrayList <> (rowCount);
        for (Chip chip : chips) {
            List <Trait> traits = traitsByChip.get (chip);
            List <Trait> row = columnModel.createRow (traits);
            matrix.add (row);
        }

        return new MatrixTableModel <> (
            Property.class,
            Trait.class,
            headers,
            Property::getCaption,
            matrix,
            TraitNullValueComparator.NULL_TRAIT_VALUE);
    }

    public static Pair <List <SortableColumn>, List <SortableColumn>> sortNonPropertyAndPropertyColumns (
        AnnotationTable annotationTable) {

        List <SortableColumn> nonPropertyColumns = new ArrayList <> ();
        List <SortableColumn> propertyColumns = new ArrayList <> ();
        // A column counts as non-property when its first model index lies in the table's
        // non-property set; any further model indices are ignored here.
        Set <Integer> nonPropertyModelIndices = annotationTable.getNonPropertyModelIndices ();
        List <SortableColumn> sortableColumns = annotationTable.getSortableColumns ();
        for (SortableColumn sortableColumn : sortableColumns) {
            int modelIndex = annotationTable.getModelIndices (sortableColumn).get (0);
            if (nonPropertyModelIndices.contains (modelIndex))
                nonPropertyColumns.add (sortableColumn);
            else
                propertyColumns.add (sortableColumn);
        }

        // Non-property columns keep table order by model index, while property columns are ordered
        // by name ignoring case, e.g. "age", "Batch", "cell".
        Collections.sort (
            nonPropertyColumns,
            (a, b) -> Integer.compare (annotationTable.getModelIndices (a).get (0), annotationTable.getModelIndices (b).get (0)));
        Collections.sort (propertyColumns, (a, b) -> a.getName ().compareToIgnoreCase (b.getName ()));

        return new Pair <> (nonPropertyColumns, propertyColumns);
    }

    /**
     * Result has one entry per listed chip, possibly an empty list, keeping only traits whose
     * property's parent is among parentProperties; duplicate parents collapse in the set.
     */
    public static Map <Chip, List <Trait>> filterByParentProperties (
        List <Chip> chips, Map <Chip, List <Trait>> traitsByChip, List <Property> parentProperties) {

        Map <Chip, List <Trait>> filteredTraitsByChip = new HashMap <> (traitsByChip.size ());
        Set <Property> parents = new HashSet <> (parentProperties);
        for (Chip chip : chips) {
            List <Trait> traits = traitsByChip.get (chip);
            List <Trait> filteredTraits = filterByParentProperty (traits, parents);
            filteredTraitsByChip.put (chip, filteredTraits);
        }

        return filteredTraitsByChip;
    }

    private static List <Trait> filterByParentProperty (List <Trait> traits, Set <Property> parentProperties) {

        List <Trait> filteredTraits = new ArrayList <> ();
        for (Trait trait : traits) {
            if (parentProperties.contains (trait.getProperty ().getParent ()))
                filteredTraits.add (trait);
        }

        return filteredTraits;
    }

    /**
     * Distinct replicas in first-seen order, skipping null chips, e.g. chips A(r1), null, B(r1),
     * C(r2) give [r1, r2].
     */
    private static List <Replica> getReplicasNullSafe (List <Chip> chips) {

        Set <Replica> replicas = new LinkedHashSet <> ();
        for (Chip chip : chips) {
            if (chip != null)
                replicas.add (chip.getReplica ());
        }

        return new ArrayList <> (replicas);
    }

    private static <T> MatrixTableModel <String, T> createOptionalMatrix (
        List <Chip> chips, OptionalAnnotationColumn optionalColumn, Function <Chip, T> extractor) {

        @SuppressWarnings ("unchecked")
        Class <T> columnClass = (Class <T>) optionalColumn.getColumnClass ();
        List <List <T>> matrix = new ArrayList <List <T>> (chips.size ());
        // One shared immutable single-null row serves every null chip.
        List <T> nullElementList = Collections.singletonList (null);
        for (Chip chip : chips) {
            if (chip != null)
                matrix.add (Arrays.asList (extractor.apply (chip)));
            else
                matrix.add (nullElementList);
        }

        // A single header named after the option; the null-value argument is null here.
        return new MatrixTableModel <> (
            String.class,
            columnClass,
            Arrays.asList (optionalColumn.getColumnName ()),
            String::toString,
            matrix,
            null);
    }
}
