/*
 * Shared helpers that turn factors and comparisons into search text. addComparisonTable walks the
 * classes in ONTOLOGY_ORDER, fetches factors for each replica set, and passes them to
 * addComparisonTableFactors. That method writes captions and notes through appendFactors.
 * ChipIndexableText also calls appendFactors directly with the same class order.
 */
package client.component.search.indexableText;

import client.dsl.DataService;
import client.formatter.FormatterUtils;

import constant.OntologyClass;

import domain.experiment.Replica;
import domain.factor.Comparison;
import domain.factor.Factor;
import domain.organism.Platform;

import java.util.List;
import java.util.Map;

import util.NotesUtils;
import util.lang.Pair;

public class IndexableTextUtils {

    /**
     * Fixed order in which ontology classes are written, so chip and comparison texts list classes
     * consistently.
     */
    public final static OntologyClass[] ONTOLOGY_ORDER = new OntologyClass[] {OntologyClass.STIMULUS, OntologyClass.MUTATION,
            OntologyClass.ANATOMY, OntologyClass.CELL_LINE, OntologyClass.NEOPLASM};

    public static final String SPACE = " ";

    /**
     * Returns true as soon as one factor has non-empty notes. An empty list gives false.
     */
    public static boolean hasNotes(List<Factor> factors) {

        for (Factor factor : factors) {
            if (factor.getNotes() != null && !factor.getNotes().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    public static void addComparisonTable(StringBuilder sb, Comparison comparison, DataService dataService) {

        List<Replica> rs1Replicas = comparison.getRs1Replicas();
        List<Replica> rs2Replicas = comparison.getRs2Replicas();
        // The platform is read from the first replica of the first set, which therefore must be
        // non-empty.
        Platform platform = rs1Replicas.get(0).getExperiment().getPlatform();

        for (OntologyClass ontologyClass : ONTOLOGY_ORDER) {

            List<Factor> rs1factors = FormatterUtils.getFactors(dataService, platform, rs1Replicas, ontologyClass);
            List<Factor> rs2factors = FormatterUtils.getFactors(dataService, platform, rs2Replicas, ontologyClass);

            if (rs1factors.size() > 0 || rs2factors.size() > 0) {

                boolean showNotes = hasNotes(rs1factors) || hasNotes(rs2factors);
                // The second set's factors are passed as treatment and the first set's as control,
                // so the second set is written first. This call always sets showCaption to true.
                addComparisonTableFactors(sb, ontologyClass.getCaption(), rs2factors, rs1factors, true, showNotes, dataService.getBaselinkByName());
            }
        }
    }

    public static void addComparisonTableFactors(StringBuilder sb, String caption, List<Factor> treatmentFactors, List<Factor> controlFactors,
                                                 boolean showCaption, boolean showNotes, Map<String, String> baselinks) {
        sb.append(caption);

        // With captions and notes both on, both lists' captions are written first and their notes
        // follow in a separate pass. Otherwise each list is written in one pass using the given
        // flags. Example: treatment A and control B with notes give "A B ", then A's notes, then
        // B's notes.
        if (showCaption && showNotes) {
            appendFactors(sb, treatmentFactors, showCaption, false, baselinks);
            appendFactors(sb, controlFactors, showCaption, false, baselinks);
        } else {
            appendFactors(sb, treatmentFactors, showCaption, showNotes, baselinks);
            appendFactors(sb, controlFactors, showCaption, showNotes, baselinks);
        }

        if (showCaption && showNotes) {
            appendFactors(sb, treatmentFactors, false, true, baselinks);
            appendFactors(sb, controlFactors, false, true, baselinks);
        }
    }

    /**
     * Each caption gets a trailing space, but notes text is appended without one, so it can run
     * into whatever follows. Null or empty lists append nothing.
     */
    public static void appendFactors(StringBuilder sb, List<Factor> factors, boolean showCaption, boolean showNotes, Map<String, String> baselinks) {

        if (factors != null && !factors.isEmpty()) {
            for (Factor factor : factors) {

                if (showCaption) {
                    sb.append(factor.getCaption());
                    sb.append(IndexableTextUtils.SPACE);
                }

                if (showNotes) {
                    String notes = factor.getNotes();
                    if (notes != null) {
                        List<Pair<String, String>> captionTextPairs = NotesUtils.splitFormattedNotes(null, notes, baselinks, false, false);
                        // Joins each caption to its text with ":" and separates the pairs with a
                        // space.
                        String toolTipNotes = NotesUtils.concat(captionTextPairs, ":", " ");
                        sb.append(toolTipNotes);
                    }
                }
            }
        }
    }
}
