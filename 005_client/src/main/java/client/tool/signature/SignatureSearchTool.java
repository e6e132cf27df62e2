/*
 * Runs a signature search over one of seven profiles, from single samples through factor profiles
 * to perturbations. createImplementations registers one implementation per profile; each pairs a
 * data provider with a float-matrix projector and per-profile usage and runtime keys. createViews
 * builds the view that createMultiProfileToolBar then registers as a profile listener, so views
 * must be created before the toolbar. The toolbar holds the correlation filter and distance
 * measure that the getters read. Signature values are converted to log2 before they are matched to
 * measure items. A change to the genel selection can reset results and switch to a profile that
 * fits the signature's value type.
 */
package client.tool.signature;

import algo.hc.distance.DistanceMeasure;

import client.base.Genevestigator;
import client.chart.selector.SelectorEvent;
import client.chart.selector.SelectorListener;
import client.component.search.SearchChangeEvent;
import client.component.search.SearchListener;
import client.constant.ToolConstants;
import client.data.extractor.AbsoluteStatisticsMeanExtractor;
import client.data.extractor.ComparisonStatisticsFloatExtractor;
import client.data.extractor.TrivialFloatExtractor;
import client.data.projector.BasicFloatMatrixProjector;
import client.data.projector.FloatMatrixProjector;
import client.data.provider.AbsoluteProfileToolDataProvider;
import client.data.provider.RelativeProfileToolDataProvider;
import client.data.provider.SamplesToolDataProvider;
import client.data.provider.ToolDataProvider;
import client.event.SelectionEvent;
import client.event.SelectionEventType;
import client.model.AbsoluteChipCount;
import client.model.ChipCount;
import client.model.ComparisonChipCount;
import client.model.measureitem.MeasureItem;
import client.model.selection.GenelSelection;
import client.model.selection.Signature;
import client.model.selection.SignatureData;
import client.tool.Tool;
import client.tool.ToolPermission;
import client.tool.View;
import client.tool.multiprofile.MultiProfileTool;
import client.tool.multiprofile.ToolSettings;
import client.toolbar.MultiProfileToolBar;
import client.transfer.ChipTransferable;
import client.transfer.SignatureTransferable;

import constant.Sign;
import constant.UsageCounterKeys;
import constant.UsageDataKey;
import constant.UsageMetricsKeys;

import domain.category.Profile;
import domain.category.ProfileElement;
import domain.category.tree.ComparisonNode;
import domain.experiment.Chip;
import domain.factor.Factor;
import domain.mapping.Genel;
import domain.organism.Organism;
import domain.organism.Platform;

import exception.InattentiveDeveloperException;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import util.ListUtils;
import util.math.MathUtils;
import util.math.statistics.AbsoluteStatistics;
import util.math.statistics.ComparisonStatistics;

/**
 * Tool that searches for biological samples that are similar to a given signature (see {@link GenelSelection}).
 * 
 */
@ToolPermission("T_SS_SIGN")
public class SignatureSearchTool extends
		MultiProfileTool<SignatureSearchTool, SignatureSearchToolImplementation<? extends ProfileElement, ?, ? extends ChipCount>>
		implements ChipTransferable, SearchListener, SignatureTransferable {
	private static final long serialVersionUID = 1L;

	private static Logger logger = LoggerFactory.getLogger(SignatureSearchTool.class);

	private static final boolean LOG_SCALE = true;

	/**
	 * Arrays.asList gives a fixed-size list that is returned as is from getProfiles. It names the
	 * same seven profiles that createImplementations registers.
	 */
	private static final List<Profile> DEFAULT_PROFILES = Arrays.asList(Profile.SAMPLE, Profile.ANATOMY,
			Profile.CELL_TYPE, Profile.PERTURBATION, Profile.CELL_LINE, Profile.NEOPLASM,
			Profile.ANATOMY_NEOPLASM_CELL_LINE);

	/**
	 * Set only in createMultiProfileToolBar, so getCorrelationFilter, getDistanceMeasure and the
	 * profile switching all depend on the toolbar having been created.
	 */
	private SignatureSearchToolBar signatureSearchToolBar;

	/**
	 * Set in createViews and later registered on the toolbar as a profile listener.
	 */
	private SignatureSearchView signatureSearchView;

	public SignatureSearchTool(Genevestigator genevestigator) {
		super(ToolConstants.SIGNATURE, genevestigator);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void createImplementations() {
		logger.debug("Creating tool implementations...");

		// The implementations differ in element and value types: samples pair chips with plain
		// Float values, anatomy, cell type, cell line, neoplasm and the combined profile pair
		// factors with AbsoluteStatistics, and perturbation pairs comparison nodes with
		// ComparisonStatistics.
		SignatureSearchToolImplementation<Chip, Float, AbsoluteChipCount> samplesImpl = createSampleProfileImplementation();
		SignatureSearchToolImplementation<Factor, AbsoluteStatistics, AbsoluteChipCount> anatomyImpl = createAbsoluteProfileImplementation(Profile.ANATOMY);
		SignatureSearchToolImplementation<Factor, AbsoluteStatistics, AbsoluteChipCount> celltypeImpl = createAbsoluteProfileImplementation(Profile.CELL_TYPE);
		SignatureSearchToolImplementation<ComparisonNode, ComparisonStatistics, ComparisonChipCount> perturbationImpl = createPerturbationProfileImplementation();
		SignatureSearchToolImplementation<Factor, AbsoluteStatistics, AbsoluteChipCount> celllineImpl = createAbsoluteProfileImplementation(Profile.CELL_LINE);
		SignatureSearchToolImplementation<Factor, AbsoluteStatistics, AbsoluteChipCount> neoplasmImpl = createAbsoluteProfileImplementation(Profile.NEOPLASM);
		SignatureSearchToolImplementation<Factor, AbsoluteStatistics, AbsoluteChipCount> anatomyCelllineNeoplasmImpl = createAbsoluteProfileImplementation(Profile.ANATOMY_NEOPLASM_CELL_LINE);

		// Each profile is keyed to its own implementation, giving the same seven profiles that
		// getProfiles returns.
		addImplementation(Profile.SAMPLE, samplesImpl);
		addImplementation(Profile.ANATOMY, anatomyImpl);
		addImplementation(Profile.CELL_TYPE, celltypeImpl);
		addImplementation(Profile.PERTURBATION, perturbationImpl);
		addImplementation(Profile.CELL_LINE, celllineImpl);
		addImplementation(Profile.NEOPLASM, neoplasmImpl);
		addImplementation(Profile.ANATOMY_NEOPLASM_CELL_LINE, anatomyCelllineNeoplasmImpl);
	}

	private SignatureSearchToolImplementation<Chip, Float, AbsoluteChipCount> createSampleProfileImplementation() {
		ToolDataProvider<Chip, Float, AbsoluteChipCount> samplesDataProvider = new SamplesToolDataProvider(
				genevestigator);
		// Sample data is already Float, so the projector's extractor reads the value type Float
		// directly instead of a statistics object.
		FloatMatrixProjector<MeasureItem, Chip, Float> samplesProjector = new BasicFloatMatrixProjector<>(
				new TrivialFloatExtractor());
		return createImplementation(Profile.SAMPLE, samplesDataProvider, samplesProjector);
	}

	private SignatureSearchToolImplementation<Factor, AbsoluteStatistics, AbsoluteChipCount> createAbsoluteProfileImplementation(
			Profile profile) {
		ToolDataProvider<Factor, AbsoluteStatistics, AbsoluteChipCount> dataProvider = new AbsoluteProfileToolDataProvider<>(
				genevestigator, profile);
		// The extractor is typed over AbsoluteStatistics and yields the float that each matrix
		// cell holds, and the same provider-plus-projector pattern is reused for every factor
		// profile passed in.
		FloatMatrixProjector<MeasureItem, Factor, AbsoluteStatistics> projector = new BasicFloatMatrixProjector<>(
				new AbsoluteStatisticsMeanExtractor());
		return createImplementation(profile, dataProvider, projector);
	}

	private SignatureSearchToolImplementation<ComparisonNode, ComparisonStatistics, ComparisonChipCount> createPerturbationProfileImplementation() {
		// The projector is built before the data provider here, but the two are independent until
		// createImplementation joins them.
		FloatMatrixProjector<MeasureItem, ComparisonNode, ComparisonStatistics> perturbationProjector = new BasicFloatMatrixProjector<>(
				new ComparisonStatisticsFloatExtractor(true));

		ToolDataProvider<ComparisonNode, ComparisonStatistics, ComparisonChipCount> perturbationDataProvider = new RelativeProfileToolDataProvider(
				genevestigator, Profile.PERTURBATION);
		return createImplementation(Profile.PERTURBATION, perturbationDataProvider, perturbationProjector);
	}

	@Override
	public List<Profile> getProfiles() {
		return DEFAULT_PROFILES;
	}

	@Override
	public String getTutorialVideoPath() {
		return "https://vendor.example/support/video_signature";
	}

	/**
	 * The type parameters tie element, value and count types together, so a data provider and a
	 * projector can only be combined when they agree on element and value type. The usage and
	 * runtime keys are looked up from the profile before construction.
	 */
	private <A extends ProfileElement, B, C extends ChipCount> SignatureSearchToolImplementation<A, B, C> createImplementation(
			Profile profile, ToolDataProvider<A, B, C> dataProvider, FloatMatrixProjector<MeasureItem, A, B> projector) {
		UsageDataKey usageDataKey = getUsageDataKey(profile);
		UsageDataKey runtimeDataKey = getRuntimeDataKey(profile);
		return new SignatureSearchToolImplementation<A, B, C>(this, profile, usageDataKey, runtimeDataKey,
				dataProvider, projector, genevestigator);
	}

	/**
	 * Each listed profile maps to one counter key, and any profile without a case falls through to
	 * null.
	 */
	protected UsageDataKey getUsageDataKey(Profile profile) {
		switch (profile) {
		case SAMPLE:
			return UsageCounterKeys.SIGNATURE_SAMPLES;
		case ANATOMY:
			return UsageCounterKeys.SIGNATURE_ANATOMY;
		case CELL_TYPE:
			return UsageCounterKeys.SIGNATURE_CELL_TYPES;
		case PERTURBATION:
			return UsageCounterKeys.SIGNATURE_PERTURBATIONS;
		case CELL_LINE:
			return UsageCounterKeys.SIGNATURE_CELL_LINES;
		case NEOPLASM:
			return UsageCounterKeys.SIGNATURE_NEOPLASMS;
		case ANATOMY_NEOPLASM_CELL_LINE:
			return UsageCounterKeys.SIGNATURE_NEOPLASMS;
		}
		return null;
	}

	/**
	 * This mirrors getUsageDataKey and gives the runtime metric key for each profile, or null for
	 * a profile with no case.
	 */
	protected UsageDataKey getRuntimeDataKey(Profile profile) {
		switch (profile) {
		case SAMPLE:
			return UsageMetricsKeys.RUNTIME_SIGNATURE_SAMPLES;
		case ANATOMY:
			return UsageMetricsKeys.RUNTIME_SIGNATURE_ANATOMY;
		case CELL_TYPE:
			return UsageMetricsKeys.RUNTIME_SIGNATURE_CELL_TYPES;
		case PERTURBATION:
			return UsageMetricsKeys.RUNTIME_SIGNATURE_PERTURBATIONS;
		case CELL_LINE:
			return UsageMetricsKeys.RUNTIME_SIGNATURE_CELL_LINES;
		case NEOPLASM:
			return UsageMetricsKeys.RUNTIME_SIGNATURE_NEOPLASMS;
		case ANATOMY_NEOPLASM_CELL_LINE:
			return UsageMetricsKeys.RUNTIME_SIGNATURE_NEOPLASMS;
		}
		return null;
	}

	@Override
	protected void createViews(List<View<? extends Tool>> views) {
		// Creates the view first, because createMultiProfileToolBar registers this same instance
		// as a profile listener.
		signatureSearchView = new SignatureSearchView(this);

		// Any change to the selected profile elements refreshes the toolbar, so its state follows
		// the view's selection.
		signatureSearchView.addSelectorListener(new SelectorListener<List<ProfileElement>>() {
			@Override
			public void selectorChanged(SelectorEvent<List<ProfileElement>> event) {
				toolBar.update();
			}
		});

		views.add(signatureSearchView);
	}

	@Override
	protected View<? extends Tool> createPlaceHolderView() {
		return new SignatureSearchPlaceHolder(this);
	}

	@Override
	protected MultiProfileToolBar createMultiProfileToolBar() {
		signatureSearchToolBar = new SignatureSearchToolBar(this, getHelpAction(), genevestigator);
		// Both the view and the tool listen for profile changes, and search-field changes come
		// back through searchChanged.
		signatureSearchToolBar.addProfileListener(signatureSearchView);
		signatureSearchToolBar.addProfileListener(this);
		signatureSearchToolBar.addSearchListener(this);
		// The toolbar's run action starts the search through run().
		signatureSearchToolBar.addRunListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				run();
			}
		});

		return signatureSearchToolBar;
	}

	@Override
	public boolean isDisplayedForCurrentSelection() {
		return true;
	}

	@Override
	public Map<Platform, List<Chip>> getChipsByPlatform() {
		// Delegates to whichever implementation is active, so the result follows the currently
		// selected profile.
		return getImplementation().getChipsByPlatform();
	}

	@Override
	public void searchChanged(SearchChangeEvent e) {
		// Search changes are passed only to the currently selected view.
		getSelectedView().searchChanged(e);

	}

	@Override
	protected ToolSettings getDefaultSettings(Profile profile) {
		// Every profile gets the same defaults, Euclidean distance with the POSITIVE correlation
		// filter, whatever profile is passed.
		return new SignatureToolSettings(DistanceMeasure.EUCLIDEAN, Sign.POSITIVE);
	}

	@Override
	protected ToolSettings saveSettings() {
		return null;
	}

	@Override
	protected void restoreSettings(ToolSettings settings) {

	}

	public Sign getCorrelationFilter() {
		return signatureSearchToolBar.getCorrelationFilter();
	}

	public void updateCorrelationFilter() {
		getImplementation().updateCorrelationFilter();
	}

	public DistanceMeasure getDistanceMeasure() {
		return signatureSearchToolBar.getDistanceMeasure();
	}

	/**
	 * @return a flat signature including scale and type or null if none is selected.
	 */
	public Signature getSignature() {
		// Returns null both when there is no genel selection and when the selection is a plain
		// GenelSelection rather than a Signature.
		Signature signature = null;
		GenelSelection genelSelection = getGenelSelection();
		if (genelSelection != null && genelSelection instanceof Signature) {
			signature = (Signature) genelSelection;
		}
		return signature;
	}

	/**
	 * Needs a selected signature, because getSignature's result is dereferenced directly. Values
	 * whose scale is not LOG2 are first converted with convertValuesToLogScale, so every returned
	 * value is on a log2 basis.
	 */
	public Map<MeasureItem, Float> getValueByMeasureItem(List<MeasureItem> measureItems) {
		Map<MeasureItem, Float> valueByMeasureItem = new HashMap<>();
		Signature signature = getSignature();
		Map<Genel, Float> valueByGenel = signature.getValueByGenel();
		if (signature.getValueScale() != Signature.ValueScale.LOG2) {
			valueByGenel = convertValuesToLogScale(valueByGenel, signature.getValueType());
		}
		// Each requested measure item becomes a key. An item whose first genel is missing from the
		// signature maps to null instead of being left out, so callers must handle null values.
		for (MeasureItem measureItem : measureItems) {

			List<Genel> genels = measureItem.getGenels();
			// signatures currently don't support multi gene mappings
			Genel genel = ListUtils.first(genels);

			// signature need not contain all genels
			valueByMeasureItem.put(measureItem, valueByGenel.get(genel));
		}
		return valueByMeasureItem;
	}

	@Override
	protected void genelSelectionChangedFiltered(SelectionEvent<Genel> e) {

		// Only a change of the active selection state with existing results restores the defaults
		// and resets, and this happens before the superclass handles the event, so old results are
		// not kept for the new selection.
		if (e.getType() == SelectionEventType.CUR_ACTIVE_STATE_CHANGED && hasResults()) {
			// load compatible default settings
			restoreDefaultSettings();
			reset();
		}

		super.genelSelectionChangedFiltered(e);

		// The signature is read after the superclass has processed the event, so the profile
		// switch uses the updated selection.
		Signature signature = getSignature();

		if (signature != null) {
			changeToCompatibleProfile(signature.getValueType());
		}
	}

	/**
	 * An ABSOLUTE signature moves away only from PERTURBATION, going to ANATOMY, and leaves any
	 * other profile alone. A RELATIVE signature always forces PERTURBATION. For example, an
	 * absolute signature shown on CELL_TYPE stays on CELL_TYPE, while on PERTURBATION it switches
	 * to ANATOMY.
	 */
	private void changeToCompatibleProfile(Signature.ValueType valueType) {
		switch (valueType) {
		case ABSOLUTE:
			if (signatureSearchToolBar.getProfile() == Profile.PERTURBATION) {
				signatureSearchToolBar.setProfile(Profile.ANATOMY);
			}
			break;
		case RELATIVE:
			signatureSearchToolBar.setProfile(Profile.PERTURBATION);
			break;
		default:
			// no action
			break;
		}

	}

	@Override
	public Map<Organism, SignatureData> getSignatureDataByOrganism() {
		// Delegates to the active implementation, like getChipsByPlatform.
		return getImplementation().getSignatureDataByOrganism();
	}

	/**
	 * Builds a new map and leaves the signature's own map unchanged. The LinkedHashMap keeps the
	 * iteration order of the input key set.
	 */
	private Map<Genel, Float> convertValuesToLogScale(Map<Genel, Float> valueByGenel, Signature.ValueType valueType) {
		Map<Genel, Float> log2ValueByLabel = new LinkedHashMap<>();
		for (Genel genel : valueByGenel.keySet()) {

			Float value = valueByGenel.get(genel);

			Float log2Value = null;
			switch (valueType) {
			case ABSOLUTE:
				// Absolute values go through MathUtils.regLog2 directly, since they are not split
				// by sign as relative values are.
				log2Value = MathUtils.regLog2(value);
				break;
			// A fold of -4 and a fold of 4 end up with equal magnitudes and opposite signs,
			// because the log is taken of the absolute value and the sign is then put back.
			case RELATIVE:

				// regLog2(value) would not work here for relative measures which also have negative values, so
				// we transformed the negative value using another approach in order for them to be comparable:
				// If an expression is down-regulated, the fold value is negative. To get these masked values on
				// the log scale, in order to compare them with the up-regulated values later, follow the log value
				// with the sign.
				log2Value = Math.signum(value) * MathUtils.log2(Math.abs(value));
				break;
			default:
				// Any value type other than ABSOLUTE or RELATIVE throws, so a new
				// Signature.ValueType needs its own case here.
				throw new InattentiveDeveloperException();
			}
			log2ValueByLabel.put(genel, log2Value);
		}
		return log2ValueByLabel;
	}
}
