/*
 * Collects the classpath-style locations of the HTML pages for tools that have nothing to show,
 * each built by appending a file name to one shared folder. Every value is a compile-time
 * constant, so classes that use these strings keep an inlined copy and must be recompiled after a
 * value changes.
 */
package client.constant;

public class NoContentConstants {
    
    /**
     * Both slashes matter: each file name is appended directly, so dropping the trailing slash
     * would fuse the folder and file name into one segment.
     */
    private static final String BASE = "/client/resource/nocontent/";

    public static final String INCOMPATIBLE_SELECTIONS = BASE + "incompatible_selections.html";
    public static final String NO_SAMPLES = BASE + "no_samples.html";
    public static final String NO_SELECTED_SAMPLES = BASE + "no_selected_samples.html";
    public static final String GENESET_ENRICHMENT_NO_GENES = BASE + "geneset_enrichment_no_genes.html";
    public static final String NO_SELECTED_GENES = BASE + "no_selected_genes.html";
    /**
     * File names don't always echo the constant name (this one reads no_coloredmappings), so
     * search by value when renaming a resource.
     */
    public static final String NO_COLORED_MEASURES = BASE + "no_coloredmappings.html";
    public static final String NO_MEASURES = BASE + "no_measuresmappings.html";
    public static final String NO_PROFILEELEMENTS = BASE + "no_profileelements.html";
    public static final String UNSUPPORTED_PREFERRED_GENELTYPE = BASE + "unsupported_preferred_geneltype.html";
    public static final String UNSUPPORTED_GENELTYPE = BASE + "unsupported_geneltype.html";
    public static final String METAPROFILE_ANATOMY_NO_DETAIL = BASE + "conditionsearch_anatomy_no_detail.html";
    public static final String METAPROFILE_PERTURBATIONS_NO_DETAIL = BASE + "conditionsearch_perturbations_no_detail.html";
    public static final String SIGNATURE_NO_CONTENT = BASE + "signature_no_content.html";
    public static final String SIGNATURE_FEW_MEASURES = BASE + "signature_fewmeasures.html";
    public static final String SIGNATURE_IS_ABSOLUTE = BASE + "signature_isabsolute.html";
    public static final String SIGNATURE_IS_RELATIVE = BASE + "signature_isrelative.html";
    public static final String DIFFERENTIAL_EXPRESSION_NO_CONTENT = BASE + "differential_expression_no_content.html";
    public static final String DIMENSION_REDUCTION_NO_CONTENT = BASE + "dimension_reduction_no_content.html";
    public static final String PROPORTION_NO_CONTENT = BASE + "proportion_no_content.html";

}
