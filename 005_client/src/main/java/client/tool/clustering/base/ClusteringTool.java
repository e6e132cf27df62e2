/*
 * Builds one clustering implementation per profile, registers each under that profile, and answers
 * transfer, search and export queries through the current implementation or selected view.
 * createImplementations pairs each profile with a data provider, a projector that turns its
 * statistics into floats, and a signature data provider, then hands all three to the subclass
 * factory createImplementation. The five absolute profiles share one signature data provider
 * instance, while the sample and perturbation profiles each get their own. A change of the current
 * active genel state clears existing results before the parent class handles the event.
 */
package client.tool.clustering.base;

import client.base.Genevestigator;
import client.component.search.SearchChangeEvent;
import client.component.search.SearchListener;
import client.data.ExpressionPotentialFloatScaler;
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
import client.model.selection.SignatureData;
import client.signature.AbsoluteStatisticsSignatureDataProvider;
import client.signature.AbstractSignatureDataProvider;
import client.signature.ComparisonStatisticsSignatureDataProvider;
import client.signature.SampleSignatureDataProvider;
import client.tool.ToolProperties;
import client.tool.multiprofile.MultiProfileTool;
import client.transfer.ChipTransferable;
import client.transfer.GenelTransferable;
import client.transfer.SignatureTransferable;

import constant.UsageDataKey;

import domain.category.Profile;
import domain.category.ProfileElement;
import domain.category.tree.ComparisonNode;
import domain.experiment.Chip;
import domain.factor.Factor;
import domain.management.User;
import domain.mapping.Genel;
import domain.organism.Organism;
import domain.organism.Platform;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import util.UserUtils;
import util.math.statistics.AbsoluteStatistics;
import util.math.statistics.ComparisonStatistics;

/**
 * A is the concrete tool type and B its implementation type; the self-referencing bounds let each
 * side name the other's concrete type.
 */
public abstract class ClusteringTool<A extends ClusteringTool<A,B>, B extends ClusteringToolImplementation<A,B,? extends ProfileElement,?, ? extends ChipCount>> 
						extends MultiProfileTool<A,B> implements SearchListener, GenelTransferable, ChipTransferable, SignatureTransferable {

	private static final long serialVersionUID = 1L;

	private static Logger logger = LoggerFactory.getLogger(ClusteringTool.class);
	
	public ClusteringTool(ToolProperties properties, Genevestigator genevestigator) {
		super(properties, genevestigator);
	}
	
	public ClusteringTool(ToolProperties properties, Genevestigator genevestigator, Profile initialProfile) {
		super(properties, genevestigator, initialProfile);
	}

	@Override
	protected void createImplementations() {
		logger.debug("Creating tool implementations...");
		// Every profile is built with log scaling on: this one flag feeds the scalers of the
		// sample and absolute projectors and the perturbation extractor.
		boolean logScale = true;
		//sample profile
		B samplesImpl = createSampleProfileImplementation(logScale);
		//the same data provider is used for all absolute profiles!
		//CAREFUL to not put any profile-specific code into there!!!
		AbsoluteStatisticsSignatureDataProvider absoluteStatisticsSignatureDataProvider = new AbsoluteStatisticsSignatureDataProvider();
		//absolute profiles
		B anatomyImpl = createAbsoluteProfileImplementation(Profile.ANATOMY, logScale, absoluteStatisticsSignatureDataProvider);
		B celltypeImpl = createAbsoluteProfileImplementation(Profile.CELL_TYPE, logScale, absoluteStatisticsSignatureDataProvider);
		//perturbation profile
		B perturbationImpl = createPerturbationProfileImplementation(logScale);
		B celllineImpl = createAbsoluteProfileImplementation(Profile.CELL_LINE, logScale, absoluteStatisticsSignatureDataProvider);
		B neoplasmImpl = createAbsoluteProfileImplementation(Profile.NEOPLASM, logScale, absoluteStatisticsSignatureDataProvider);
		B anatomyCelllineNeoplasmImpl = createAbsoluteProfileImplementation(Profile.ANATOMY_NEOPLASM_CELL_LINE, logScale, absoluteStatisticsSignatureDataProvider);
		
		// Each implementation is registered under the same Profile constant it was created with,
		// so the registry key matches the profile its data provider serves.
		addImplementation(Profile.SAMPLE, samplesImpl);
		addImplementation(Profile.ANATOMY, anatomyImpl);
		addImplementation(Profile.CELL_TYPE, celltypeImpl);
		addImplementation(Profile.PERTURBATION, perturbationImpl);
		addImplementation(Profile.CELL_LINE, celllineImpl);
		addImplementation(Profile.NEOPLASM, neoplasmImpl);
		addImplementation(Profile.ANATOMY_NEOPLASM_CELL_LINE, anatomyCelllineNeoplasmImpl);
	}

	/**
	 * Sample profile elements are chips with plain Float values, so the projector pairs a
	 * TrivialFloatExtractor with the expression scaler, and counts come as AbsoluteChipCount.
	 */
	private B createSampleProfileImplementation(boolean logScale) {
		ToolDataProvider<Chip,Float,AbsoluteChipCount> samplesDataProvider = new SamplesToolDataProvider(genevestigator);
		FloatMatrixProjector<MeasureItem, Chip,Float> samplesProjector = new BasicFloatMatrixProjector<>(new TrivialFloatExtractor(), new ExpressionPotentialFloatScaler(logScale));
		SampleSignatureDataProvider sampleSignatureDataProvider = new SampleSignatureDataProvider();
		return createImplementation(Profile.SAMPLE, samplesDataProvider, samplesProjector, sampleSignatureDataProvider);
	}
	
	/**
	 * Builds a fresh data provider and projector for the given profile but uses the signature
	 * provider passed in, so the caller decides what is shared; elements are Factors whose
	 * AbsoluteStatistics mean is extracted and then scaled.
	 */
	private B createAbsoluteProfileImplementation(Profile profile, boolean logScale, AbsoluteStatisticsSignatureDataProvider signatureDataProvider) {
		ToolDataProvider<Factor,AbsoluteStatistics,AbsoluteChipCount> dataProvider = new AbsoluteProfileToolDataProvider<>(genevestigator, profile);
		FloatMatrixProjector<MeasureItem, Factor,AbsoluteStatistics> projector = new BasicFloatMatrixProjector<>(new AbsoluteStatisticsMeanExtractor(), new ExpressionPotentialFloatScaler(logScale));
		return createImplementation(profile, dataProvider, projector, signatureDataProvider);
	}
	
	/**
	 * Perturbation elements are comparison nodes holding ComparisonStatistics; unlike the other
	 * profiles the projector gets only an extractor, which takes the log flag itself, and no
	 * ExpressionPotentialFloatScaler.
	 */
	private B createPerturbationProfileImplementation(boolean logScale) {
		FloatMatrixProjector<MeasureItem,ComparisonNode,ComparisonStatistics> perturbationProjector = new BasicFloatMatrixProjector<>(new ComparisonStatisticsFloatExtractor(logScale));
		ToolDataProvider<ComparisonNode,ComparisonStatistics,ComparisonChipCount> perturbationDataProvider = new RelativeProfileToolDataProvider(genevestigator, Profile.PERTURBATION);
		ComparisonStatisticsSignatureDataProvider comparisonStatisticsSignatureDataProvider = new ComparisonStatisticsSignatureDataProvider();
		return createImplementation(Profile.PERTURBATION, perturbationDataProvider, perturbationProjector, comparisonStatisticsSignatureDataProvider);
	}
	
	/**
	 * Subclass factory that wraps the three collaborators into its concrete implementation; Y, T
	 * and CC must agree across provider, projector and signature provider so element and value
	 * types line up.
	 */
	protected abstract <Y extends ProfileElement, T, CC extends ChipCount> B createImplementation(Profile profile, ToolDataProvider<Y,T,CC> dataProvider, FloatMatrixProjector<MeasureItem, Y,T> projector, AbstractSignatureDataProvider<Y, T> signatureDataProvider);
	
	/**
	 * Per-profile keys, of the same kind as the usage and runtime keys the implementation
	 * constructor takes.
	 */
	protected abstract UsageDataKey getUsageDataKey(Profile profile);
	
	protected abstract UsageDataKey getRuntimeDataKey(Profile profile);

	@Override
	protected void genelSelectionChangedFiltered(SelectionEvent<Genel> e) {
		// Only a change of the current active state clears anything, and only when results exist;
		// settings revert and reset runs before the parent handles the event, so the parent sees
		// the tool already cleared.
		if (e.getType() == SelectionEventType.CUR_ACTIVE_STATE_CHANGED && hasResults()) {
			// FIXME good idea??
			restoreDefaultSettings();
			reset();
		}
		super.genelSelectionChangedFiltered(e);
	}
	
	@Override
	public boolean isDisplayedForCurrentSelection() {
		// Shown for every selection; whether there is anything to draw is answered separately by
		// hasContentForCurrentSelection.
		return true;
	}
	
	@Override
	public void searchChanged(SearchChangeEvent e) {
		// Search changes go only to the selected view, not to every implementation.
		getSelectedView().searchChanged(e);
	}
	
	@Override
	public Map<Organism,List<Genel>> getGenelsByOrganism() {
		// This and the chip and signature getters below all answer from the current
		// implementation, whose subclass builds each map in its own way.
		return ((ClusteringToolImplementation)getImplementation()).getGenelsByOrganism();
	}
	
	@Override
	public Map<Platform,List<Chip>> getChipsByPlatform() {
		return ((ClusteringToolImplementation)getImplementation()).getChipsByPlatform();
	}
	
	@Override
	public Map<Organism, SignatureData> getSignatureDataByOrganism() {
		return ((ClusteringToolImplementation)getImplementation()).getSignatureDataByOrganism();
	}
	
	@Override
	public boolean isDataExportPermittedForCurrentUser() {
		// Result export needs both the T_EX_RESD permission for the current user and content for
		// the current selection; image export below needs only the content.
		User user = genevestigator.getDataService().getUser();
		return UserUtils.hasPermission(user, "T_EX_RESD") && hasContentForCurrentSelection();
	}

	@Override
	public boolean isImageExportPermittedForCurrentUser() {
		return hasContentForCurrentSelection();
	}

}
