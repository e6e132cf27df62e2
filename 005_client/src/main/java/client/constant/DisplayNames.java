/*
 * User-facing titles held as compile-time String constants, which the compiler copies into each
 * class that reads them, so a changed title needs those classes recompiled.
 */
package client.constant;

public class DisplayNames {

    public static final String OVERVIEW = "Overview";
    public static final String HTML_USE_CASES = "Use Cases";

    public static final String SINGLE_EXPERIMENT = "Single Experiment";
    public static final String METAPROFILE_SAMPLES = "Samples";
    
    public static final String DIFFERENTIAL_EXPRESSION = "Differential Expression";

    /**
     * Field prefix and text differ here: METAPROFILE fields carry the Condition Search titles, and
     * the BIOMARKER fields below carry the Gene Search ones.
     */
    public static final String METAPROFILE = "Condition Search";
    public static final String METAPROFILE_ANATOMY = "Anatomy";
    public static final String METAPROFILE_CELL_TYPES = "Cell Types";
    public static final String METAPROFILE_CELL_LINES = "Cell Lines";
    public static final String METAPROFILE_NEOPLASMS = "Cancers";
    public static final String METAPROFILE_PERTURBATIONS = "Perturbations";

    public static final String BIOMARKER = "Gene Search";
    /**
     * Same texts as the METAPROFILE sub-entries, and equal String literals are interned to one
     * object, so neither equals nor == can tell the anatomy title of one search from the other.
     */
    public static final String BIOMARKER_ANATOMY = "Anatomy";
    public static final String BIOMARKER_CELL_TYPES = "Cell Types";
    public static final String BIOMARKER_CELL_LINES = "Cell Lines";
    public static final String BIOMARKER_NEOPLASMS = "Cancers";
    public static final String BIOMARKER_PERTURBATIONS = "Perturbations";
    public static final String REFGENES = "RefGenes";

    public static final String SIMILARITY = "Similarity Search";
    public static final String HIERARCHICAL_CLUSTERING = "Hierarchical Clustering";
    public static final String CORRELATION = "Co-Expression";
    public static final String SIGNATURE = "Signature";
    public static final String GENE_SET_ENRICHMENT = "Gene Set Enrichment";
    public static final String CORRELATION_MATRIX = "Correlation Matrix";
    public static final String TWO_GENES = "2-Gene Plot";
    public static final String DIMENSION_REDUCTION = "Dimension Reduction";

    public static final String PROPORTION = "Sample Composition";
    
    public static final String TEASER = "Teaser";

}
