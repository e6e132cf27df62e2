package client.genelsearch;

import client.base.Genevestigator;
import client.component.dialog.OrganismSelectionDialog;
import client.component.dialog.genelselection.GenelSelectionDialog;
import client.model.selection.SelectionNameGenerator;
import client.model.selection.manager.SelectionManager;
import client.model.selection.rule.GenelNamingRule;
import client.model.selection.rule.GenelSelectionNamingRule;
import client.transfer.SearchResult;
import client.usage.UsageCounterTracker;
import client.util.AliasGenelUtils;
import client.worker.MonitoredWorker;
import client.worker.PlatformDataLoadingWorker;
import client.worker.PostProcessor;

import constant.GenelTypes;
import constant.UsageDataKey;

import domain.category.comparator.OrganismComparator;
import domain.mapping.Alias;
import domain.mapping.Genel;
import domain.mapping.GenelType;
import domain.mapping.NamingScheme;
import domain.organism.Organism;
import domain.organism.Platform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JOptionPane;

import util.MapUtils;
import util.SetUtils;

/**
 * Performs a gene search and processes the results. The genels are either
 * chosen by the user in a genel selection dialog or taken from the preferred
 * genel type. The platform is either the given one or the preferred platform
 * for the genels; its data is then loaded with
 * {@link PlatformDataLoadingWorker}.
 */
public abstract class GenelSearch {

  /**
   * Protected so subclasses overriding postProcess can reach the application.
   */
  protected Genevestigator genevestigator;
  private final GenelSearchParameters parameters;
  private final Platform platform;
  private final boolean showGenelSelectionDialog;
  private final UsageDataKey usageDataKey;

  public GenelSearch(Genevestigator genevestigator, GenelSearchParameters parameters, Platform platform,
      boolean showGenelSelectionDialog, UsageDataKey usageDataKey) {
    this.genevestigator = genevestigator;
    this.parameters = parameters;
    this.platform = platform;
    this.showGenelSelectionDialog = showGenelSelectionDialog;
    this.usageDataKey = usageDataKey;
  }

  /**
   * Execute the search.
   */
  public final void execute() {
    // Each step runs in a worker whose post processor starts the next one: search, organism
    // choice, alias loading, genel choice, platform, data loading, postProcess.
    PostProcessor<SearchResult> postProcessor = new PostProcessor<SearchResult>() {
      @Override
      public void run(SearchResult result) {
        processSearchResult(result);
      }
    };
    MonitoredWorker<SearchResult> worker = new GenelSearchWorker(genevestigator, postProcessor, parameters);
    worker.execute();
  }

  /**
   * Every early return ends the chain, so no selection is created and no usage is counted.
   */
  private final void processSearchResult(SearchResult searchResult) {
    if (searchResult == null) {
      // No result means the query matched too many genes.
      JOptionPane.showMessageDialog(genevestigator.getMainPanel(),
          "Your query matches too many genes. Please narrow down your search.", "Information",
          JOptionPane.INFORMATION_MESSAGE);
      return;
    }
    // If no matches were found, notify the user and return.
    if (searchResult.getAliasesByGenel().isEmpty()) {
      String message = "No genes could be found for the given search term";
      // Pluralises "term", e.g. terms "a" and "b" give "No genes could be found for the given
      // search terms: a, b."
      if (parameters.getSearchTerms().size() > 1) {
        message += "s";
      }
      message += ": " + String.join(", ", parameters.getSearchTerms()) + ".";
      JOptionPane.showMessageDialog(genevestigator.getMainPanel(), message, "Information",
          JOptionPane.INFORMATION_MESSAGE);
      return;
    }
    // Filter out genels with no platforms.
    // This is not done if showGenelSelectionDialog is true, because then the user
    // is deliberately choosing a genel, regardless of whether there is data for it.
    Map<Organism, Map<Genel, List<Alias>>> mapByOrganism = new HashMap<Organism, Map<Genel, List<Alias>>>();
    for (Genel genel : searchResult.getAliasesByGenel().keySet()) {
      if (showGenelSelectionDialog || !searchResult.getPlatformsByGenel().get(genel).isEmpty()) {
        Organism organism = genel.getOrganism();
        // Genels are grouped by organism because only one organism's genels go on to selection.
        if (!mapByOrganism.containsKey(organism)) {
          mapByOrganism.put(organism, new HashMap<Genel, List<Alias>>());
        }
        mapByOrganism.get(organism).put(genel, searchResult.getAliasesByGenel().get(genel));
      }
    }
    if (mapByOrganism.isEmpty()) {
      // No genel is represented on any platform: notify the user and return.
      Set<String> genelCaptions = new LinkedHashSet<String>();
      for (Genel genel : searchResult.getAliasesByGenel().keySet()) {
        genelCaptions.add(genel.getCaption());
      }
      String messageFormat = genelCaptions.size() > 1 ? "The genes %s are not represented on any platform"
          : "The gene %s is not represented on any platform.";
      String message = String.format(messageFormat, String.join(", ", genelCaptions));
      JOptionPane.showMessageDialog(genevestigator.getMainPanel(), message, "Information",
          JOptionPane.INFORMATION_MESSAGE);
      return;
    }

    // If multiple organisms are represented, ask the user to choose one.
    Set<Organism> organisms = new HashSet<Organism>(mapByOrganism.keySet());
    final Organism organism;
    if (mapByOrganism.size() > 1) {
      // Ordered with an OrganismComparator built from the data service's organism list before the
      // dialog is shown.
      List<Organism> orderedOrganisms = new ArrayList<Organism>(organisms);
      orderedOrganisms.sort(new OrganismComparator(genevestigator.getDataService().getOrganisms()));
      OrganismSelectionDialog organismSelectionDialog = new OrganismSelectionDialog(genevestigator.getMainPanel(),
          orderedOrganisms, parameters.getSearchTerms());
      organismSelectionDialog.setVisible(true);
      if (organismSelectionDialog.getActionCommand() == "Cancel") {
        // The user wants to stop the query.
        return;
      }
      organism = organismSelectionDialog.getSelected();
    } else {
      // Exactly one organism remains here, since the map is non-empty and holds at most one key.
      organism = SetUtils.getSingleElement(organisms);
    }

    // Final so the anonymous post processor can capture it.
    final Map<Genel, List<Alias>> aliasesByGenel = mapByOrganism.get(organism);
    // The post processor is executed when the aliases of the genels are loaded.
    PostProcessor<Void> postProcessor = new PostProcessor<Void>() {
      @Override
      public void run(Void result) {
        processSelectedGenels(organism, aliasesByGenel, searchResult);
      }
    };
    GenelSelectionWorker worker = new GenelSelectionWorker(genevestigator, organism, aliasesByGenel.keySet(),
        postProcessor);
    worker.execute();
  }

  private void processSelectedGenels(Organism organism, Map<Genel, List<Alias>> aliasesByGenel,
      SearchResult searchResult) {
    List<Genel> genels = null;
    List<NamingScheme> namingSchemes = null;
    if (showGenelSelectionDialog) {
      GenelSelectionDialog genelSelectionDialog = new GenelSelectionDialog(genevestigator, organism, searchResult, 1,
          true, false);
      genelSelectionDialog.setVisible(true);
      if (genelSelectionDialog.getActionCommand() == "Cancel") {
        // The user wants to stop the query.
        return;
      }
      genels = genelSelectionDialog.getSelected();
      namingSchemes = genelSelectionDialog.getSelectedNamingSchemes();
    } else {
      final Map<GenelType, Map<Genel, List<Alias>>> mapByGenelType = AliasGenelUtils
          .createMapByGenelType(aliasesByGenel);
      // Reason for GENE: it has not been selected from a dialog, so prefer the type
      // of GENE.
      GenelType genelType = AliasGenelUtils.getFirstNonEmptyGenelType(mapByGenelType, GenelTypes.GENE);
      Map<Genel, List<Alias>> map = mapByGenelType.get(genelType);
      genels = new ArrayList<Genel>(map.keySet());
      // Sorted by caption with String.compareTo, which is case-sensitive, so "B1" comes before
      // "a1".
      genels.sort((genel1, genel2) -> genel1.getCaption().compareTo(genel2.getCaption()));
      namingSchemes = AliasGenelUtils.getNamingSchemes(MapUtils.getMultiMapValues(map));
    }
    // Counted once per naming scheme, before any platform is chosen.
    OrganismNamingSchemeTracker.update(organism, namingSchemes);
    determinePlatform(platform, genels);
  }

  /**
   * Determines the platform, which is either the given one or the preferred
   * platform for the genels as found by {@link PreferredPlatformWorker}, and then
   * calls {@link #loadPlatformData(Platform, List)}.
   * 
   * @param platform the platform to use, or null to determine the preferred one
   * @param genels   the selected genels
   */
  private final void determinePlatform(Platform platform, List<Genel> genels) {
    // A given platform skips the preferred-platform lookup and its database access.
    if (platform != null) {
      loadPlatformData(platform, genels);
      return;
    }

    PostProcessor<Platform> postProcessor = new PostProcessor<Platform>() {
      @Override
      public void run(Platform result) {
        loadPlatformData(result, genels);
      }
    };
    PreferredPlatformWorker worker = new PreferredPlatformWorker(genevestigator, postProcessor, genels);
    worker.execute();
  }

  /**
   * Loads the data of the platform and then calls
   * {@link #postProcess(Platform, List)}.
   * 
   * @param platform the new platform
   * @param genels   the genels to use
   */
  private final void loadPlatformData(Platform platform, List<Genel> genels) {
    PostProcessor<Void> postProcessor = new PostProcessor<Void>() {
      @Override
      public void run(Void result) {
        postProcess(platform, genels);
      }
    };
    // The search caption is passed on to the loading worker as well.
    MonitoredWorker<Void> worker = new PlatformDataLoadingWorker(genevestigator, postProcessor, platform,
        parameters.getCaption());
    worker.execute();
  }

  /**
   * Called after the platform data is loaded. Creates a genel selection from the
   * genels and records the usage.
   */
  protected void postProcess(Platform platform, List<Genel> genels) {
    SelectionManager<Genel> genelSelectionManager = genevestigator.getGenelSelectionManager();
    String caption = parameters.getCaption();
    final GenelNamingRule genelNamingRule = new GenelSelectionNamingRule(platform.getOrganism());
    // A null or empty caption falls back to a name from SelectionNameGenerator for the platform's
    // organism.
    final String genelSelectionName = (caption == null || caption.isEmpty()) ? SelectionNameGenerator.peek(genelNamingRule) : caption;
    genelSelectionManager.create(genels, genelSelectionName, genelNamingRule, true);
    UsageCounterTracker.update(usageDataKey, platform.getShortCaption());
  }

}
