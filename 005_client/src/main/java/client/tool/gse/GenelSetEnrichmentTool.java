/*
 * Runs a gene set enrichment test of the current genel selection against a background collection
 * of gene sets chosen by the user. updateData turns a non-empty selection into the test set and
 * keeps the background only while its organism matches. showChangeBackgroundDialog replaces the
 * background fields together and sets totalNumberOfGenes. The toolbar's run button is enabled
 * through isRunnable, and run passes the test and background fields to a background worker. That
 * worker's post-processor stores the results and refreshes the views.
 */
package client.tool.gse;

import client.action.NewGenelSelectionAction;
import client.base.Genevestigator;
import client.component.dialog.gse.GenelSetCollectionNamingRule;
import client.component.dialog.gse.GenelSetSelectionDialog;
import client.component.search.SearchChangeEvent;
import client.component.search.SearchListener;
import client.constant.ToolConstants;
import client.event.ContentChangeEventType;
import client.event.SelectionEvent;
import client.event.SelectionEventType;
import client.event.filter.EventFilter;
import client.event.filter.SelectionChangeEventFilter;
import client.model.selection.GenelSelection;
import client.model.selection.SelectionNameGenerator;
import client.model.selection.rule.GenelNamingRule;
import client.tool.Tool;
import client.tool.ToolPermission;
import client.tool.View;
import client.toolbar.GVToolBar;
import client.transfer.GenelTransferable;
import client.worker.MonitoredWorker;
import client.worker.PostProcessor;

import domain.category.Profile;
import domain.experiment.Chip;
import domain.genelset.GenelSet;
import domain.genelset.GenelSetTO;
import domain.mapping.Genel;
import domain.mapping.GenelType;
import domain.organism.Organism;

import java.awt.event.ActionEvent;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;

import transfer.genelset.GSETestResult;

/**
 * Controller for the gene set enrichment tool.
 * 
 */
@ToolPermission("T_SS_GSET")
public class GenelSetEnrichmentTool extends Tool implements GenelTransferable, SearchListener {
	
	/**
	 * Toolbar
	 */
	private GenelSetEnrichmentToolBar toolBar;
	
	
	/**
	 * Main view
	 */
	private GenelSetEnrichmentView view;
	
	
	/**
	 * Test gene set and background collection
	 */
	private GenelSet testGenelSet = null;
	/**
	 * Taken from the current selection in updateData and compared with backgroundOrganism and
	 * backgroundGenelType by the compatibility checks that gate running.
	 */
	private Organism testOrganism = null;	
	private GenelType testGenelType = null;	
	/**
	 * The background fields are only set together when the background dialog closes with Ok, and
	 * are cleared together in updateData.
	 */
	private String backgroundName = null;
	private List<GenelSetTO> backgroundGenelSets = Collections.emptyList();
	private Organism backgroundOrganism = null;
	private GenelType backgroundGenelType = null;
	/**
	 * Counted by the data service for the background organism and genel type when a collection is
	 * chosen; updateData never resets it, and run passes it to the worker.
	 */
	private int totalNumberOfGenes;

	/**
	 * Time related variables
	 */
    private long startTime;
	
	
	/**
	 * Test results
	 */
	private List<GSETestResult> testResults = Collections.emptyList();


	public GenelSetEnrichmentTool(Genevestigator genevestigator) {
		super(null, ToolConstants.GENE_SET_ENRICHMENT, genevestigator);
	}


	@Override
	protected GVToolBar createToolBar() {
		// Registering this tool as a search listener lets toolbar searches reach the view through
		// searchChanged.
		toolBar = new GenelSetEnrichmentToolBar(this, getHelpAction(), genevestigator);
		toolBar.addSearchListener(this);
		return toolBar;
	}
	
	
	@Override
	protected void createViews(List<View<? extends Tool>> views) {
		view = new GenelSetEnrichmentView(this);
		views.add(view);
	}

	
	@Override
	protected View<? extends Tool> createPlaceHolderView() {
		return new GenelSetPlaceHolderView(this);
	}

	
	@Override
	public String getTutorialVideoPath() {
		return "https://tutorials.example/support/video_gse/";
	}


	@Override
	protected EventFilter<SelectionEvent<Chip>> getChipSelectionChangeEventFilter() {
		return new SelectionChangeEventFilter<Chip>();
	}

	
	@Override
	protected void genelSelectionChangedFiltered(SelectionEvent<Genel> e) {
		// Renaming the current selection leaves its genels unchanged, so only the display is
		// refreshed; every other selection event also reloads the data.
		boolean updateData = e.getType() != SelectionEventType.CUR_RENAMED;
		update(updateData, true);
	}	

	
	@Override
	public boolean isDisplayedForCurrentSelection() {
		return true;
	}

	
	@Override
	public boolean hasContentForCurrentSelection() {
		GenelSelection genelSelection = getGenelSelection();
		// Because && binds tighter than ||, there is content either when the selection has genels
		// or when a background collection is chosen, even with no selection.
		return genelSelection != null && !genelSelection.getGenelItems(true).isEmpty() 
				|| !backgroundGenelSets.isEmpty(); 
	}

	
	@Override 
	public Profile getCurrentProfile() {
		return null;
	}

	
	@Override
	protected void updateData() {
		GenelSelection genelSelection = getGenelSelection(); 
		if (genelSelection != null && !genelSelection.getGenelItems(true).isEmpty()) {
			testGenelSet = new UserDefinedGenelSet(genelSelection);
			testOrganism = genelSelection.getOrganism();
			testGenelType = genelSelection.getGenelType();
			
			// A background of another organism cannot be tested against the new set. For example,
			// switching the selection to a different organism drops the collection, so isRunnable
			// stays false until a new one is picked.
			if (!testOrganism.equals(backgroundOrganism)) {
				backgroundName = null;
				backgroundGenelSets = Collections.emptyList();
				backgroundOrganism = null;
				backgroundGenelType = null;
			}
		} else {
			// An empty or absent selection clears both the test set and the background.
			testGenelSet = null;
			testOrganism = null;
			testGenelType = null;
			backgroundName = null;
			backgroundGenelSets = Collections.emptyList();
			backgroundOrganism = null;
			backgroundGenelType = null;
		}
		
		testResults.clear();

		// Refreshes the run button state from the new fields; the toolbar must already exist, as
		// createToolBar builds it.
		toolBar.update();
	}


	@Override
	protected void doReset() {
		testResults.clear();
	}

	
	@Override
	public void run() {
		// Read back by the post-processor to report the runtime once the worker has finished.
		startTime = System.currentTimeMillis();

		// run tool
		List<Genel> genels = getGenelSelection().getGenels(true);
		// The worker gets the current test and background values, and its result list goes to this
		// post-processor.
		PostProcessor<List<GSETestResult>> postProcessor = new GeneSetEnrichmentPostProcessor();
		MonitoredWorker<List<GSETestResult>> worker = new GenelSetEnrichmentWorker(genevestigator, 
				testOrganism, testGenelType, genels, backgroundGenelSets, totalNumberOfGenes, postProcessor);
		worker.execute();		
	}

	
	/**
	 * Runs when the worker finishes. It stores the results and refreshes the display without
	 * reloading the selection-derived fields. It then records the selection and the elapsed time
	 * since run, and calls done.
	 */
	private class GeneSetEnrichmentPostProcessor implements PostProcessor<List<GSETestResult>> {

		@Override
		public void run(List<GSETestResult> testResults) {
			GenelSetEnrichmentTool.this.testResults = testResults;
			GenelSetEnrichmentTool.this.update(false, true);
			toolTracker.track(getGenelSelection());
			toolTracker.trackRuntime(System.currentTimeMillis() - startTime);
			done();		
		}
	}

	
	@Override
	public boolean hasResults() {
		return !testResults.isEmpty();
	}

	
	@Override
	public Map<Organism, List<Genel>> getGenelsByOrganism() {
		// The map has at most one entry, keyed by the organism of the first genel the view
		// returns. An empty view gives an empty map.
		Map<Organism, List<Genel>> genelsByOrganism = new LinkedHashMap<>();
		List<Genel> genels = view.getGenels();
		if (!genels.isEmpty()) {
			genelsByOrganism.put(genels.get(0).getOrganism(), genels);
		}
		
		return genelsByOrganism;
	}
	
	
	/**
	 * Returns the organism of the test gene set.
	 * @return an organism object
	 */
	public Organism getTestOrganism() {
		return testOrganism;		
	}
	
	
	/**
	 * Returns the genel set tested for enrichment.
	 * @return a genel set
	 */
	public GenelSet getTestGenelSet() {
		return testGenelSet;		
	}

	
	/**
	 * Returns the genel type.
	 * @return a genel type
	 */
	public GenelType getTestGenelType() {
		return testGenelType;		
	}


	/**
	 * Returns the name of the gene set background collection.
	 * @return the collection name
	 */
	public String getBackgroundName() {
		return backgroundName;
	}


	/**
	 * Returns the gene sets of the background collection.
	 * @return a list of gene set transfer objects
	 */
	public List<GenelSetTO> getBackgroundGenelSets() {
		// Every reset assigns Collections.emptyList rather than null, so callers can call isEmpty
		// on the result directly.
		assert backgroundGenelSets != null;
		return backgroundGenelSets;
	}


	/**
	 * Returns the organism of the gene sets in the background collection.
	 * @return an organism object
	 */
	public Organism getBackgroundOrganism() {
		return backgroundOrganism;
	}

	
	/**
	 * Returns the gene type of the gene sets in the background collection.
	 * @return a genel type
	 */
	public GenelType getBackgroundGenelType() {
		return backgroundGenelType;
	}
	
	
	/**
	 * Returns the total number of genes used for testing.
	 * @return the number
	 */
	public int getTotalNumberOfGenes() {
		return totalNumberOfGenes;
	}

	
	/**
	 * Returns test results.
	 * @return test results
	 */
	public List<GSETestResult> getTestResults(){
		return testResults;
	}


	@Override
	public void searchChanged(SearchChangeEvent e) {
		view.searchChanged(e);	
	}
	
	
	public boolean isRunnable() {
		// The toolbar's updateRunButtonEnabled relies on this, so the run button is enabled only
		// with both sets present and a matching organism and genel type.
		return hasGenelSets() && hasCompatibleOrganisms() && hasCompatibleGenelTypes();
	}	
	
	
	public boolean hasGenelSets() {
		return testGenelSet != null && !backgroundGenelSets.isEmpty();
	}

	
	public boolean hasCompatibleOrganisms() {
		// equals with a null background organism is false, so with no background chosen this check
		// fails.
		return testOrganism != null && testOrganism.equals(backgroundOrganism);
	}
	
	
	public boolean hasCompatibleGenelTypes() {
		return testGenelType != null && testGenelType.equals(backgroundGenelType);
	}
	
	
	/**
	 * Returns an action for changing the test gene set.
	 * @return an action
	 */
	public Action createChangeTestGeneSetAction () {
		
		NewGenelSelectionAction changeTestGeneSetAction = new NewGenelSelectionAction(genevestigator) {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				// Opens the genel search dialog with the current test organism passed in, letting
				// the user pick a new test set.
				showGenelSearchDialog(testOrganism, null, true);
			}
		};
		
		changeTestGeneSetAction.putValue(Action.NAME, "Change...");
		changeTestGeneSetAction.putValue(Action.SHORT_DESCRIPTION, "Change input gene set");		
		
		return changeTestGeneSetAction;
	
	}

	
	/**
	 * Returns an action for changing the background collection to test the gene sets
	 * against.
	 * @return an action
	 */
	public Action createChangeBackgroundCollectionAction() {
		
		Action changeBackgroundCollectionAction = new AbstractAction() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				showChangeBackgroundDialog();
			}
		};
		
		changeBackgroundCollectionAction.putValue(Action.NAME, "Change...");
		changeBackgroundCollectionAction.putValue(Action.SHORT_DESCRIPTION, 
				"Change background collection of gene sets");		
		
		return changeBackgroundCollectionAction;
		
	}


	public void showChangeBackgroundDialog() {
		// show dialog
		GenelSetSelectionDialog dialog = new GenelSetSelectionDialog(genevestigator.getMainPanel(), 
				genevestigator, true, testOrganism, testGenelType);
		// The dialog starts unnamed and marked as a new selection, with the current background
		// gene sets preselected.
		dialog.setSelectionName(null);
		dialog.setNewSelection(true);
		dialog.setSelectedGeneSets(backgroundGenelSets);
		dialog.setVisible(true);

		// update background collection
		if ("Ok".equals(dialog.getActionCommand())) {
			backgroundName = dialog.getSelectionName();
			backgroundGenelSets = dialog.getSelectedGeneSets();
			backgroundOrganism = dialog.getSelectedOrganism();
			backgroundGenelType = dialog.getSelectedGenelType();
			// The gene count depends on the chosen organism and genel type, so it is refreshed
			// along with them.
			totalNumberOfGenes = getDataService().getNumberOfGenels(backgroundOrganism, backgroundGenelType);
			// An empty name is replaced by one generated from the collection naming rule for the
			// background organism.
			if (backgroundName.isEmpty()) {
				GenelNamingRule namingRule = new GenelSetCollectionNamingRule(backgroundOrganism);
				backgroundName = SelectionNameGenerator.generate(namingRule);
			}			

			// Earlier results belong to the old background. A RESET event tells listeners to drop
			// their content, and update refreshes the display without reloading the selection
			// data.
			testResults.clear();
			fireContentChanged(ContentChangeEventType.RESET);
			update(false, true);
		}
	}


	/**
	 * Updates the tool bar.
	 */
	public void updateToolBar() {
		// Lets other code refresh the toolbar, for example its run button, after changing state
		// that isRunnable reads.
		toolBar.update();
	}
	

}
