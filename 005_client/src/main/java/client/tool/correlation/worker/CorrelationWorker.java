/*
 * Runs a correlation search in the background and turns the server's result into clustered,
 * display-ready data. doInBackground first calls the subclass's remote query for correlated
 * measures. It then resolves those measures to measure items, pairs each result with its rank and
 * loads signal data for the current chip selection. Next it builds a signal matrix, computes
 * pairwise distances, clusters them hierarchically and orders the leaves. The same leaf
 * permutation is applied to the items and the paired results, so they stay aligned in the returned
 * CorrelationData. Subclasses supply only executeRemoteCall and may override getRequiredDataType.
 */
package client.tool.correlation.worker;

import algo.hc.ClusterNode;
import algo.hc.ClusteringAlgorithm;
import algo.hc.DistanceMatrix;
import algo.hc.MergingLowerTriangularMatrix;
import algo.hc.distance.CorrelationMeasure;
import algo.hc.ordering.LeafOrderingAlgorithm;
import algo.hc.ordering.LeafOrderingAlgorithmImproved2008;

import client.base.Genevestigator;
import client.data.accessor.DistanceMatrixDataAccessor;
import client.data.accessor.MatrixDataAccessor;
import client.data.extractor.FloatExtractor;
import client.data.projector.BasicFloatMatrixProjector;
import client.data.projector.FloatMatrixProjector;
import client.data.provider.ToolDataProvider;
import client.dsl.DataService;
import client.model.ChipCount;
import client.model.measureitem.MeasureItem;
import client.model.measureitem.MeasureItemFactory;
import client.model.selection.ChipSelection;
import client.tool.correlation.CorrelationData;
import client.worker.MonitoredWorker;
import client.worker.PostProcessor;
import client.worker.WorkerType;

import constant.DataType;
import constant.Sign;
import constant.Technology;

import domain.category.ProfileElement;
import domain.experiment.Chip;
import domain.mapping.Genel;
import domain.mapping.GenelType;
import domain.mapping.Measure;
import domain.organism.Platform;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import transfer.measure.FloatMeasureData;

import util.ArrayUtils;
import util.CollectionUtils;
import util.FloatMeasureDataUtils;
import util.MatrixUtils;
import util.lang.Pair;
import util.lang.Permutation;
import util.lang.Permutations;
import util.lang.matrix.FloatMatrix;

/**
 * C is the category type sent to the server, Y the profile element used as matrix columns, T the
 * statistic type that the extractor turns into floats, and CC the chip count type of the provider.
 */
public abstract class CorrelationWorker<C, Y extends ProfileElement, T, CC extends ChipCount>
    extends MonitoredWorker<CorrelationData> {

	private static final Logger logger = LoggerFactory.getLogger(CorrelationWorker.class);
	
	protected final Genevestigator genevestigator;
	protected final Platform platform;
	protected final GenelType genelType;
	protected final Measure targetMeasure;
	protected final List<C> categories;
	protected final Sign sign;
	protected final CorrelationMeasure corrMeasure;
	protected final int numResults;

	private final ToolDataProvider<Y, T, CC> dataProvider;
	private final FloatExtractor<T> extractor;

	public CorrelationWorker(Genevestigator genevestigator,
	    Platform platform, GenelType genelType, Measure targetMeasure,
	    List<C> categories, Sign sign, CorrelationMeasure corrMeasure,
	    int numResults, ToolDataProvider<Y, T, CC> dataProvider,
	    FloatExtractor<T> extractor, PostProcessor<CorrelationData> postProcessor) {

		super(genevestigator.getMainPanel(), true, WorkerType.REMOTE_COMPUTATION, postProcessor);

		this.genevestigator = genevestigator;
		this.platform = platform;
		this.genelType = genelType;
		this.targetMeasure = targetMeasure;
		this.categories = categories;
		this.sign = sign;
		this.corrMeasure = corrMeasure;
		this.numResults = numResults;
		
		this.dataProvider = dataProvider;
		this.extractor = extractor;
	}

	@Override
  public final CorrelationData doInBackground() throws Exception {
		
		logger.debug("Calling remote execution of correlation task...");
		List<FloatMeasureData> result = executeRemoteCall();
		
		// build measure items for the measures
		DataService dataService = genevestigator.getDataService();
		MeasureItemFactory measureItemFactory = new MeasureItemFactory(genevestigator);

		// The ids keep the server's order; the index-wise pairing in createDataByMeasureItemMap
		// assumes the factory returns measure items in that same order.
		List<Integer> measureIds = FloatMeasureDataUtils.extractIdList(result);
		List<Measure> measures = dataService.getMeasures(measureIds);
		Map<Measure, List<Genel>> genelsByMeasure = dataService.getGenelsByMeasure(genelType, measureIds);
		List<MeasureItem> measureItems = measureItemFactory.createMeasureItemsForMeasures(measures, genelsByMeasure);
		
		List<Pair<FloatMeasureData, Integer>> data = createDataByMeasureItemMap(measureItems, result);
		
		// Runs before computeDistancesAndCluster, which builds the signal matrix for these
		// measures.
		loadSignalData(measures);
		
		// compute distance matrix and cluster node
		Pair<Permutation, MatrixDataAccessor<MeasureItem, MeasureItem, Float>> pair = computeDistancesAndCluster(measureItems);
		Permutation permutation = pair.getFirst();
		MatrixDataAccessor<MeasureItem, MeasureItem, Float> matrixDataAccessor = pair.getSecond();
		
		// permute the results
		List<MeasureItem> orderedMeasureItems = Permutations.permute(permutation, measureItems);
		List<Pair<FloatMeasureData, Integer>> orderedData = Permutations.permute(permutation, data);
		
		logger.debug("Completed calculation of CorrelationData.");
		return new CorrelationData(orderedMeasureItems, orderedData, matrixDataAccessor);
	}

	/**
	 * Returns the correlated measures ranked by the server; that order becomes the ordinal of each
	 * result.
	 */
	protected abstract List<FloatMeasureData> executeRemoteCall() throws Exception;

	/**
	 * Pairs each result of the remote call with its ordinal in the result list.
	 */
	private List<Pair<FloatMeasureData, Integer>> createDataByMeasureItemMap(
	    List<MeasureItem> measureItems, List<FloatMeasureData> measureData) {

		// Capacity comes from measureItems, but the loop runs over measureData, so every remote
		// result gets a pair whose ordinal is its rank; the third result, for example, is paired
		// with 2.
		List<Pair<FloatMeasureData, Integer>> data = new ArrayList<>(measureItems.size());
		
		for (int ordinal = 0; ordinal < measureData.size(); ordinal++) {
			FloatMeasureData measureDatum = measureData.get(ordinal);
			data.add(new Pair<>(measureDatum, ordinal));
		}
		
		return data;
	}
	
	private Pair<Permutation, MatrixDataAccessor<MeasureItem, MeasureItem, Float>> computeDistancesAndCluster(
	    List<MeasureItem> measureItems) {
		
		logger.debug("Computing distance matrix between all gene pairs...");
		FloatMatrix signalMatrix = getSignalMatrix(measureItems);
		float[][] distances = corrMeasure.getDistances(signalMatrix);

		logger.debug("Solving clustering and leaf-ordering problem...");
		ClusteringAlgorithm clusteringAlgorithm = new ClusteringAlgorithm(corrMeasure);
		// Clustering gets a deep copy of the distances, and runClustering clones that again. The
		// distance accessor below therefore wraps the original, unmerged array.
		Permutation permutation = runClustering(clusteringAlgorithm, new MergingLowerTriangularMatrix(MatrixUtils.deepClone(distances)));

		// Rows and columns are indexed by the unpermuted measureItems, so lookups go by item and
		// do not depend on the display order.
		MatrixDataAccessor<MeasureItem, MeasureItem, Float> matrixDataAccessor =
				new DistanceMatrixDataAccessor<>(measureItems, measureItems, new MergingLowerTriangularMatrix(distances));

		return new Pair<>(permutation, matrixDataAccessor);
	}
	
	/**
	 * Extracts the transposed signal matrix for the given measure items over the
	 * profile elements of the current chip selection.
	 * 
	 * @param measureItems
	 * @return
	 */
	private FloatMatrix getSignalMatrix(List<MeasureItem> measureItems) {
		FloatMatrixProjector<MeasureItem, Y, T> projector = new BasicFloatMatrixProjector<>(extractor);
		// Assumes the current selection is a ChipSelection; any other selection type makes this
		// cast throw.
		ChipSelection chipSelection = (ChipSelection) genevestigator.getChipSelectionManager().getSelection();
		// The provider must be updated for these items and this selection before profile elements
		// and the data accessor are read from it.
		dataProvider.updateData(measureItems, chipSelection, true);
		List<Y> profileElements = dataProvider.getProfileElements(chipSelection);

		MatrixDataAccessor<MeasureItem, Y, T> signalDataAccessor = dataProvider.getDataAccessor();
		FloatMatrix signalMatrix = projector.project(measureItems, profileElements, signalDataAccessor);
		// Transposes in place before the matrix is returned for the distance computation.
		signalMatrix.transpose();
		return signalMatrix;
	}

	private static Permutation runClustering(ClusteringAlgorithm clusteringAlgorithm,
	    DistanceMatrix distanceMatrix) {

		// run the clustering
		ClusterNode root = clusteringAlgorithm.run(distanceMatrix.clone());

		// run the leaf-ordering
		LeafOrderingAlgorithm loa = new LeafOrderingAlgorithmImproved2008();
		// The leaf ordering reorders the tree built above; it reads the unclustered distance
		// matrix, because clustering ran on a clone.
		loa.run(root, distanceMatrix);

		// Leaf indices are read after the leaf ordering, so the permutation follows the optimised
		// leaf order rather than the raw merge order.
		List<Integer> leafIndices = root.getLeafIndices();
		Permutation permutation = new Permutation(ArrayUtils.toIntArray(leafIndices));

		return permutation;
	}

	private void loadSignalData(List<Measure> measures) {
		DataService dataService = genevestigator.getDataService();

		ChipSelection chipSelection = (ChipSelection) genevestigator.getChipSelectionManager()
		    .getSelection();
		Set<Chip> chips = chipSelection.getChips();
		// chips are taken to be on the same platform => get platform of an arbitrary chip
		Chip chip = CollectionUtils.getArbitraryElement(chips);
		// The platform comes from one arbitrary chip of the selection, not from the platform
		// field.
		Platform platform = chip.getReplica().getExperiment().getPlatform();		
		DataType dataType = getRequiredDataType(platform);
		
		logger.debug("Loading {} signal data: numMeasures={}, numChips={}", dataType.name(), measures.size(), chips.size());
		dataService.getSignalData(platform, dataType, measures, chips);
	}

	/**
	 * NGS_AGGR platforms use expected counts; every other technology uses its own log data type.
	 */
	protected DataType getRequiredDataType(Platform platform) {
		return platform.getTechnology().equals(Technology.NGS_AGGR)
		    ? DataType.EXPECTED_COUNT
		    : platform.getTechnology().getLogDataType();
	}
}
