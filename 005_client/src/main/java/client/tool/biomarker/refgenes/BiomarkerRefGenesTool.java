/*
 * Prepares and runs a search, through a worker, for measure items matching a value range over the
 * selected chips, and keeps the statistics the view needs for box plots. updateSelectorData stores
 * the selected chips. updateData then loads scaled platform quantiles, computes distribution
 * statistics for the colored target items, counts chips, and derives a plot range and a highlight
 * range; it pushes the highlight range into the toolbar. getWorker reads that toolbar range and
 * limit to start the search, and processSearchResult widens the plot range to cover targets and
 * results together. Selection and preference events decide whether data is recomputed or only the
 * view is redrawn.
 */
package client.tool.biomarker.refgenes;

import client.base.Genevestigator;
import client.constant.ToolConstants;
import client.data.accessor.MapDataAccessorAdaptor;
import client.dsl.DataService;
import client.event.PreferencesChangeEvent;
import client.event.PreferencesChangeEventType;
import client.event.SelectionEvent;
import client.event.SelectionEventType;
import client.model.AbsoluteChipCount;
import client.model.measureitem.MeasureItem;
import client.model.profile.cache.CellCountUtils;
import client.model.range.FloatRange;
import client.model.range.PlotRange;
import client.model.range.PlotRangeUtils;
import client.model.range.RangeUtils;
import client.model.selection.ChipSelection;
import client.statistics.DistributionStatisticsHelper;
import client.tool.ToolPermission;
import client.tool.biomarker.AbstractBiomarkerToolBar;
import client.tool.biomarker.BiomarkerTool;
import client.tool.biomarker.worker.BiomarkerPostProcessor;
import client.tool.biomarker.worker.BiomarkerRefGenesWorker;
import client.tool.biomarker.worker.BiomarkerUtils;
import client.tool.biomarker.worker.BiomarkerWorker;

import constant.Technology;

import domain.category.Profile;
import domain.experiment.Chip;
import domain.mapping.Genel;
import domain.mapping.GenelType;
import domain.mapping.Measure;
import domain.organism.Platform;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import transfer.PlatformStatistics;

import util.math.statistics.DistributionStatistics;

/**
 * Reference Genes tool
 * 
 */
@ToolPermission("T_GS_REFG")
public class BiomarkerRefGenesTool extends
    BiomarkerTool<Map<MeasureItem, DistributionStatistics>, MeasureItem> {

  private static final long serialVersionUID = 1L;

  private static Logger logger = LoggerFactory.getLogger(BiomarkerTool.class);

  public static final int NUM_REF_GENES = 20;

  /**
   * Public outer range of 0 to 24; the default highlight range of 8 to 12 and plot range of 4 to
   * 18 below both lie inside it.
   */
  public static final FloatRange MAX_RANGE = new FloatRange(0, 24);
  private static final FloatRange DEFAULT_HIGHLIGHT_RANGE = new FloatRange(8, 12);
  private static final FloatRange DEFAULT_PLOT_RANGE = new FloatRange(4, 18);

  private PlatformStatistics platformQuantiles;

  /**
   * Filled by updateSelectorData; updateChipCount, getWorker and getNumberOfCategories all read
   * it.
   */
  private Set<Chip> chips;
  
  /**
   * A single count shared by every measure item, since all statistics are computed over the same
   * chip set.
   */
  private AbsoluteChipCount absoluteChipCount;

  private List<MeasureItem> targetMeasureItems;
  private Map<MeasureItem, DistributionStatistics> targetStatisticsMap;

  private PlotRange plotRange;

  private BiomarkerRefGenesToolBar biomarkerRefGenesToolBar;

  /**
   * Constructor for {@link BiomarkerRefGenesTool}
   * 
   * @param genevestigator
   */

  public BiomarkerRefGenesTool(Genevestigator genevestigator) {
    super(ToolConstants.REFGENES, genevestigator);
  }

  /**
   * Create {@link BiomarkerRefGenesView} instance
   * 
   * @return the view
   */
  @Override
  protected BiomarkerRefGenesView createView() {
    return new BiomarkerRefGenesView(this);
  }

  @Override
  protected AbstractBiomarkerToolBar<? extends BiomarkerTool<?, ?>> createBiomarkerToolBar() {
    biomarkerRefGenesToolBar = new BiomarkerRefGenesToolBar(getHelpAction(),
        genevestigator, this);
    return biomarkerRefGenesToolBar;
  }
  
  @Override
  public String getTutorialVideoPath() {
    return "https://vendor.example/support/video_refgenes";
  }
  
  /*
   * EVENT HANDLING - filtered events start
   */

  @Override
  protected void genelSelectionChangedFiltered(SelectionEvent<Genel> e) {
    // A rename only redraws the view with the data kept; any other genel selection change calls
    // reset and recomputes the data.
    if (!SelectionEventType.CUR_RENAMED.equals(e.getType())) {
      reset();
      logger.trace("genelSelectionChangedFiltered, SelectionEventType="
          + e.getType());
      update(true, true);
    }
    else {
      // renamed only: just update the view
      update(false, true);
    }
  }

  @Override
  protected void chipSelectionChangedFiltered(SelectionEvent<Chip> e) {
    // Same rule as for genel selections: a rename only redraws, and any other chip change resets
    // and recomputes.
    if (!SelectionEventType.CUR_RENAMED.equals(e.getType())) {
      reset();
      logger.trace("chipSelectionChangedFiltered, SelectionEventType="
          + e.getType());
      update(true, true);
    }
    else {
      // renamed only: just update the view
      update(false, true);
    }
  }
  
  @Override
  public boolean hasContentForCurrentSelection() {
    Set<Chip> selectedChips = getSelectedChips();
    // Content exists either for a valid genel selection of a supported type, or for a non-empty
    // chip set when the preferred genel type is supported.
    return (hasValidSelections() && isSupportedGenelType(
        getPlatform(), getGenelSelection().getGenelType()))
        || (selectedChips != null && selectedChips.size() > 0
            && isSupportedGenelType(getPlatform(), getPreferredGenelType()));
  }

  @Override
  public void preferencesChanged(PreferencesChangeEvent e) {
    logger.trace("preferencesChanged, PreferencesChangeEventType= "
        + e.getType());
    // Data is recomputed only when the genel type preference changes and the current selection
    // gives no usable type, because only then does getGenelType fall back to the preference; any
    // other change just redraws.
    boolean updateData = PreferencesChangeEventType.GENEL_TYPE.equals(e
        .getType())
        && (!hasValidSelections() || !isSupportedGenelType(
            getPlatform(), getGenelSelection().getGenelType()));
    update(updateData, true);
  }

  /*
   * EVENT HANDLING - filtered events end
   */

  /**
   * Method to indicate if the tool has instantiated results
   * 
   * @return true when target measureItems or result measureItems available
   */
  @Override
  public boolean hasResults() {
    // Also true when targets exist, even if the inherited check is false.
    return super.hasResults()
        || (targetMeasureItems != null && !targetMeasureItems.isEmpty());
  }

  @Override
  public Profile getCurrentProfile() {
    return Profile.SAMPLE;
  }

  @Override
  protected void updateSelectorData() {
    chips = getSelectedChips();
  }
  
  
  @Override
  protected void updateData(){   
    DataService dataService = genevestigator.getDataService();
    Platform platform = getPlatform();
    
    platformQuantiles = PlatformStatistics.scale(
        dataService.getPlatformQuantiles(platform), true);
    
    DistributionStatisticsHelper helper = new DistributionStatisticsHelper(
        dataService);
    
    // Target statistics are computed only for compatible selections of a supported genel type;
    // otherwise the target list is set to a new empty list.
    if (hasCompatibleSelections()
        && isSupportedGenelType(platform, getGenelSelection()
            .getGenelType())) {
      targetMeasureItems = getColoredMeasureItems();
      List<Measure> targetMeasures = MeasureItem.getMeasures(targetMeasureItems);

      // One DistributionStatistics per target measure, paired back with the target items by
      // createMap.
      DistributionStatistics[] targetStatistics = helper.compute(
          targetMeasures, chips, true);
      targetStatisticsMap = BiomarkerUtils.createMap(targetMeasureItems,
          targetStatistics);
    }
    else {
      targetMeasureItems = new ArrayList<>();
    }
    // Previous results are cleared because they were found for the earlier chips or genes.
    measureItems.clear();
    
    updateChipCount();
    
    // Here the plot and highlight ranges come from the targets only; processSearchResult later
    // widens the plot range once results exist.
    FloatRange targetRange = getDistributionRange(targetMeasureItems,
        targetStatisticsMap);
    plotRange = getPlotRange(targetRange);

    FloatRange highlightRange = getHighlightRange(targetMeasureItems,
        targetStatisticsMap);
    // The highlight range goes into the toolbar, where getWorker reads it back as the search
    // range.
    biomarkerRefGenesToolBar.setRange(highlightRange);
  }
  
  private void updateChipCount() {
    int chipCount = chips.size();
    // For Technology.NGS_AGGR platforms the count also carries a cell total computed from per-chip
    // cell counts; other technologies store only the chip count.
    if (Technology.NGS_AGGR.equals(getPlatform().getTechnology())) {
      Map<Integer, Integer> cellCountByChipId =
          CellCountUtils.getCellCountByChipId(getDataService(), chips);
      int cellCount = CellCountUtils.computeCellCount(chips, cellCountByChipId);
      absoluteChipCount = new AbsoluteChipCount(chipCount, cellCount);
    }
    else {
      absoluteChipCount = new AbsoluteChipCount(chipCount);
    }
  }

  private Map<MeasureItem, AbsoluteChipCount> getCountsByMeasureItems(
      List<MeasureItem> measureItems) {
    Map<MeasureItem, AbsoluteChipCount> countsByMeasureItem = new HashMap<>();
    // Every item maps to the same absoluteChipCount object, and duplicate items collapse into one
    // key.
    for (MeasureItem measureItem : measureItems) {
      countsByMeasureItem.put(measureItem, absoluteChipCount);
    }
    return countsByMeasureItem;
  }

  /**
   * Return worker to search reference genes
   */
  @Override
  protected BiomarkerWorker<Map<MeasureItem, DistributionStatistics>> getWorker(
      Genevestigator genevestigator, ChipSelection chipSelection,
      BiomarkerPostProcessor<Map<MeasureItem, DistributionStatistics>> postProcessor) {
    Platform platform = chipSelection.getPlatform();
    // Search bounds and result limit come from the toolbar, which updateData seeded with the
    // highlight range.
    FloatRange range = biomarkerRefGenesToolBar.getRange();
    int numResults = biomarkerRefGenesToolBar.getLimit();
    return new BiomarkerRefGenesWorker(genevestigator, platform,
        getGenelType(), chips, range.getMin(), range.getMax(), numResults,
        postProcessor);
  }

  @Override
  protected void processSearchResult() {
    FloatRange targetRange = getDistributionRange(targetMeasureItems,
        targetStatisticsMap);
    FloatRange resultRange = getDistributionRange(getResultMeasureItems(),
        getResultStatisticsMap());
    // The union makes room for both sets of box plots; for example, targets 6 to 11 and results 9
    // to 14 give 6 to 14 before getPlotRange.
    FloatRange range = PlotRange.union(targetRange, resultRange);
    plotRange = getPlotRange(range);
  }
  
  @Override
  public GenelType getGenelType() {
    return hasValidSelections() ? getGenelSelection().getGenelType()
        : getPreferredGenelType();
  }

  @Override
  public int getNumberOfCategories() {
    return chips.size();
  }

  public List<MeasureItem> getTargetMeasureItems() {
    return targetMeasureItems;
  }

  public Map<MeasureItem, DistributionStatistics> getTargetStatisticsMap() {
    return targetStatisticsMap;
  }

  public Map<MeasureItem, DistributionStatistics> getResultStatisticsMap() {
    return getResultData();
  }
  
  public Map<MeasureItem, AbsoluteChipCount> getCountsByTargetMeasureItems() {
    return getCountsByMeasureItems(targetMeasureItems);
  }
  
  public Map<MeasureItem, AbsoluteChipCount> getCountsByResultMeasureItems() {
    // Result counts use the inherited measureItems list, the same list updateData clears.
    return getCountsByMeasureItems(measureItems);
  }

  public PlatformStatistics getPlatformQuantiles() {
    return platformQuantiles;
  }

  public PlotRange getPlotRange() {
    return plotRange;
  }

  public FloatRange getRange() {
    return biomarkerRefGenesToolBar.getRange();
  }

  public int getLimit() {
    return biomarkerRefGenesToolBar.getLimit();
  }

  private static FloatRange getDistributionRange(
      List<MeasureItem> measureItems,
      Map<MeasureItem, DistributionStatistics> statisticsMap) {
    // A single null x category, since this data has one column and is keyed only by measure item.
    List<Void> xCategories = Collections.singletonList(null);
    RangeUtils.DistributionStatisticsMinMaxValueExtractor minMaxValueExtractor = new RangeUtils.DistributionStatisticsMinMaxValueExtractor();
    MapDataAccessorAdaptor<MeasureItem, DistributionStatistics> dataAccessorAdaptor = new MapDataAccessorAdaptor<>(
        statisticsMap);
    return RangeUtils.getRange(xCategories, measureItems, dataAccessorAdaptor,
        minMaxValueExtractor);
  }

  private static FloatRange getMedianRange(List<MeasureItem> measureItems,
      Map<MeasureItem, DistributionStatistics> statisticsMap) {
    List<Void> xCategories = Collections.singletonList(null);
    MapDataAccessorAdaptor<MeasureItem, DistributionStatistics> dataAccessorAdaptor = new MapDataAccessorAdaptor<>(
        statisticsMap);
    return RangeUtils.getRange(xCategories, measureItems, dataAccessorAdaptor,
        new RangeUtils.MinMaxValueExtractor<DistributionStatistics>() {
          @Override
          public float[] getMinMax(DistributionStatistics statistics) {
            // Min and max are both the median, so the range spans the lowest to the highest
            // median; medians 9.5 and 10.2 give 9.5 to 10.2.
            float median = statistics.getMedian();
            return new float[] { median, median };
          }
        });
  }
  
  /**
   * Returns plot range.
   * 
   * @param range
   *          Original range
   * @return plot range
   */
  private static PlotRange getPlotRange(FloatRange range){
    // The range is first widened to cover at least the default 4 to 18, so 10 to 22 becomes 4 to
    // 22; it is then restricted below at 0 and given an automatic margin.
    range = FloatRange.union(range, DEFAULT_PLOT_RANGE);
    range = FloatRange.restrictLower(range, 0);
    return PlotRangeUtils.autoMargin(range, true);
  }

  private static FloatRange getHighlightRange(
      List<MeasureItem> measureItems,
      Map<MeasureItem, DistributionStatistics> statisticsMap) {
    FloatRange range = getMedianRange(measureItems, statisticsMap);
    // An identity check against NEUTRAL_RANGE picks the default 8 to 12 when getMedianRange
    // returns that object; otherwise one unit is added on each side, so medians 9.5 to 10.2 give
    // 8.5 to 11.2.
    range = (range == FloatRange.NEUTRAL_RANGE) ? DEFAULT_HIGHLIGHT_RANGE
        : new FloatRange(range.getMin() - 1, range.getMax() + 1);
    return range;
  }

}
