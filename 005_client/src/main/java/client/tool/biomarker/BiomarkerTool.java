/*
 * Runs a biomarker search and holds its result for display and transfer. Creating the toolbar and
 * the single view wires them together: category and selector changes in the view refresh toolbar
 * buttons, and search changes reach the selected view. run() starts a subclass-supplied worker
 * with an inner post-processor. When the worker hands back its result, the post-processor stores
 * or clears the shared result fields, refreshes, records usage and calls done(). Views and
 * transfer read those fields through the getters.
 */
package client.tool.biomarker;

import client.base.Genevestigator;
import client.chart.controller.category.CategorySelectionEvent;
import client.chart.controller.category.CategorySelectionListener;
import client.chart.selector.SelectorEvent;
import client.chart.selector.SelectorListener;
import client.component.search.SearchChangeEvent;
import client.component.search.SearchListener;
import client.event.PreferencesChangeEvent;
import client.event.PreferencesChangeEventType;
import client.event.SelectionEvent;
import client.model.measureitem.MeasureItem;
import client.model.selection.ChipSelection;
import client.model.selection.SignatureData;
import client.tool.GeneSearchPlaceHolderView;
import client.tool.Tool;
import client.tool.ToolProperties;
import client.tool.View;
import client.tool.biomarker.worker.BiomarkerPostProcessor;
import client.tool.biomarker.worker.BiomarkerWorker;
import client.tool.metaprofile.SignatureDataView;
import client.toolbar.GVToolBar;
import client.transfer.GenelTransferable;
import client.transfer.SignatureTransferable;

import domain.experiment.Chip;
import domain.mapping.Genel;
import domain.organism.Organism;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import javax.swing.JOptionPane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import util.lang.Triplet;

public abstract class BiomarkerTool<T,Y> extends Tool implements SearchListener, GenelTransferable, SignatureTransferable {
  private static final long serialVersionUID = 1L;
  private static Logger logger = LoggerFactory.getLogger(BiomarkerTool.class);

  /**
   * Starts empty, so hasResults() is false before any run. After a non-empty result it refers to
   * the worker's own list, so doReset() clears that list in place.
   */
  protected List<MeasureItem> measureItems = new ArrayList<>();
  /**
   * Null until the first non-empty result. doReset() leaves this and data unchanged, so they can
   * still hold values from an earlier run.
   */
  protected Map<MeasureItem, Float> scoreByMeasureItem;
  protected T data;
  /**
   * Set at the start of run() so the post-processor can report the elapsed milliseconds.
   */
  private long startTime;

  /**
   * The only view this tool creates. hasValidParameters(), allBasesSelected(), setBaseVisible()
   * and resetCategories() all call it, so they need createViews() to have run first.
   */
  private BiomarkerView<? extends BiomarkerTool<?, Y>, Y> view;
  protected AbstractBiomarkerToolBar<? extends BiomarkerTool<?,?>> biomarkerToolBar;

  public BiomarkerTool(final ToolProperties properties, final Genevestigator genevestigator) {
    super(null, properties, genevestigator);
  }

  /**
   * Registers this tool as the toolbar's search listener so that searchChanged() can forward each
   * search to the selected view.
   */
  @Override
  protected final GVToolBar createToolBar() {
    biomarkerToolBar = createBiomarkerToolBar();
    biomarkerToolBar.addSearchListener(this);
    return biomarkerToolBar;
  }

  /**
   * Default toolbar. Subclasses can override this to supply a different AbstractBiomarkerToolBar.
   */
  protected AbstractBiomarkerToolBar<? extends BiomarkerTool<?, ?>> createBiomarkerToolBar() {
    return new BiomarkerToolBar(getHelpAction(),genevestigator, this);
  }

  /**
   * The listeners below use biomarkerToolBar, so the toolbar must exist before the view fires any
   * event.
   */
  @Override
  protected final void createViews(final List<View<? extends Tool>> views) {
    view = createView();

    view.addCategorySelectionListener(new CategorySelectionListener() {
      @Override
      public void categorySelectionChanged(CategorySelectionEvent e) {
        // A category change can make parameters valid or invalid, so the run button, the view's
        // warning and the "show bases" box are all re-evaluated in turn.
        biomarkerToolBar.updateRunButtonEnabled();
        view.setCategoriesSelectionWarning();
        biomarkerToolBar.updateShowBasesEnabled();
      }
    });

    view.addSelectorListener(new SelectorListener<List<Y>>() {
      @Override
      public void selectorChanged(SelectorEvent<List<Y>> event) {
        biomarkerToolBar.update();
      }

    });

    views.add(view);
  }

  @Override
  protected View<? extends Tool> createPlaceHolderView() {
    return new GeneSearchPlaceHolderView<>(this);
  }

  protected abstract BiomarkerView<? extends BiomarkerTool<?,Y>,Y> createView();

  @Override
  public boolean isDisplayedForCurrentSelection() {
    return true;
  }

  /**
   * A null or empty chip selection gives false. So does a platform that does not support the
   * preferred genel type, even when chips are selected.
   */
  @Override
  public boolean hasContentForCurrentSelection() {
    final Set<Chip> selectedChips = this.getSelectedChips();
    return selectedChips != null && selectedChips.size() > 0
        && isSupportedGenelType(this.getPlatform(), getPreferredGenelType());
  }

  /**
   * Used to enable Run and to show the dataset warning: it also requires at least one category
   * selected in the view.
   */
  public boolean hasValidParameters() {
    return hasContentForCurrentSelection() && view.hasSelectedCategories();
  }


  public boolean allBasesSelected(){
    return view.allBasesSelected();
  }

  public void updateCategoriesSelectionWarning() {
  }

  @Override
  protected void genelSelectionChangedFiltered(final SelectionEvent<Genel> e) {
    biomarkerToolBar.update();
  }

  @Override
  protected void doReset() {
    this.measureItems.clear();
  }

  /**
   * Each run gets a new post-processor bound to this tool instance, and the worker receives the
   * current chip selection.
   */
  @Override
  public void run() {
    startTime = System.currentTimeMillis();
    BiomarkerPostProcessor<T> postProcessor = new BiomarkerResultPostProcessor();
    BiomarkerWorker<T> worker = getWorker(genevestigator, getChipSelection(), postProcessor);
    worker.execute();
  }

  protected abstract BiomarkerWorker<T> getWorker(Genevestigator genevestigator,
      ChipSelection currentSelection, BiomarkerPostProcessor<T> biomarkerPostProcessor);

  private class BiomarkerResultPostProcessor implements BiomarkerPostProcessor<T> {

    @Override
    public void run(Triplet<List<MeasureItem>, Map<MeasureItem, Float>, T> result) {

      List<MeasureItem> measureItems = result.getFirst();

      // An empty result clears the list but keeps any earlier scores and data.
      if (measureItems.isEmpty()) {
        doReset();
      } else {

        Map<MeasureItem, Float> scoreByMeasureItem = result.getSecond();
        T data = result.getThird();

        BiomarkerTool.this.measureItems = measureItems;
        BiomarkerTool.this.scoreByMeasureItem = scoreByMeasureItem;

        BiomarkerTool.this.data =data;
        processSearchResult();
      }
      // Runs on both branches. The tracker then gets the selection, the toolbar's limit and the
      // runtime: for example, a start at 1000 ms and an end at 3500 ms records 2500.
      update(false, true);
      toolTracker.track((ChipSelection) genevestigator.getChipSelectionManager().getSelection());
      toolTracker.trackLimit(biomarkerToolBar.getLimit());
      toolTracker.trackRuntime(System.currentTimeMillis()-startTime);

      // This tests the local result list, not the field, so the message appears exactly when the
      // worker found nothing.
      if (measureItems.isEmpty()) {
        JOptionPane.showMessageDialog(genevestigator.getMainPanel(),
            "No genes could be found for the specified parameters", "Information",
            JOptionPane.INFORMATION_MESSAGE);
      }
      // showMessageDialog is modal, so when the message appears, done() waits until the user
      // closes it.
      done();
    }
  }




  @Override
  public boolean hasResults() {
    return !measureItems.isEmpty();
  }

  protected void processSearchResult() {
  }

  /**
   * Gives an empty map when there are no results. Otherwise it gives one entry keyed by the first
   * genel's organism, with every result genel under that one key.
   */
  @Override
  public Map<Organism, List<Genel>> getGenelsByOrganism() {

    final Map<Organism, List<Genel>> genelsByOrganism = new LinkedHashMap<>();
    if (!measureItems.isEmpty()) {
      final List<Genel> genels = MeasureItem.getGenels(getResultMeasureItems());
      final Organism organism = genels.get(0).getOrganism();
      genelsByOrganism.put(organism, genels);
    }

    return genelsByOrganism;
  }

  /**
   * The selected view must implement SignatureDataView. The map is empty when there are no results
   * or when the view supplies no signature data.
   */
  @Override
  public Map<Organism, SignatureData> getSignatureDataByOrganism() {
    if (hasResults()) {
      SignatureDataView view = (SignatureDataView) getSelectedView();
      Optional<SignatureData> optional = view.getSignatureData();
      if (optional.isPresent()) {
        SignatureData signatureData = optional.get();
        return Collections.singletonMap(signatureData.getOrganism(), signatureData);
      }
    }
    return Collections.emptyMap();
  }

  /**
   * Returns the field itself, not a copy, so callers see later resets and replacements.
   */
  public List<MeasureItem> getResultMeasureItems() {
    return measureItems;
  }

  public Map<MeasureItem, Float> getResultScoreByMeasureItem() {
    return scoreByMeasureItem;
  }

  public T getResultData() {
    return this.data;
  }

  public abstract int getNumberOfCategories();

  public void setBaseVisible(final boolean visible) {
    view.setBaseVisible(visible);
  }

  /**
   * reset() always runs, but the view is reset only when the current selection still has content.
   */
  public void resetCategories() {
    reset();
    if (hasContentForCurrentSelection()) {
      view.reset();
    }
  }


  @Override
  public void searchChanged(SearchChangeEvent e) {
    getSelectedView().searchChanged(e);
  }

  /**
   * Only a genel type change passes true as the first update argument. Every other preference
   * change passes false.
   */
  @Override
  public void preferencesChanged(PreferencesChangeEvent e) {
    logger.trace("preferencesChanged, PreferencesChangeEventType= " + e.getType());
    final boolean updateData =
        PreferencesChangeEventType.GENEL_TYPE.equals(e.getType());
    update(updateData, true);
  }



}
