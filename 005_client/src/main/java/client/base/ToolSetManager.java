package client.base;

import client.constant.ColorConstants;
import client.directlink.DirectLinkHandler;
import client.event.ToolChangeEvent;
import client.event.ToolListener;
import client.event.ToolSetChangeEvent;
import client.event.ToolSetListener;
import client.tool.Tool;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import util.DataUtils;

/**
 * Manages the different {@link ToolSet}s available in the application.
 */
public class ToolSetManager {

  private static Logger logger = LoggerFactory.getLogger(ToolSetManager.class);

  private final Map<String, ToolSet> toolSetsByName;
  private final Map<String, ToolSet> toolSetsByDisplayName;
  private ToolSet selectedToolSet;
  private final List<ToolSetListener> toolSetListeners;
  private final List<ToolListener> toolListeners;

  /**
   * @param genevestigator client
   */
  public ToolSetManager(Genevestigator genevestigator) {
    // Insertion order decides both the order of getToolSets and the default selection below.
    toolSetsByName = new LinkedHashMap<>();
    toolSetsByDisplayName = new LinkedHashMap<>();
    toolSetListeners = new ArrayList<>();
    toolListeners = new ArrayList<>();

    List<ToolSet> toolSets = new ArrayList<>();

    ToolFactory factory = new ToolFactory(genevestigator);

    ToolSet overviewToolSet = new ToolSet("Overview",
        "GENEVESTIGATOR tools are grouped<br>"
            + " into toolsets. This view shows you<br> all tools and toolsets available.",
        "Overview", ColorConstants.COLOR_OVERVIEW_MENU, ColorConstants.COLOR_OVERVIEW_HIGHLIGHT);
    // The order in which tool sets are added here is the order they are registered and listed.
    toolSets.add(overviewToolSet);
    overviewToolSet.addIfNotNull(factory.getOverviewTool());
    overviewToolSet.addIfNotNull(factory.getInfoTool());
    overviewToolSet.addIfNotNull(factory.getUpgradeTool());

    ToolSet singleExperimentToolSet =
        new ToolSet("Single Experiment", "These tools allow you to analyze a single experiment.",
            "Single Experiment", ColorConstants.COLOR_SINGLE_EXPERIMENT_MENU,
            ColorConstants.COLOR_SINGLE_EXPERIMENT_HIGHLIGHT);
    toolSets.add(singleExperimentToolSet);
    singleExperimentToolSet.addIfNotNull(factory.getSamplesTool());
    singleExperimentToolSet.addIfNotNull(factory.getDifferentialExpressionTool());
    singleExperimentToolSet.addIfNotNull(factory.getDimensionReductionTool());
    singleExperimentToolSet.addIfNotNull(factory.getProportionTool());

    ToolSet metaProfileToolSet = new ToolSet("Condition Search",
        "These tools help you to find conditions that significantly affect the expression of selected genes.",
        "MetaProfile", ColorConstants.COLOR_CONDITION_SEARCH_MENU,
        ColorConstants.COLOR_CONDITION_SEARCH_HIGHLIGHT);
    toolSets.add(metaProfileToolSet);
    metaProfileToolSet.addIfNotNull(factory.getMetaProfileAnatomyTool());
    metaProfileToolSet.addIfNotNull(factory.getMetaProfileCellTypeTool());
    metaProfileToolSet.addIfNotNull(factory.getMetaProfileCellLinesTool());
    metaProfileToolSet.addIfNotNull(factory.getMetaProfileNeoplasmTool());
    metaProfileToolSet.addIfNotNull(factory.getMetaProfilePerturbationsTool());

    ToolSet biomarkerToolSet = new ToolSet("Gene Search",
        "These tools help you to find genes that have specific expression characteristics.",
        "Biomarker", ColorConstants.COLOR_GENE_SEARCH_MENU,
        ColorConstants.COLOR_GENE_SEARCH_HIGHLIGHT);
    toolSets.add(biomarkerToolSet);
    biomarkerToolSet.addIfNotNull(factory.getBiomarkerAnatomyTool());
    biomarkerToolSet.addIfNotNull(factory.getBiomarkerCellTypeTool());
    biomarkerToolSet.addIfNotNull(factory.getBiomarkerCellLinesTool());
    biomarkerToolSet.addIfNotNull(factory.getBiomarkerNeoplasmTool());
    biomarkerToolSet.addIfNotNull(factory.getBiomarkerPerturbationsTool());
    biomarkerToolSet.addIfNotNull(factory.getBiomarkerRefGenesTool());

    ToolSet similaritySearchToolSet = new ToolSet("Similarity Search",
        "These tools help you to group or find genes that have similar expression profiles.",
        "Similarity", ColorConstants.COLOR_SIMILARITY_SEARCH_MENU,
        ColorConstants.COLOR_SIMILARITY_SEARCH_HIGHLIGHT);
    toolSets.add(similaritySearchToolSet);
    similaritySearchToolSet.addIfNotNull(factory.getHierarchicalClusteringTool());
    similaritySearchToolSet.addIfNotNull(factory.getCorrelationTool());
    similaritySearchToolSet.addIfNotNull(factory.getSignatureSearchTool());
    similaritySearchToolSet.addIfNotNull(factory.getGeneSetEnrichmentTool());
    similaritySearchToolSet.addIfNotNull(factory.getCorrelMatrixTool());
    similaritySearchToolSet.addIfNotNull(factory.getTwoGenesTool());

    // Tool sets with no tools are still registered and listed.
    for (ToolSet toolSet : toolSets) {
      toolSetsByName.put(toolSet.getName(), toolSet);
      toolSetsByDisplayName.put(toolSet.getDisplayName(), toolSet);

      List<Tool> tools = toolSet.getTools();
      for (Tool tool : tools) {
        // Every tool is registered with its required permission and owning set, so direct links
        // can reach it.
        DirectLinkHandler.registerTool(tool.getRequiredPermission(), toolSet, tool);
      }

      List<String> toolDisplayNames = DataUtils.extractField(tools, (tool) -> tool.getDisplayName());
      logger.info("Tools for toolSet \"{}\": {}", toolSet.getDisplayName(), toolDisplayNames);
    }

    // Picks the first tool set inserted, which is Overview. Its selected tool is null if Overview
    // received no tools.
    selectedToolSet = toolSetsByName.values().iterator().next();
  }

  /**
   * Get the selected tool set.
   *
   * @return selected tool set
   */
  public ToolSet getSelectedToolSet() {
    return selectedToolSet;
  }


  /**
   * Get a tool set by name.
   *
   * @param toolSetName name
   * @return tool set
   */
  public ToolSet getToolSet(String toolSetName) {
    return toolSetsByName.get(toolSetName);
  }

  /**
   * Get a tool set by display name.
   *
   * @param displayName display name
   * @return tool set
   */
  public ToolSet getToolSetByDisplayName(String displayName) {
    return toolSetsByDisplayName.get(displayName);
  }

  /**
   * Set the selected tool set.
   *
   * @param toolSet tool set
   */
  public void setSelectedToolSet(ToolSet toolSet) {
    // Compared by identity, so no events fire when the same set is selected again. The tool set
    // event always fires before the tool event.
    if (selectedToolSet != toolSet) {
      selectedToolSet = toolSet;
      fireToolSetChanged(toolSet.getName());
      // The new tool set must have a selected tool. A set with no tools has none and makes this
      // throw.
      fireToolChanged(toolSet.getSelectedTool().getName());
    }
  }

  /**
   * Set the selected tool set by name
   *
   * @param toolSetName tool set name
   */
  public void setSelectedToolSet(String toolSetName) {
    // The name must match a registered tool set. An unknown name passes null on and fails at
    // getName.
    setSelectedToolSet(toolSetsByName.get(toolSetName));
  }

  /**
   * Get the selected tool.
   *
   * @return selected tool
   */
  public Tool getSelectedTool() {
    return selectedToolSet.getSelectedTool();
  }

  /**
   * Get the tool set for the tool set name, and the tool with the tool name.
   *
   * @param toolSetName tool set name
   * @param toolName tool name
   * @return tool
   */
  public Tool getTool(String toolSetName, String toolName) {
    // An unknown tool set name throws here. An unknown tool name in a known set returns null.
    return getToolSet(toolSetName).getTool(toolName);
  }

  /**
   * Set the selected tool.
   *
   * @param tool tool
   */
  public void setSelectedTool(Tool tool) {
    // Applies to the currently selected tool set only. Listeners are told only when the tool
    // actually changes.
    if (selectedToolSet.getSelectedTool() != tool) {
      selectedToolSet.setSelectedTool(tool);

      fireToolChanged(tool.getName());
    }
  }

  /**
   * Set the selected tool by name
   *
   * @param toolName tool name
   */
  public void setSelectedTool(String toolName) {
    // Looks the name up only in the currently selected tool set.
    setSelectedTool(selectedToolSet.getTool(toolName));
  }

  /**
   * Set the selected tool set and the selected tool.
   *
   * @param toolSet tool set
   * @param tool tool
   */
  public void setSelectedToolSetAndTool(ToolSet toolSet, Tool tool) {
    // The tool set is switched and announced before the tool, so tool listeners see the new set
    // already selected.
    boolean toolSetChanged = selectedToolSet != toolSet;
    if (toolSetChanged) {
      selectedToolSet = toolSet;
      fireToolSetChanged(toolSet.getName());
    }

    boolean toolChanged = selectedToolSet.getSelectedTool() != tool;
    if (toolChanged) {
      selectedToolSet.setSelectedTool(tool);
    }

    // A single tool event is fired even when only the set changed, since the visible tool changes
    // with the set.
    if (toolSetChanged || toolChanged) {
      fireToolChanged(tool.getName());
    }
  }

  /**
   * Get the tool sets.
   *
   * @return tool sets
   */
  public List<ToolSet> getToolSets() {
    return new ArrayList<>(toolSetsByName.values());
  }

  /**
   * Add a {@link ToolSetListener} to this class.
   *
   * @param listener listener
   */
  public void addToolSetListener(ToolSetListener listener) {
    toolSetListeners.add(listener);
  }

  /**
   * Fire {@link ToolSetChangeEvent}s to all listeners.
   *
   * @param toolSetName selected tool set name
   */
  private void fireToolSetChanged(String toolSetName) {
    // Listeners are called on the calling thread, in the order they were added.
    ToolSetChangeEvent e = new ToolSetChangeEvent(this, toolSetName);

    for (ToolSetListener listener : toolSetListeners) {
      listener.toolSetChanged(e);
    }
  }

  /**
   * Add a {@link ToolListener} to this class.
   *
   * @param listener listener
   */
  public void addToolListener(ToolListener listener) {
    toolListeners.add(listener);
  }

  /**
   * Fire {@link ToolChangeEvent}s to all listeners.
   *
   * @param toolName tool name
   */
  private void fireToolChanged(String toolName) {
    // Listeners are called on the calling thread, in the order they were added.
    ToolChangeEvent e = new ToolChangeEvent(this, toolName);

    for (ToolListener listener : toolListeners) {
      listener.toolChanged(e);
    }
  }
}
