/*
 * Holds one profile's data provider, projector and signature provider, and answers data questions
 * by passing the current chip selection to the data provider. updateData refreshes the provider
 * only when the tool has both measure items and a chip selection, and the selection-based getters
 * return null or false when no chip selection exists. Clustering results are kept in two lists
 * that reset clears, so their getters return null until a subclass fills them again. Subclasses
 * supply the genel, chip and signature maps used for transfer.
 */
package client.tool.clustering.base;

import client.base.Genevestigator;
import client.data.accessor.MatrixDataAccessor;
import client.data.projector.FloatMatrixProjector;
import client.data.provider.ToolDataProvider;
import client.model.ChipCount;
import client.model.measureitem.MeasureItem;
import client.model.selection.ChipSelection;
import client.model.selection.SignatureData;
import client.signature.AbstractSignatureDataProvider;
import client.tool.multiprofile.MultiProfileToolImplementation;

import constant.UsageDataKey;

import domain.category.ProfileElement;
import domain.experiment.Chip;
import domain.mapping.Genel;
import domain.organism.Organism;
import domain.organism.Platform;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class ClusteringToolImplementation<A extends ClusteringTool<A,B>, B extends ClusteringToolImplementation<A,B,? extends ProfileElement,?, ? extends ChipCount>, Y extends ProfileElement, T, CC extends ChipCount>
	extends MultiProfileToolImplementation<A,B> {

	private static Logger logger = LoggerFactory.getLogger(ClusteringToolImplementation.class);
	
	/**
	 * Supplies profile elements, chip counts, the matrix accessor and content checks for a chip
	 * selection; set once in the constructor.
	 */
	protected ToolDataProvider<Y,T,CC> dataProvider;
	protected FloatMatrixProjector<MeasureItem, Y,T> projector;

	/**
	 * Outcome of the last clustering run; null after reset and until a subclass assigns them.
	 */
	protected List<MeasureItem> clusteredMeasureItems;
	protected List<Y> clusteredProfileElements;
	
	protected long startTime;

	protected AbstractSignatureDataProvider<Y, T> signatureDataProvider;

	public ClusteringToolImplementation(A tool, String name, UsageDataKey usageDataKey, UsageDataKey runtimeDataKey, ToolDataProvider<Y, T, CC> dataProvider, FloatMatrixProjector<MeasureItem,Y, T> projector, AbstractSignatureDataProvider<Y, T> signatureDataProvider, Genevestigator genevestigator) {
		super(tool, name, usageDataKey, runtimeDataKey, genevestigator);
		this.dataProvider = dataProvider;
		this.projector = projector;
		this.signatureDataProvider = signatureDataProvider;
	}

	public List<Y> getProfileElements() {
		// Reads the selection from the chip selection manager rather than tool.getChipSelection()
		// as updateData does; returns null when no selection is set.
		ChipSelection chipSelection = (ChipSelection) genevestigator.getChipSelectionManager().getSelection();
		return chipSelection != null ? dataProvider.getProfileElements(chipSelection) : null;
	}

	public MatrixDataAccessor<MeasureItem, Y, T> getDataAccessor() {
		return dataProvider.getDataAccessor();
	}
	
	public Map<Y, CC> getChipCountsByProfileElement() {
		ChipSelection chipSelection = (ChipSelection) genevestigator.getChipSelectionManager().getSelection();
		if (chipSelection == null){
			return null;
		}
		Map<Y, CC> chipCountsByProfileElement = dataProvider.getChipCountsByProfileElement(chipSelection);
		return chipCountsByProfileElement;
	}
	
	public List<MeasureItem> getClusteredMeasureItems() {
		return clusteredMeasureItems;
	}
	
	public List<Y> getClusteredProfileElements(){
		return clusteredProfileElements;
	}
	
	@Override
	public void reset() {
		// Parent state is reset first, then both clustering lists are cleared so their getters
		// return null.
		super.reset();
		clusteredMeasureItems = null;
		clusteredProfileElements = null;
	}
	
	@Override
	protected void updateSelectorData() {
		// Only logs; no selector data is computed here.
		logger.trace(getTaggedMessage("updateSelectorData called"));
	}
	
	@Override
	protected void updateData() {
		logger.trace(getTaggedMessage("updateData called"));
		List<MeasureItem> measureItems = tool.getMeasureItems();
		ChipSelection chipSelection = tool.getChipSelection();
		// Skipped when either input is missing, leaving whatever data the provider already held.
		if (measureItems != null && chipSelection != null) {
			dataProvider.updateData(measureItems, chipSelection, true);
		}
	}
	
	@Override
	public boolean hasContentForCurrentSelection() {
		// Invalid selections return false before the chip selection is fetched; otherwise the data
		// provider decides from the chip selection.
		if (!tool.hasValidSelections()) {
			return false;
		}
		ChipSelection chipSelection = tool.getChipSelection();
		return chipSelection != null ? dataProvider.hasContentForCurrentSelection(chipSelection) : false;
	}

	public abstract Map<Organism,List<Genel>> getGenelsByOrganism();
	
	public abstract Map<Platform,List<Chip>> getChipsByPlatform();

	public abstract Map<Organism, SignatureData> getSignatureDataByOrganism();
}
