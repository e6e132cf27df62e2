/*
 * Runs co-expression correlation across several profiles. It registers one implementation per
 * profile and a single view, and wires up a toolbar whose actions, settings changes and search
 * drive that view. The toolbar holds the number of measures, the sign and the correlation measure;
 * the getters and saveSettings read them from it, so the toolbar must be created before those are
 * called. Selection events reset and update the analysis only when the first selected item is no
 * longer the implementation's target. The transferred genel list is the target followed by the
 * view's result items.
 */
package client.tool.correlation;

import algo.hc.distance.CorrelationMeasure;

import client.action.NewGenelSelectionAction;
import client.base.Genevestigator;
import client.component.search.SearchChangeEvent;
import client.component.search.SearchListener;
import client.constant.ToolConstants;
import client.event.SelectionEvent;
import client.event.SelectionEventType;
import client.model.ChipCount;
import client.model.measureitem.MeasureItem;
import client.tool.Tool;
import client.tool.ToolPermission;
import client.tool.View;
import client.tool.correlation.impl.AbsoluteProfileCorrelationToolImplementation;
import client.tool.correlation.impl.ComparisonCorrelationToolImplementation;
import client.tool.correlation.impl.CorrelationToolImplementation;
import client.tool.correlation.impl.SamplesCorrelationToolImplementation;
import client.tool.multiprofile.MultiProfileTool;
import client.tool.multiprofile.ToolSettings;
import client.toolbar.MultiProfileToolBar;
import client.transfer.GenelTransferable;

import constant.Sign;
import constant.UsageCounterKeys;
import constant.UsageMetricsKeys;

import domain.category.Profile;
import domain.category.ProfileElement;
import domain.mapping.Genel;
import domain.organism.Organism;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Action;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ToolPermission("T_SS_COEX")
public class CorrelationTool
	extends MultiProfileTool<CorrelationTool, CorrelationToolImplementation<?, ? extends ProfileElement, ?, ? extends ChipCount>>
	implements GenelTransferable, SearchListener {

	private static final long serialVersionUID = 1L;

	private static final Logger logger = LoggerFactory.getLogger(CorrelationTool.class);

	private CorrelationToolBar correlationToolBar;
	private CorrelationView view;
	
	public CorrelationTool(Genevestigator genevestigator) {
		super(ToolConstants.CORRELATION, genevestigator);
	}

	@Override
	protected void createImplementations() {
		SamplesCorrelationToolImplementation samplesImpl = new SamplesCorrelationToolImplementation(this, genevestigator);
		AbsoluteProfileCorrelationToolImplementation anatomyImpl =
				new AbsoluteProfileCorrelationToolImplementation(this, Profile.ANATOMY, UsageCounterKeys.CORRELATION_ANATOMY, UsageMetricsKeys.RUNTIME_CORRELATION_ANATOMY, genevestigator);
		AbsoluteProfileCorrelationToolImplementation cellTypeImpl =
				new AbsoluteProfileCorrelationToolImplementation(this, Profile.CELL_TYPE, UsageCounterKeys.CORRELATION_CELL_TYPES, UsageMetricsKeys.RUNTIME_CORRELATION_CELL_TYPES, genevestigator);
		ComparisonCorrelationToolImplementation perturbationImpl = new ComparisonCorrelationToolImplementation(this, genevestigator);
		AbsoluteProfileCorrelationToolImplementation cellLineImpl =
				new AbsoluteProfileCorrelationToolImplementation(this, Profile.CELL_LINE, UsageCounterKeys.CORRELATION_CELL_LINES, UsageMetricsKeys.RUNTIME_CORRELATION_CELL_LINES, genevestigator);
		AbsoluteProfileCorrelationToolImplementation neoplasmImpl =
				new AbsoluteProfileCorrelationToolImplementation(this, Profile.NEOPLASM, UsageCounterKeys.CORRELATION_NEOPLASMS, UsageMetricsKeys.RUNTIME_CORRELATION_NEOPLASMS, genevestigator);
		AbsoluteProfileCorrelationToolImplementation anatomyCellLineNeoplasmImpl =
				new AbsoluteProfileCorrelationToolImplementation(this, Profile.ANATOMY_NEOPLASM_CELL_LINE, UsageCounterKeys.CORRELATION_NEOPLASMS, UsageMetricsKeys.RUNTIME_CORRELATION_NEOPLASMS, genevestigator);

		// Each implementation is keyed by the same profile it was built with.
		addImplementation(Profile.SAMPLE, samplesImpl);
		addImplementation(Profile.ANATOMY, anatomyImpl);
		addImplementation(Profile.CELL_TYPE, cellTypeImpl);
		addImplementation(Profile.PERTURBATION, perturbationImpl);
		addImplementation(Profile.CELL_LINE, cellLineImpl);
		addImplementation(Profile.NEOPLASM, neoplasmImpl);
		addImplementation(Profile.ANATOMY_NEOPLASM_CELL_LINE, anatomyCellLineNeoplasmImpl);
	}

	@Override
	protected void createViews(List<View<? extends Tool>> views) {
		view = new CorrelationView(this);
		views.add(view);
	}

	@Override
	public MultiProfileToolBar createMultiProfileToolBar() {
		// Kept in a field because the settings getters and restoreSettings read their values from
		// it.
		CorrelationToolBar toolbar = new CorrelationToolBar(this, getHelpAction(), genevestigator);
		correlationToolBar = toolbar;
		// Registers the view built in createViews, so createViews must have run before this.
		toolbar.addProfileListener(view);
		toolbar.addProfileListener(this);
		toolbar.addSearchListener(this);
		toolbar.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Each action event from the toolbar starts a new run.
				run();
			}
		});
		toolbar.addChangedSettingsListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				logger.trace("Reset view because of {} on {}", e.getActionCommand(), e.getSource().getClass().getSimpleName());
				// A settings change only resets the selected view; the analysis is not run again
				// until the next toolbar action.
				getSelectedView().reset();
			}
		});
		return toolbar;
	}

	@Override
	public String getTutorialVideoPath() {
		return "https://vendor.example/support/video_coexpression";
	}

	@Override
	public boolean isDisplayedForCurrentSelection() {
		// The tool is offered whatever the current selection is.
		return true;
	}

	@Override
	public void genelSelectionChangedFiltered(SelectionEvent<Genel> e) {
		// For a changed or newly activated selection, the analysis is reset and updated unless the
		// first selected item is the very same object as the current target; a missing or empty
		// selection also resets it.
		if (e.getType() == SelectionEventType.CUR_SELECTION_CHANGED || e.getType() == SelectionEventType.CUR_ACTIVE_STATE_CHANGED) {
			MeasureItem targetMeasureItem = ((CorrelationToolImplementation<?, ?, ?, ?>) getImplementation()).getTargetMeasureItem();
			List<MeasureItem> selectedMeasureItems = getSelectedMeasureItems();
			
			if (selectedMeasureItems == null || selectedMeasureItems.isEmpty() || selectedMeasureItems.get(0) != targetMeasureItem) {
				reset();
				update(true, true);
			}

		} else if (e.getType() == SelectionEventType.SELECTION_DELETED || e.getType() == SelectionEventType.CUR_RENAMED) {
			// Deletion and renaming are handled by the superclass.
			super.genelSelectionChangedFiltered(e);
		
		} else if (e.getType() == SelectionEventType.CUR_ELEMENTS_CHANGED) {
			// Do nothing
		}
	}

	@Override
	public Map<Organism, List<Genel>> getGenelsByOrganism() {
		// Insertion-ordered map, returned empty when there are no results.
		Map<Organism, List<Genel>> genelsByOrganism = new LinkedHashMap<Organism, List<Genel>>();
		if (hasResults()) {
			List<MeasureItem> measureItems = new ArrayList<MeasureItem>();
			// The target comes first, then the view's items; for example, target A with results B
			// and C gives the genels A, B, C.
			measureItems.add(((CorrelationToolImplementation<?, ?, ?, ?>) getImplementation()).getTargetMeasureItem());
			measureItems.addAll(((CorrelationViewImplementation) view.getImplementation()).getMeasureItems());
			List<Genel> genels = MeasureItem.getGenels(measureItems);
			// All genels are filed under the organism of the first one.
			Organism organism = genels.get(0).getOrganism();
			genelsByOrganism.put(organism, genels);
		}
		return genelsByOrganism;
	}

	@Override
	public void searchChanged(SearchChangeEvent e) {
		// Search changes are forwarded to whichever view is selected.
		getSelectedView().searchChanged(e);
	}

	public int getNumMeasures() {
		return correlationToolBar.getNumMeasures();
	}

	public Sign getSign() {
		return correlationToolBar.getSign();
	}

	public CorrelationMeasure getCorrelationMeasure() {
		return correlationToolBar.getCorrelationMeasure();
	}
	
	public Action createChooseTargetMeasureAction() {
		// Reuses the new-selection action, relabeled so the user picks a new lead.
		NewGenelSelectionAction chooseTargetMeasureAction = new NewGenelSelectionAction(genevestigator);
		chooseTargetMeasureAction.putValue(Action.NAME, "Change...");
		chooseTargetMeasureAction.putValue(Action.SHORT_DESCRIPTION, "Change lead gene");
		return chooseTargetMeasureAction;
	}

	@Override
	protected ToolSettings getDefaultSettings(Profile profile) {
		// Every profile starts with 25 measures and the implementation's default sign and
		// correlation measure.
		return new CorrelationToolSettings(25, CorrelationToolImplementation.DEFAULT_SIGN, CorrelationToolImplementation.DEFAULT_CORR_MEASURE);
	}

	@Override
	protected ToolSettings saveSettings() {
		// Reads the current toolbar values, so the toolbar must already exist.
		return new CorrelationToolSettings(getNumMeasures(), getSign(), getCorrelationMeasure());
	}

	@Override
	protected void restoreSettings(ToolSettings settings) {
		// The toolbar applies the stored values itself; this class keeps no copy of them.
		correlationToolBar.restoreSettings(settings);
	}
}
