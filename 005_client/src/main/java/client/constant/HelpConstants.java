/*
 * Resource paths for the splash image, the info and upgrade tabs and each feature's HTML help
 * page. Each path starts with a slash, and the feature pages are built by joining the private BASE
 * folder with a file name. Because BASE is itself a constant, every joined path is still a
 * compile-time constant.
 */
package client.constant;

public class HelpConstants {

    public final static String SPLASH_IMAGE = "/images/splash.png";
    /**
     * Writes out the help folder in full rather than using BASE, so changing BASE moves neither
     * this page nor UPGRADE_TAB.
     */
    public final static String INFO_TAB = "/helpdocs/info_tab.html";
    public static final String UPGRADE_TAB = "/helpdocs/upgrade_tab.html";
    
    private static final String BASE = "/helpdocs/";

    /**
     * Condition search pages come in pairs of a main page and a _DETAIL page; the gene search
     * pages below have no detail pages and no samples page.
     */
    public static final String METAPROFILE_SAMPLES = BASE + "conditionsearch_samples.html";
    public static final String METAPROFILE_SAMPLES_DETAIL = BASE + "conditionsearch_samples_detail.html";
    public static final String METAPROFILE_ANATOMY = BASE + "conditionsearch_anatomy.html";
    public static final String METAPROFILE_ANATOMY_DETAIL = BASE + "conditionsearch_anatomy_detail.html";
    public static final String METAPROFILE_CELL_TYPES = BASE + "conditionsearch_cell_types.html";
    public static final String METAPROFILE_CELL_TYPES_DETAIL = BASE + "conditionsearch_cell_types_detail.html";
    public static final String METAPROFILE_NEOPLASMS = BASE + "conditionsearch_neoplasms.html";
    public static final String METAPROFILE_NEOPLASMS_DETAIL = BASE + "conditionsearch_neoplasms_detail.html";
    public static final String METAPROFILE_PERTURBATIONS = BASE + "conditionsearch_perturbations.html";
    public static final String METAPROFILE_PERTURBATIONS_DETAIL = BASE + "conditionsearch_perturbations_detail.html";
    public static final String METAPROFILE_CELL_LINES = BASE + "conditionsearch_cell_lines.html";
    public static final String METAPROFILE_CELL_LINES_DETAIL = BASE + "conditionsearch_cell_lines_detail.html";
    
    /**
     * Gene search files use the genesearch_ prefix, while their field names use BIOMARKER.
     */
    public static final String BIOMARKER_ANATOMY = BASE + "genesearch_anatomy.html";
    public static final String BIOMARKER_CELL_TYPES = BASE + "genesearch_cell_types.html";
    public static final String BIOMARKER_NEOPLASMS = BASE + "genesearch_neoplasms.html";
    public static final String BIOMARKER_PERTURBATIONS = BASE + "genesearch_perturbations.html";
    public static final String BIOMARKER_CELL_LINES = BASE + "genesearch_cell_lines.html";
    /**
     * The file name has neither search prefix.
     */
    public static final String REFGENES = BASE + "refgenes.html";

    public static final String HIERARCHICAL_CLUSTERING = BASE + "hierarchical_clustering.html";
    public static final String CORRELATION = BASE + "coexpression.html";

    public static final String DIFFERENTIAL_EXPRESSION = BASE + "diffexpression.html";
    public static final String SIGNATURE = BASE + "signature.html";

    public static final String TWO_GENES = BASE + "two_genes.html";
    public static final String DIMENSION_REDUCTION = BASE + "dimension_reduction.html";
    public static final String PROPORTION = BASE + "proportion.html";
    public static final String GENE_SET_ENRICHMENT = BASE + "gene_set_enrichment.html";

    /**
     * General help pages, also under BASE.
     */
    public static final String HELP_GET = BASE + "help_wheretoget.html";
    public static final String HELP_CITE = BASE + "help_cite.html";
    public static final String HELP_ABOUT = BASE + "help_about.html";
}
