/*
 * Creates tool instances for one Genevestigator instance, grouped into overview, meta-profile,
 * biomarker and analysis areas. Every getter goes through getTool, which returns null instead of a
 * tool when the current user is not permitted to use that tool class. The info and upgrade getters
 * add their own conditions on top of that check. Each call builds a new instance; nothing is
 * cached, so callers must handle null and keep the result if they need the same object again.
 */
package client.base;

import client.tool.Tool;
import client.tool.biomarker.gene.GeneSearchAnatomyTool;
import client.tool.biomarker.gene.GeneSearchCellLinesTool;
import client.tool.biomarker.gene.GeneSearchCellTypeTool;
import client.tool.biomarker.gene.GeneSearchNeoplasmTool;
import client.tool.biomarker.perturbations.BiomarkerPerturbationsTool;
import client.tool.biomarker.refgenes.BiomarkerRefGenesTool;
import client.tool.clustering.hierarchical.HierarchicalClusteringTool;
import client.tool.correlation.CorrelationTool;
import client.tool.correlmatrix.CorrelMatrixTool;
import client.tool.dr.DimensionReductionTool;
import client.tool.dx.DifferentialExpressionTool;
import client.tool.gse.GenelSetEnrichmentTool;
import client.tool.metaprofile.condition.ConditionSearchAnatomyTool;
import client.tool.metaprofile.condition.ConditionSearchCellLinesTool;
import client.tool.metaprofile.condition.ConditionSearchCellTypeTool;
import client.tool.metaprofile.condition.ConditionSearchNeoplasmTool;
import client.tool.metaprofile.perturbations.MetaProfilePerturbationsTool;
import client.tool.metaprofile.samples.SamplesTool;
import client.tool.overview.InfoTool;
import client.tool.overview.OverviewTool;
import client.tool.overview.UpgradeTool;
import client.tool.proportion.ProportionTool;
import client.tool.signature.SignatureSearchTool;
import client.tool.twogenes.TwoGenesPlotTool;

import domain.management.Role;
import domain.management.User;

import java.util.List;
import java.util.Set;
import java.util.function.Function;

import util.UserUtils;

public class ToolFactory {

    /**
     * The instance passed to every tool constructor and used to look up the current user.
     */
    private Genevestigator genevestigator;

    public ToolFactory(Genevestigator genevestigator) {
        this.genevestigator = genevestigator;
    }

    // === AREA: OVERVIEW ===
    public Tool getOverviewTool() {
        // Gated only by the permission check in getTool.
        return getTool(OverviewTool.class, OverviewTool::new);
    }

    public Tool getInfoTool() {
        // Returns null without even checking permission when InfoTool reports no content for this
        // instance.
        return InfoTool.hasContent(genevestigator) ?
                getTool(InfoTool.class, InfoTool::new) :
                null;
    }

    public Tool getUpgradeTool() {
        // The user is read on each call, so the result follows whoever is currently logged in.
        User user = genevestigator.getDataService().getUser();
        List<Role> roles = UserUtils.getRoles(user);
        Set<String> proOnlyOrTrialRoles = Set.of("TOOL_PRO_ONLY", "TOOL_PRO_TRIAL");
        // Roles match on their caption, so a user holding "TOOL_PRO_TRIAL" gets null here. A user
        // without either role still passes through the permission check in getTool.
        boolean hasRoleProOnlyOrTrial = roles.stream().anyMatch(r -> proOnlyOrTrialRoles.contains(r.getCaption()));
        return hasRoleProOnlyOrTrial ? null : getTool(UpgradeTool.class, UpgradeTool::new);
    }

    // === AREA: META PROFILE ===
    public Tool getSamplesTool() {
        // From here on, each getter differs only in the tool class it passes to getTool.
        return getTool(SamplesTool.class, SamplesTool::new);
    }

    public Tool getMetaProfileAnatomyTool() {
        return getTool(ConditionSearchAnatomyTool.class, ConditionSearchAnatomyTool::new);
    }

    public Tool getMetaProfileCellTypeTool() {
        return getTool(ConditionSearchCellTypeTool.class, ConditionSearchCellTypeTool::new);
    }

    public Tool getMetaProfileCellLinesTool() {
        return getTool(ConditionSearchCellLinesTool.class, ConditionSearchCellLinesTool::new);
    }

    public Tool getMetaProfileNeoplasmTool() {
        return getTool(ConditionSearchNeoplasmTool.class, ConditionSearchNeoplasmTool::new);
    }

    public Tool getMetaProfilePerturbationsTool() {
        return getTool(MetaProfilePerturbationsTool.class, MetaProfilePerturbationsTool::new);
    }

    // === AREA: Biomarkers ===
    public Tool getBiomarkerAnatomyTool() {
        return getTool(GeneSearchAnatomyTool.class, GeneSearchAnatomyTool::new);
    }

    public Tool getBiomarkerCellTypeTool() {
        return getTool(GeneSearchCellTypeTool.class, GeneSearchCellTypeTool::new);
    }

    public Tool getBiomarkerCellLinesTool() {
        return getTool(GeneSearchCellLinesTool.class, GeneSearchCellLinesTool::new);
    }

    public Tool getBiomarkerNeoplasmTool() {
        return getTool(GeneSearchNeoplasmTool.class, GeneSearchNeoplasmTool::new);
    }

    public Tool getBiomarkerPerturbationsTool() {
        return getTool(BiomarkerPerturbationsTool.class, BiomarkerPerturbationsTool::new);
    }

    public Tool getBiomarkerRefGenesTool() {
        return getTool(BiomarkerRefGenesTool.class, BiomarkerRefGenesTool::new);
    }

    // === AREA: TOOLS ===
    public Tool getHierarchicalClusteringTool() {
        return getTool(HierarchicalClusteringTool.class, HierarchicalClusteringTool::new);
    }

    public Tool getCorrelationTool() {
        return getTool(CorrelationTool.class, CorrelationTool::new);
    }

    public Tool getDifferentialExpressionTool() {
        return getTool(DifferentialExpressionTool.class, DifferentialExpressionTool::new);
    }

    public Tool getSignatureSearchTool() {
        return getTool(SignatureSearchTool.class, SignatureSearchTool::new);
    }

    public Tool getGeneSetEnrichmentTool() {
        // The class passed is GenelSetEnrichmentTool, although the getter is named for gene sets.
        return getTool(GenelSetEnrichmentTool.class, GenelSetEnrichmentTool::new);
    }

    public Tool getCorrelMatrixTool() {
        return getTool(CorrelMatrixTool.class, CorrelMatrixTool::new);
    }

    public Tool getTwoGenesTool() {
        return getTool(TwoGenesPlotTool.class, TwoGenesPlotTool::new);
    }

    public Tool getDimensionReductionTool() {
        return getTool(DimensionReductionTool.class, DimensionReductionTool::new);
    }

    public Tool getProportionTool() {
        return getTool(ProportionTool.class, ProportionTool::new);
    }

    /**
     * The permission check runs before the constructor, so an unpermitted tool is never
     * instantiated. The constructor receives this factory's Genevestigator instance. The result is
     * typed as Tool, so callers get no subtype-specific access.
     */
    private <T extends Tool> Tool getTool(Class<T> clazz, Function<Genevestigator, T> constructor) {
        // check first if tool is permitted for this user ...
        boolean isPermitted = Tool.isPermittedForUser(clazz, genevestigator.getDataService().getUser());

        return isPermitted ? constructor.apply(genevestigator) : null;
    }

}
