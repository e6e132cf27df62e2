/*
 * Runs a treatment-versus-control differential-expression analysis. The user defines a comparison
 * in a dialog, Run starts a background worker with the toolbar's FDR cutoff, and a post-processor
 * stores the test results plus matching measure items before refreshing the views. The
 * volcano-plot and scatterplot views are built on the same testResults list, so each in-place
 * change to it reaches both. A chip selection change resets the tool, including the comparison,
 * and a genel type preference change clears results. The tool also hands genels and signature data
 * from the selected view to transfer targets.
 */
package client.tool.dx;

import client.action.ActionManager;
import client.base.Genevestigator;
import client.component.ActiveStateSets;
import client.component.search.SearchChangeEvent;
import client.component.search.SearchListener;
import client.constant.ToolConstants;
import client.dsl.DataService;
import client.event.ContentChangeEventType;
import client.event.PreferencesChangeEvent;
import client.event.PreferencesChangeEventType;
import client.event.SelectionEvent;
import client.event.SelectionEventType;
import client.event.filter.EventFilter;
import client.event.filter.SelectionChangeEventFilter;
import client.model.measureitem.MeasureItem;
import client.model.selection.ChipSelection;
import client.model.selection.ExperimentItem;
import client.model.selection.SignatureData;
import client.tool.Tool;
import client.tool.ToolPermission;
import client.tool.View;
import client.tool.ViewName;
import client.tool.dx.dialog.ComparisonDefinitionDialog;
import client.toolbar.GVToolBar;
import client.transfer.GenelTransferable;
import client.transfer.SignatureTransferable;
import client.util.dx.ComparisonType;
import client.worker.MonitoredWorker;
import client.worker.PostProcessor;

import constant.Regulation;

import domain.category.Profile;
import domain.experiment.Chip;
import domain.mapping.Genel;
import domain.mapping.Measure;
import domain.organism.Organism;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import util.CollectionUtils;
import util.StringUtils;
import util.math.MathUtils;
import util.math.MultiPairedTestResult;
import util.math.TestResultUtils;

@ToolPermission("T_SE_DIFF")
public class DifferentialExpressionTool extends Tool implements GenelTransferable, SignatureTransferable, SearchListener {
	
	private static final long serialVersionUID = 1L;
	
	private static Logger logger = LoggerFactory.getLogger(DifferentialExpressionTool.class);
	
	public static final ViewName SCATTERPLOT_VIEWNAME = new ViewName("Scatterplot");
	public static final ViewName VOLCANOPLOT_VIEWNAME = new ViewName("Volcanoplot");
	
	public static final String TREATMENT_COLUMN_NAME = "A";
	public static final String CONTROL_COLUMN_NAME = "B";
	
	public static final String DEFAULT_TREATMENT_LABEL = "... name of group A";
	public static final String DEFAULT_CONTROL_LABEL = "... name of group B";
	
	public static final String PAIRED_DESIGN_SUBJECTID_HINT = "Paired-design comparison on Subject IDs";
	public static final String PAIRED_DESIGN_BIOSAMPLE_HINT = "Paired-design on biosamples to compare cell subpopulations";
	
	public static final int MIN_ITEMS_PER_GROUP = 2;
	/**
	 * log2(1.5) is about 0.585, so the default threshold corresponds to a 1.5-fold change.
	 */
	public static final float DEFAULT_MIN_LOG_RATIO = MathUtils.log2(1.5f);
	public static final float DEFAULT_MAX_FDR = 0.05f;
	
	private static final String NO_RESULT_MESSAGE = "No significantly differentially expressed genes could be found for the specified parameters.<br>"
		+ "More information can be found in the help for this tool.";
	private static final String WRONG_DESIGN_MESSAGE = "Something is wrong with the comparison design and the calculation could not be performed.";
	
	/**
	 * Applied when a view is selected while no DifferentialExpressionView is current: FDR 0.05,
	 * log-ratio log2(1.5), both regulation directions and no selected items.
	 */
	private static final DifferentialExpressionViewSettings DEFAULT_VIEW_SETTINGS =
		new DifferentialExpressionViewSettings(DEFAULT_MAX_FDR, DEFAULT_MIN_LOG_RATIO, Regulation.BOTH, Collections.<MeasureItem>emptyList());
	
	/**
	 * Stays null until the user confirms the dialog, and becomes null again on reset;
	 * hasContentForCurrentSelection and isRunnable both require it.
	 */
	private UserDefinedComparison comparison = null;
	/**
	 * Created on first use and kept between openings, then dropped on reset and when the optional
	 * annotation column changes, so the next opening builds a new one.
	 */
	private ComparisonDefinitionDialog comparisonDefinitionDialog = null;
	
	/**
	 * Final and handed to both view components at creation, so results are swapped by clearing and
	 * refilling in place; only the post-processor adds to these lists.
	 */
	private final List<MultiPairedTestResult> testResults = new ArrayList<MultiPairedTestResult>();
	private final List<MeasureItem> measureItems = new ArrayList<MeasureItem>();
	
	/**
	 * Set when run starts and read by the post-processor to report how long the run took.
	 */
	private long startTime;
	
	/**
	 * Assigned in createToolBar; run and getMaxFDR read the FDR cutoff through it, so both need
	 * the toolbar to exist first.
	 */
	private DifferentialExpressionToolBar differentialExpressionToolBar;
	
	public DifferentialExpressionTool(Genevestigator genevestigator) {
		super(null, ToolConstants.DIFFERENTIAL_EXPRESSION, genevestigator);
	}
	
	@Override
	protected void createViews(List<View<? extends Tool>> views) {
		// One tooltip renderer instance is shared by both views.
		MeasureItemMultiPairedTestResultTooltipRenderer renderer = new MeasureItemMultiPairedTestResultTooltipRenderer(
			getDataService(), getPreferences());
		
		views.add(new DifferentialExpressionView(this, VOLCANOPLOT_VIEWNAME,
			new VolcanoPlotComponents(testResults, renderer)));
		
		views.add(new DifferentialExpressionView(this, SCATTERPLOT_VIEWNAME,
			new ExpressionPlotComponents(testResults, renderer)));
	}
	
	@Override
	protected View<? extends Tool> createPlaceHolderView() {
		return new DifferentialExpressionPlaceHolder(this);
	}

	@Override
	protected GVToolBar createToolBar() {
		differentialExpressionToolBar = new DifferentialExpressionToolBar(this, getHelpAction(), genevestigator);
		differentialExpressionToolBar.addSearchListener(this);
		return differentialExpressionToolBar;
	}
	
	@Override
	public boolean isDisplayedForCurrentSelection() {
		return true;
	}
	
	@Override
	public boolean hasContentForCurrentSelection() {
		return hasComparisonsForCurrentSelection() && comparison!=null;
	}
	
	public boolean hasComparisonsForCurrentSelection() {
		Set<Chip> selectedChips = getSelectedChips();
		// True only for a non-empty chip selection whose platform supports the preferred genel
		// type; the toolbar uses it to enable the Define Comparison button.
		return selectedChips!=null && selectedChips.size()>0 && isSupportedGenelType(getPlatform(), getPreferredGenelType());
	}
	
	@Override
	public Profile getCurrentProfile() {
		return null;
	}
	
	@Override
	protected EventFilter<SelectionEvent<Genel>> getGenelSelectionChangeEventFilter() {
		return new SelectionChangeEventFilter<Genel>(new SelectionEventType[0]);
	}
	
	@Override
	protected void chipSelectionChangedFiltered(SelectionEvent<Chip> e) {
		logger.trace("chipSelectionChangedFiltered, SelectionEventType="+e.getType());
		// The old comparison and results refer to chips no longer selected, so they are dropped
		// before the update.
		reset();
		update(false, true);
	}
	
	@Override
	public void preferencesChanged(PreferencesChangeEvent e) {
		logger.trace("preferencesChanged, PreferencesChangeEventType= "+e.getType());
		// Only a genel type change invalidates results, because the measure items were built for
		// the previous genel type; the same flag becomes update's first argument.
		boolean updateData = PreferencesChangeEventType.GENEL_TYPE.equals(e.getType());
		if(updateData) {
			testResults.clear();
			measureItems.clear();
		} else if(PreferencesChangeEventType.OPTIONAL_ANNOTATION_COLUMN.equals(e.getType())) {
			// The next call to showComparisonDefinitionDialog builds a new dialog under the
			// current preferences.
			comparisonDefinitionDialog = null; // Clear dialog
		}
		update(updateData, true);
	}
	
	@Override
	protected void doReset() {
		comparison = null;
		comparisonDefinitionDialog = null;
		testResults.clear();
		measureItems.clear();
	}
	
	@Override
	public void run() {
		startTime = System.currentTimeMillis();
		// Read at run time, so the worker uses the FDR shown in the toolbar when Run was pressed.
		float maxFDR = differentialExpressionToolBar.getMaxFDR();
		PostProcessor<List<MultiPairedTestResult>> postProcessor = new DifferentialExpressionPostProcessor();
		MonitoredWorker<List<MultiPairedTestResult>> worker = new DifferentialExpressionWorker(
			genevestigator, comparison, getPreferredGenelType(), maxFDR, postProcessor);
		worker.execute();
	}
	
	/**
	 * Receives the worker's result: null means no valid design could be built, an empty list means
	 * nothing passed the cutoff.
	 */
	private class DifferentialExpressionPostProcessor implements PostProcessor<List<MultiPairedTestResult>> {

		@Override
		public void run(List<MultiPairedTestResult> result) {
			// Cleared first, so a null or empty result leaves both views without data.
			testResults.clear();
			measureItems.clear();
			if(result!=null && !result.isEmpty()) {
				testResults.addAll(result);
				DataService dataService = genevestigator.getDataService();
				// Measures and their genels are fetched for the result ids with the current
				// preferred genel type, giving the measure items that getMeasureItems later
				// filters.
				List<Integer> measureIds = TestResultUtils.extractIdList(result);
				List<Measure> measures = dataService.getMeasures(measureIds);
				Map<Measure, List<Genel>> genelsByMeasure =
					dataService.getGenelsByMeasure(getPreferredGenelType(), measureIds);
				measureItems.addAll(measureItemFactory.createMeasureItemsForMeasures(measures, genelsByMeasure));
			}
			update(false, true);
			// Tracking and runtime are recorded only when a result came back; a null result skips
			// them and shows an error instead.
			if(result!=null) {
				toolTracker.track((ChipSelection) genevestigator.getChipSelectionManager().getSelection());
				toolTracker.trackRuntime(System.currentTimeMillis()-startTime);
				if(result.isEmpty()) {
					JOptionPane.showMessageDialog(genevestigator.getMainPanel(), StringUtils.getFixedWidthLineWrappingHTML(
						NO_RESULT_MESSAGE, 320), "Information", JOptionPane.INFORMATION_MESSAGE);
				}
			} else {
				JOptionPane.showMessageDialog(genevestigator.getMainPanel(), StringUtils.getFixedWidthLineWrappingHTML(
					WRONG_DESIGN_MESSAGE, 320), "Information", JOptionPane.ERROR_MESSAGE);
			}
			// Reached on every path, after the update and any message dialog has closed.
			done();
		}
	}
	
	@Override
	public boolean hasResults() {
		return !testResults.isEmpty();
	}
	
	/**
	 * Needs a comparison, a supported genel type, at least two treatment and two control chips,
	 * and a valid comparison type; for example three treatment chips with one control chip gives
	 * false.
	 */
	public boolean isRunnable() {
		boolean runnable = comparison!=null && isSupportedGenelType(getPlatform(), getPreferredGenelType());
		if(comparison!=null) {
			runnable &= comparison.getTreatmentChips().size()>=2;
			runnable &= comparison.getControlChips().size()>=2;
			runnable &= comparison.getComparisonType().isValid();
		}
		return runnable;
	}

	@Override
	public Map<Organism, List<Genel>> getGenelsByOrganism() {
		// Always has exactly one organism
		Map<Organism, List<Genel>> genelsByOrganism = new LinkedHashMap<Organism, List<Genel>>();
		if(hasResults()) {
			// This local hides the field: it holds the selected view's measure items, not the
			// tool's full list.
			List<MeasureItem> measureItems = getDifferentialExpressionView().getMeasureItems();
			if(!measureItems.isEmpty()) {
				List<Genel> genels = MeasureItem.getGenels(measureItems);
				// The organism is taken from the first genel.
				Organism organism = genels.get(0).getOrganism();
				genelsByOrganism.put(organism, genels);
			}
		}
		return genelsByOrganism;
	}
	
	@Override
	public Map<Organism, SignatureData> getSignatureDataByOrganism() {
		if(hasResults()) {
			// An empty Optional from the view falls through to an empty map.
			Optional<SignatureData> o = getDifferentialExpressionView().getSignatureData();
			if(o.isPresent()) {
				SignatureData signatureData = o.get();
				return Collections.singletonMap(signatureData.getOrganism(), signatureData);
			}
		}
		return Collections.emptyMap();
	}
	
	@Override
	public void searchChanged(SearchChangeEvent e) {
		// Search changes reach only the currently selected view.
		getSelectedView().searchChanged(e);
	}
	
	@Override
	public String getTutorialVideoPath() {
		return "https://vendor.example/support/video_diffexpression";
	}
	
	public UserDefinedComparison getComparison() {
		return comparison;
	}
	
	public List<MultiPairedTestResult> getTestResults() {
		return testResults;
	}
	
	/**
	 * Returns, in the order of the stored items, those whose measure id appears in the given
	 * results; e.g. stored ids 4, 7, 9 and result ids 9, 4 give the items for 4 then 9. The
	 * HashSet keeps each lookup constant-time and ignores duplicate ids.
	 */
	public List<MeasureItem> getMeasureItems(List<MultiPairedTestResult> testResults) {
		List<Integer> listOfMeasureIds = TestResultUtils.extractIdList(testResults);
		Set<Integer> measureIds = new HashSet<Integer>(listOfMeasureIds);
		List<MeasureItem> results = CollectionUtils.filter(measureItems, measureItem -> measureIds.contains(measureItem.getMeasure().getId()));
		return results;
	}
	
	public float getMaxFDR() {
		return differentialExpressionToolBar.getMaxFDR();
	}
	
	public void showComparisonDefinitionDialog() {
		// Built once per dialog lifetime, with F1 bound in the dialog's root pane to the
		// application's help action.
		if(comparisonDefinitionDialog==null) {
			comparisonDefinitionDialog = new
				ComparisonDefinitionDialog(genevestigator, getChipSelection(), getExperimentItem());
			ActionManager actionManager = genevestigator.getActionManager();
			// F1 opens the help from within the dialog
			comparisonDefinitionDialog.getRootPane()
				.getActionMap()
				.put("HelpAction", actionManager.get("HelpAction"));
			comparisonDefinitionDialog.getRootPane()
				.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
				.put(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), "HelpAction");
		}
		// An existing comparison is loaded so the dialog opens with it for editing.
		if(comparison!=null)
			comparisonDefinitionDialog.setUserDefinedComparison(comparison);
		comparisonDefinitionDialog.setVisible(true);
		String actionCommand = comparisonDefinitionDialog.getActionCommand();
		// Any command other than Cancel accepts the dialog's comparison; previous test results are
		// cleared and a RESET content event fired before the update.
		if(!"Cancel".equals(actionCommand)) {
			UserDefinedComparison newComparison = comparisonDefinitionDialog.getUserDefinedComparison();
			comparison = newComparison;
			testResults.clear();
			fireContentChanged(ContentChangeEventType.RESET);
			update(false, true);
		}
	}
	
	public ExperimentItem getExperimentItem() {
		// A defined comparison's experiment item takes precedence; otherwise the first experiment
		// item of the selection in the active experiment states, or null if there is none.
		if(comparison!=null)
			return comparison.getExperimentItem();
		List<ExperimentItem> experimentItems = getChipSelection().getExperimentItems(ActiveStateSets.EXPERIMENT_STATES);
		return experimentItems.isEmpty() ? null : experimentItems.get(0);
	}
	
	/**
	 * Returns a hint for a paired design for the experiments from which the selected samples are.<br>
	 * This hint is returned if the {@code comparisonType} is {@link ComparisonType#SUBJECTID_PAIRED}
	 * or {@link ComparisonType#BIOSAMPLE_PAIRED}.
	 */
	public static String getPairedDesignHint(ComparisonType comparisonType) {
		// Every other comparison type yields null, so callers must allow for no hint.
		String hint;
		switch(comparisonType) {
			case SUBJECTID_PAIRED: hint = PAIRED_DESIGN_SUBJECTID_HINT; break;
			case BIOSAMPLE_PAIRED: hint = PAIRED_DESIGN_BIOSAMPLE_HINT; break;
			default: hint = null;
		}
		return hint;
	}
	
	@Override
	public void setSelectedView(View<? extends Tool> selectedView) {
		// The current settings are read before super.setSelectedView, because afterwards
		// getDifferentialExpressionView returns the new view; this carries FDR, log-ratio,
		// regulation and selection across view switches.
		if(isPermittedForCurrentUser()) {
			DifferentialExpressionView currentView = getDifferentialExpressionView();
			DifferentialExpressionViewSettings viewSettings = (currentView!=null) ? currentView.getViewSettings() : DEFAULT_VIEW_SETTINGS;
			super.setSelectedView(selectedView);
			getDifferentialExpressionView().setViewSettings(viewSettings);
		} else {
			super.setSelectedView(selectedView);
		}
	}
	
	private DifferentialExpressionView getDifferentialExpressionView() {
		// Casts the selected view, so callers depend on a DifferentialExpressionView being
		// selected.
		return (DifferentialExpressionView) getSelectedView();
	}

}
