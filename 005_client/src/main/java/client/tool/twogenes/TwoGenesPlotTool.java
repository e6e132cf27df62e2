/*
 * Implements the two-genes tool. It owns a single TwoGenesPlotView and registers one
 * implementation per profile, each pairing a data provider with a function that reduces a cell
 * value to the float that gets plotted. Samples use the list implementation and plot the Float
 * value directly. Perturbations use a relative provider and plot the log ratio. The remaining
 * profiles use absolute providers and plot the mean. Profile changes from the toolbar reach both
 * the view and the tool. Search changes go to the tool, which forwards them to the view. Chip
 * transfer is handed to the implementation that is currently active.
 */
package client.tool.twogenes;

import client.base.Genevestigator;
import client.component.search.SearchChangeEvent;
import client.component.search.SearchListener;
import client.constant.ToolConstants;
import client.data.provider.AbsoluteProfileMixedToolDataProvider;
import client.data.provider.ListToolDataProvider;
import client.data.provider.RelativeProfileTreeToolDataProvider;
import client.data.provider.SamplesToolDataProvider;
import client.data.provider.TreeToolDataProvider;
import client.model.ChipCount;
import client.tool.Tool;
import client.tool.ToolPermission;
import client.tool.View;
import client.tool.multiprofile.MultiProfileTool;
import client.tool.multiprofile.ToolSettings;
import client.toolbar.MultiProfileToolBar;
import client.transfer.ChipTransferable;

import constant.UsageCounterKeys;
import constant.UsageDataKey;

import domain.category.Profile;
import domain.category.ProfileElement;
import domain.category.tree.Node;
import domain.experiment.Chip;
import domain.factor.Factor;
import domain.organism.Platform;

import java.util.List;
import java.util.Map;
import java.util.function.Function;

import util.math.statistics.Statistics;

@ToolPermission("T_SS_2GEN")
public class TwoGenesPlotTool
		extends MultiProfileTool<TwoGenesPlotTool, TwoGenesPlotToolImplementation<? extends ProfileElement, ?, ? extends ChipCount>>
		implements SearchListener, ChipTransferable {

	private static final long serialVersionUID = 1L;

	/**
	 * The same starting profile goes to the superclass and to the view, so both begin on Sample.
	 */
	private static final Profile INITIAL_PROFILE = Profile.SAMPLE;

	private TwoGenesPlotView view;

	public TwoGenesPlotTool(Genevestigator genevestigator) {
		super(ToolConstants.TWO_GENES, genevestigator, INITIAL_PROFILE);

		view = new TwoGenesPlotView(this, INITIAL_PROFILE);
	}

	@Override
	protected MultiProfileToolBar createMultiProfileToolBar() {
		TwoGenesPlotToolBar toolBar = new TwoGenesPlotToolBar(this, getHelpAction(), genevestigator);
		// Both the view and the tool listen for profile changes, while search events reach the
		// view only through searchChanged below.
		toolBar.addProfileListener(view);
		toolBar.addProfileListener(this);
		toolBar.addSearchListener(this);
		return toolBar;
	}

	@Override
	protected void createImplementations() {
		// The sample provider already yields Float values, so the extractor is the identity.
		addListImplementation(Profile.SAMPLE, UsageCounterKeys.TWO_GENES_SAMPLES,
			new SamplesToolDataProvider(genevestigator), f -> f);
		addTreeImplementation(Profile.ANATOMY, UsageCounterKeys.TWO_GENES_ANATOMY,
				new AbsoluteProfileMixedToolDataProvider<Factor>(genevestigator, Profile.ANATOMY, Factor.class), as -> as.getMean());
		addTreeImplementation(Profile.CELL_TYPE, UsageCounterKeys.TWO_GENES_CELL_TYPES,
				new AbsoluteProfileMixedToolDataProvider<Factor>(genevestigator, Profile.CELL_TYPE, Factor.class), as -> as.getMean());
		addTreeImplementation(Profile.PERTURBATION, UsageCounterKeys.TWO_GENES_PERTURBATIONS,
				new RelativeProfileTreeToolDataProvider(genevestigator, Profile.PERTURBATION), cs -> cs.getLogRatio());
		addTreeImplementation(Profile.CELL_LINE, UsageCounterKeys.TWO_GENES_CELL_LINES,
				new AbsoluteProfileMixedToolDataProvider<Factor>(genevestigator, Profile.CELL_LINE, Factor.class), as -> as.getMean());
		addTreeImplementation(Profile.NEOPLASM, UsageCounterKeys.TWO_GENES_NEOPLASMS,
				new AbsoluteProfileMixedToolDataProvider<Factor>(genevestigator, Profile.NEOPLASM, Factor.class), as -> as.getMean());
		addTreeImplementation(Profile.ANATOMY_NEOPLASM_CELL_LINE, UsageCounterKeys.TWO_GENES_NEOPLASMS,
			new AbsoluteProfileMixedToolDataProvider<Factor>(genevestigator, Profile.ANATOMY_NEOPLASM_CELL_LINE, Factor.class), as -> as.getMean());
	}

	private <Y extends ProfileElement, T> void addListImplementation(Profile profile, UsageDataKey usageDataKey,
		ListToolDataProvider<Y, T, ?> toolDataProvider, Function<T, Float> floatExtractor) {

		addImplementation(profile, new TwoGenesListPlotToolImplementation<>(this, profile.getCaption(),
			usageDataKey, genevestigator, toolDataProvider, floatExtractor));
	}

	/**
	 * Tree-based profiles need elements that are also Node instances and values that are
	 * Statistics, which is what getMean and getLogRatio are called on.
	 */
	private <Y extends ProfileElement & Node<Y>, T extends Statistics> void addTreeImplementation(Profile profile,
		UsageDataKey usageDataKey, TreeToolDataProvider<Y, T, ?> toolDataProvider, Function<T, Float> floatExtractor) {

		addImplementation(profile, new TwoGenesTreePlotToolImplementation<>(this, profile.getCaption(),
				usageDataKey, genevestigator, toolDataProvider, floatExtractor));
	}

	/**
	 * The tool keeps no settings: defaults and saved settings are null, and restoring does
	 * nothing.
	 */
	@Override
	protected ToolSettings getDefaultSettings(Profile profile) {
		return null;
	}

	@Override
	protected ToolSettings saveSettings() {
		return null;
	}

	@Override
	protected void restoreSettings(ToolSettings settings) {
	}

	@Override
	protected void createViews(List<View<? extends Tool>> views) {
		views.add(view);
	}

	@Override
	public boolean isDisplayedForCurrentSelection() {
		// The tool is offered whatever the current selection is.
		return true;
	}

	@Override
	public Map<Platform, List<Chip>> getChipsByPlatform() {
		// Forwards to the active implementation, which puts the chips of the selected profile
		// elements under a single platform, or returns an empty map.
		return ((TwoGenesPlotToolImplementation<?, ?, ?>) getImplementation()).getChipsByPlatform();
	}

	@Override
	public void searchChanged(SearchChangeEvent e) {
		view.searchChanged(e);
	}

}
