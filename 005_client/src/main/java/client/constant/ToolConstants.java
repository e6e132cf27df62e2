/*
 * Builds the fixed catalogue of analysis tools once, when the class loads. Each tool gets an icon
 * read from a shared icon folder, a one-line description, and a ToolProperties record that bundles
 * a name, the icon, the description, a help page path and keys from UsageCounterKeys and
 * UsageMetricsKeys. Records come in two shapes: seven arguments, or nine, where the two extra
 * arguments give a no-content page from NoContentConstants and a detail help page. Static fields
 * initialize in source order, so icons and descriptions are declared before the records that read
 * them.
 */
package client.constant;

import client.base.GVResources;
import client.tool.ToolProperties;

import constant.UsageCounterKeys;
import constant.UsageMetricsKeys;

import javax.swing.Icon;

public class ToolConstants {

    /**
     * Plain labels, not tool records; they carry no icon or help page.
     */
    public static final String OVERVIEW = "Overview";
    public static final String INFO = "Info";
    public static final String UPGRADE = "Upgrade";

    /**
     * Made of a prefix and a name joined by a colon, unlike the plain labels above it.
     */
    public static final String HTML_USE_CASES = "HtmlTool:UseCases";

    /**
     * Icon paths are this folder plus a file name; help pages in the records below use a separate
     * /helpdocs/ folder.
     */
    private static final String TOOL_ICON_BASE = "/client/resource/icon/tools/";

    // === icons for metaprofile tools ===
    public static final Icon ICON_METAPROFILE_SAMPLES =
        GVResources.getImageIcon(TOOL_ICON_BASE + "icon_cond_samples.png");
    /**
     * Icons are built by GVResources during class initialization, so the first access to any
     * ToolConstants field runs every getImageIcon call in the class, not just the one being used.
     */
    public static final Icon ICON_METAPROFILE_ANATOMY = GVResources.getImageIcon(TOOL_ICON_BASE + "icon_cond_anatomy.png");
    public static final Icon ICON_METAPROFILE_CELL_TYPES =
        GVResources.getImageIcon(TOOL_ICON_BASE + "icon_cond_cell_types.png");
    public static final Icon ICON_METAPROFILE_NEOPLASMS =
        GVResources.getImageIcon(TOOL_ICON_BASE + "icon_cond_neoplasms.png");
    public static final Icon ICON_METAPROFILE_CELL_LINES =
        GVResources.getImageIcon(TOOL_ICON_BASE + "icon_cond_cell_lines.png");
    public static final Icon ICON_METAPROFILE_PERTURBATIONS =
        GVResources.getImageIcon(TOOL_ICON_BASE + "icon_cond_perturbations.png");
    
    // === icons for biomarker tools ===
    public static final Icon ICON_BIOMARKER_ANATOMY =
        GVResources.getImageIcon(TOOL_ICON_BASE + "icon_gene_anatomy.png");
    public static final Icon ICON_BIOMARKER_CELL_TYPES =
        GVResources.getImageIcon(TOOL_ICON_BASE + "icon_gene_cell_types.png");
    public static final Icon ICON_BIOMARKER_NEOPLASMS =
        GVResources.getImageIcon(TOOL_ICON_BASE + "icon_gene_neoplasms.png");
    public static final Icon ICON_BIOMARKER_CELL_LINES =
        GVResources.getImageIcon(TOOL_ICON_BASE + "icon_gene_cell_lines.png");
    public static final Icon ICON_BIOMARKER_PERTURBATIONS =
        GVResources.getImageIcon(TOOL_ICON_BASE + "icon_gene_perturbations.png");

    // === icons for co-expression ===
    public static final Icon ICON_HIERARCHICAL_CLUSTERING =
        GVResources.getImageIcon(TOOL_ICON_BASE + "icon_hierarchical_clustering.png");

    /**
     * The correlation tool's icon file is icon_co_expression.png, matching its Co-Expression name
     * rather than the constant name.
     */
    public static final Icon ICON_CORRELATION =
        GVResources.getImageIcon(TOOL_ICON_BASE + "icon_co_expression.png");
    
    public static final Icon ICON_DIFFERENTIAL_EXPRESSION =
        GVResources.getImageIcon(TOOL_ICON_BASE + "icon_differential_expression.png");

    public static final Icon ICON_SIGNATURE =
        GVResources.getImageIcon(TOOL_ICON_BASE + "icon_signature.png");

    public static final Icon ICON_CORRELATION_MATRIX =
        GVResources.getImageIcon(TOOL_ICON_BASE + "icon_correlmatrix.png");
    
    public static final Icon ICON_TWO_GENES =
        GVResources.getImageIcon(TOOL_ICON_BASE + "icon_two_genes.png");
    
    public static final Icon ICON_DIMENSION_REDUCTION =
            GVResources.getImageIcon(TOOL_ICON_BASE + "icon_dimension_reduction.png");
    
    public static final Icon ICON_PROPORTION =
            GVResources.getImageIcon(TOOL_ICON_BASE + "icon_proportion.png");
    
    public static final Icon ICON_REFGENES =
            GVResources.getImageIcon(TOOL_ICON_BASE + "icon_refgenes.png");
    
     public static final Icon ICON_GENE_SET_ENRICHMENT =
        GVResources.getImageIcon(TOOL_ICON_BASE + "icon_gene_set_enrichment.png");

    /**
     * Descriptions are plain literals, so they are compile-time constants inlined wherever
     * referenced, unlike the icons, which are built at run time.
     */
    public static final String DESCRIPTION_METAPROFILE_SAMPLES =
        "Displays the expression of genes across selected samples and experiments";
    public static final String DESCRIPTION_METAPROFILE_ANATOMY = 
        "Displays the level of expression across a wide variety of tissue types";
    public static final String DESCRIPTION_METAPROFILE_CELL_TYPES = 
        "Displays the level of expression across a wide variety of cell types";
    public static final String DESCRIPTION_METAPROFILE_NEOPLASMS =
        "Displays the level of expression across a wide variety of cancer types";
    public static final String DESCRIPTION_METAPROFILE_CELL_LINES = 
        "Displays the level of expression across a wide variety of cell lines";
    public static final String DESCRIPTION_METAPROFILE_PERTURBATIONS = 
        "Displays the response of genes across a wide variety of conditions and genotypes";
    /**
     * Each biomarker description pairs with the metaprofile one for the same category, but speaks
     * of searching for genes instead of displaying expression.
     */
    public static final String DESCRIPTION_BIOMARKER_ANATOMY =
        "Searches for genes specifically expressed in chosen tissue types";
    public static final String DESCRIPTION_BIOMARKER_CELL_TYPES = 
        "Searches for genes specifically expressed in chosen cell types";
    public static final String DESCRIPTION_BIOMARKER_NEOPLASMS = 
        "Searches for genes specifically expressed in chosen cancer types";
    public static final String DESCRIPTION_BIOMARKER_CELL_LINES =
        "Searches for genes specifically expressed in chosen cell lines";
    public static final String DESCRIPTION_BIOMARKER_PERTURBATIONS =
        "Searches for genes specifically regulated in chosen perturbations";
    public static final String DESCRIPTION_HIERARCHICAL_CLUSTERING =
            "Groups genes that have similar expression across the selected dataset";
    public static final String DESCRIPTION_CORRELATION =
        "Identifies genes with expression profiles similar to that of a target gene";
    public static final String DESCRIPTION_DIFFERENTIAL_EXPRESSION =
            "Identifies genes being differentially expressed between two conditions";
    public static final String DESCRIPTION_SIGNATURE =
            "Identifies conditions in which a user-specified expression signature occurs";
    public static final String DESCRIPTION_CORRELATION_MATRIX =
            "Display correlation between conditions";
    public static final String DESCRIPTION_TWO_GENES =
            "Display correlation between two genes";
    public static final String DESCRIPTION_DIMENSION_REDUCTION =
            "Reduces dimensionality of the selected dataset";
    public static final String DESCRIPTION_PROPORTION =
            "Visualizes absolute and relative number of cells/samples across conditions";
    public static final String DESCRIPTION_REFGENES =
            "Searches for genes that are most stable in chosen tissues and conditions";
    public static final String DESCRIPTION_GENE_SET_ENRICHMENT =
            "Searches for gene sets similar to a gene selection";
    

    // === descriptor objects for tools ===
    public static final ToolProperties METAPROFILE_SAMPLES = new ToolProperties("Samples", 
        ToolConstants.ICON_METAPROFILE_SAMPLES, ToolConstants.DESCRIPTION_METAPROFILE_SAMPLES,
        "/helpdocs/conditionsearch_samples.html", UsageCounterKeys.METAPROFILE_SAMPLES, null, 
        UsageMetricsKeys.RUNTIME_METAPROFILE_SAMPLES);
    
    /**
     * Nine-argument form: after the seven arguments used by the samples tool, it adds a no-content
     * page and a detail help page. The sixth argument, which carries a limit key in the biomarker
     * records, is null for every metaprofile tool.
     */
    public static final ToolProperties METAPROFILE_ANATOMY = new ToolProperties("Anatomy",
        ToolConstants.ICON_METAPROFILE_ANATOMY, ToolConstants.DESCRIPTION_METAPROFILE_ANATOMY,
        "/helpdocs/conditionsearch_anatomy.html", UsageCounterKeys.METAPROFILE_ANATOMY, null, 
        UsageMetricsKeys.RUNTIME_METAPROFILE_ANATOMY, NoContentConstants.METAPROFILE_ANATOMY_NO_DETAIL,
        "/helpdocs/conditionsearch_anatomy_detail.html");

    /**
     * Cell types, cancers and cell lines all reuse the anatomy no-content page,
     * METAPROFILE_ANATOMY_NO_DETAIL, while each keeps its own detail help page.
     */
    public static final ToolProperties METAPROFILE_CELL_TYPE = new ToolProperties("Cell Types", 
        ToolConstants.ICON_METAPROFILE_CELL_TYPES, ToolConstants.DESCRIPTION_METAPROFILE_CELL_TYPES,
        "/helpdocs/conditionsearch_cell_types.html", UsageCounterKeys.METAPROFILE_CELL_TYPES, null, 
        UsageMetricsKeys.RUNTIME_METAPROFILE_CELL_TYPES, NoContentConstants.METAPROFILE_ANATOMY_NO_DETAIL,
        "/helpdocs/conditionsearch_cell_types_detail.html");
    
    public static final ToolProperties METAPROFILE_NEOPLASMS = new ToolProperties("Cancers", 
        ToolConstants.ICON_METAPROFILE_NEOPLASMS, ToolConstants.DESCRIPTION_METAPROFILE_NEOPLASMS,
        "/helpdocs/conditionsearch_neoplasms.html", UsageCounterKeys.METAPROFILE_NEOPLASMS, null, 
        UsageMetricsKeys.RUNTIME_METAPROFILE_NEOPLASMS, NoContentConstants.METAPROFILE_ANATOMY_NO_DETAIL,
        "/helpdocs/conditionsearch_neoplasms_detail.html");
    
    public static final ToolProperties METAPROFILE_CELL_LINES = new ToolProperties("Cell Lines", 
        ToolConstants.ICON_METAPROFILE_CELL_LINES, ToolConstants.DESCRIPTION_METAPROFILE_CELL_LINES,
        "/helpdocs/conditionsearch_cell_lines.html", UsageCounterKeys.METAPROFILE_CELL_LINES, null, 
        UsageMetricsKeys.RUNTIME_METAPROFILE_CELL_LINES, NoContentConstants.METAPROFILE_ANATOMY_NO_DETAIL,
        "/helpdocs/conditionsearch_cell_lines_detail.html");
    
    /**
     * Perturbations uses the seven-argument form, so unlike the four records above it gets neither
     * a no-content page nor a detail help page.
     */
    public static final ToolProperties METAPROFILE_PERTURBATIONS = new ToolProperties("Perturbations", 
        ToolConstants.ICON_METAPROFILE_PERTURBATIONS, ToolConstants.DESCRIPTION_METAPROFILE_PERTURBATIONS,
        "/helpdocs/conditionsearch_perturbations.html", UsageCounterKeys.METAPROFILE_PERTURBATIONS, null, 
        UsageMetricsKeys.RUNTIME_METAPROFILE_PERTURBATIONS);
    
    /**
     * Biomarker records reuse the metaprofile names (Anatomy, Cell Types, Cancers, Cell Lines,
     * Perturbations), so the name alone doesn't tell the two families apart; the sixth argument
     * here holds the matching BIOMARKERLIMIT counter key.
     */
    public static final ToolProperties BIOMARKER_ANATOMY = new ToolProperties("Anatomy", 
        ToolConstants.ICON_BIOMARKER_ANATOMY, ToolConstants.DESCRIPTION_BIOMARKER_ANATOMY,
        "/helpdocs/genesearch_anatomy.html", UsageCounterKeys.BIOMARKER_ANATOMY, 
        UsageCounterKeys.BIOMARKERLIMIT_ANATOMY, UsageMetricsKeys.RUNTIME_BIOMARKER_ANATOMY);
    
    public static final ToolProperties BIOMARKER_CELL_TYPE = new ToolProperties("Cell Types", 
        ToolConstants.ICON_BIOMARKER_CELL_TYPES, ToolConstants.DESCRIPTION_BIOMARKER_CELL_TYPES, 
        "/helpdocs/genesearch_cell_types.html", UsageCounterKeys.BIOMARKER_CELL_TYPES, 
        UsageCounterKeys.BIOMARKERLIMIT_CELL_TYPES, UsageMetricsKeys.RUNTIME_BIOMARKER_CELL_TYPES);
    
    /**
     * Help pages follow separate prefixes per family: conditionsearch_ for metaprofile records and
     * genesearch_ for biomarker records.
     */
    public static final ToolProperties BIOMARKER_NEOPLASMS = new ToolProperties("Cancers", 
        ToolConstants.ICON_BIOMARKER_NEOPLASMS, ToolConstants.DESCRIPTION_BIOMARKER_NEOPLASMS, 
        "/helpdocs/genesearch_neoplasms.html", UsageCounterKeys.BIOMARKER_NEOPLASMS, 
        UsageCounterKeys.BIOMARKERLIMIT_NEOPLASMS, UsageMetricsKeys.RUNTIME_BIOMARKER_NEOPLASMS);
    
    public static final ToolProperties BIOMARKER_CELL_LINES = new ToolProperties("Cell Lines", 
        ToolConstants.ICON_BIOMARKER_CELL_LINES, ToolConstants.DESCRIPTION_BIOMARKER_CELL_LINES, 
        "/helpdocs/genesearch_cell_lines.html", UsageCounterKeys.BIOMARKER_CELL_LINES, 
        UsageCounterKeys.BIOMARKERLIMIT_CELL_LINES, UsageMetricsKeys.RUNTIME_BIOMARKER_CELL_LINES);
    
    public static final ToolProperties BIOMARKER_PERTURBATIONS = new ToolProperties("Perturbations", 
        ToolConstants.ICON_BIOMARKER_PERTURBATIONS, ToolConstants.DESCRIPTION_BIOMARKER_PERTURBATIONS, 
        "/helpdocs/genesearch_perturbations.html", UsageCounterKeys.BIOMARKER_PERTURBATIONS, 
        UsageCounterKeys.BIOMARKERLIMIT_PERTURBATIONS, UsageMetricsKeys.RUNTIME_BIOMARKER_PERTURBATIONS);
    
    /**
     * All three key arguments are null here, as they also are for co-expression, signature,
     * correlation matrix and the 2-gene plot.
     */
    public static final ToolProperties HIERARCHICAL_CLUSTERING = new ToolProperties(
        "Hierarchical Clustering", ToolConstants.ICON_HIERARCHICAL_CLUSTERING,
        ToolConstants.DESCRIPTION_HIERARCHICAL_CLUSTERING, "/helpdocs/hierarchical_clustering.html", 
        null, null, null);
    
    public static final ToolProperties CORRELATION = new ToolProperties("Co-Expression", ToolConstants.ICON_CORRELATION,
        ToolConstants.DESCRIPTION_CORRELATION, "/helpdocs/coexpression.html", null, null, null);
    
    /**
     * Like refgenes, gene set enrichment, dimension reduction and proportion, this record passes a
     * counter key and a runtime metrics key but null for the sixth argument.
     */
    public static final ToolProperties DIFFERENTIAL_EXPRESSION = new ToolProperties("Differential Expression", 
        ToolConstants.ICON_DIFFERENTIAL_EXPRESSION, ToolConstants.DESCRIPTION_DIFFERENTIAL_EXPRESSION,
        "/helpdocs/diffexpression.html", UsageCounterKeys.DIFFERENTIAL_EXPRESSION, 
        null, UsageMetricsKeys.RUNTIME_DIFFERENTIAL_EXPRESSION);
    
    /**
     * Has a help page but no keys, and uses the seven-argument form, so none of the signature
     * pages in NoContentConstants is passed here.
     */
    public static final ToolProperties SIGNATURE = new ToolProperties("Signature", 
        ToolConstants.ICON_SIGNATURE, ToolConstants.DESCRIPTION_SIGNATURE,
        "/helpdocs/signature.html", null, null, null);
    
    /**
     * Uses the BIOMARKER_REFGENES counter and metrics keys, yet unlike the biomarker records it
     * has no BIOMARKERLIMIT key.
     */
    public static final ToolProperties REFGENES = new ToolProperties("RefGenes", 
        ToolConstants.ICON_REFGENES, ToolConstants.DESCRIPTION_REFGENES, "/helpdocs/refgenes.html", 
        UsageCounterKeys.BIOMARKER_REFGENES, null, UsageMetricsKeys.RUNTIME_BIOMARKER_REFGENES);

    public static final ToolProperties GENE_SET_ENRICHMENT = new ToolProperties("Gene Set Enrichment", 
            ToolConstants.ICON_GENE_SET_ENRICHMENT, ToolConstants.DESCRIPTION_GENE_SET_ENRICHMENT, 
            "/helpdocs/gene_set_enrichment.html", 
            UsageCounterKeys.GENE_SET_ENRICHMENT, null, UsageMetricsKeys.RUNTIME_GENE_SET_ENRICHMENT);
    
    /**
     * The only record whose help page path is null as well as all three keys.
     */
    public static final ToolProperties CORRELATION_MATRIX = new ToolProperties("Correlation Matrix", 
            ToolConstants.ICON_CORRELATION_MATRIX, ToolConstants.DESCRIPTION_CORRELATION_MATRIX, null, 
            null, null, null);
    /**
     * Its name, "2-Gene Plot", differs from the constant name TWO_GENES, so search by constant
     * when wiring it.
     */
    public static final ToolProperties TWO_GENES = new ToolProperties("2-Gene Plot", 
            ToolConstants.ICON_TWO_GENES, ToolConstants.DESCRIPTION_TWO_GENES, "/helpdocs/two_genes.html", 
            null, null, null);

    public static final ToolProperties DIMENSION_REDUCTION = new ToolProperties(
        "Dimension Reduction", ToolConstants.ICON_DIMENSION_REDUCTION,
        ToolConstants.DESCRIPTION_DIMENSION_REDUCTION, "/helpdocs/dimension_reduction.html", 
        UsageCounterKeys.DIMENSION_REDUCTION, null, UsageMetricsKeys.RUNTIME_DIMENSION_REDUCTION);
    
    /**
     * Named "Sample Composition", although the constant, icon, description and both keys all use
     * the proportion name.
     */
    public static final ToolProperties PROPORTION = new ToolProperties("Sample Composition", 
            ToolConstants.ICON_PROPORTION, ToolConstants.DESCRIPTION_PROPORTION, 
            "/helpdocs/proportion.html", UsageCounterKeys.PROPORTION, 
            null, UsageMetricsKeys.RUNTIME_PROPORTION);

}
