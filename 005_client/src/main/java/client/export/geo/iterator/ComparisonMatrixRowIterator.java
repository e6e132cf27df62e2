/*
 * Builds a chip-by-comparison table in which each cell marks the chip's replica as treatment,
 * control or neither for one comparison. The constructor loads the platform's data and then
 * fetches the comparisons for the chips' replicas. It sorts them so their order is fixed for every
 * row. In normal layout row 0 is the header and row k is chip k-1, optionally preceded by
 * experiment number, chip name and chip caption. When transposed, row 0 lists chip captions and
 * each later row is one comparison.
 */
package client.export.geo.iterator;

import client.dsl.DataServiceInterface;
import client.util.NameFactory;

import domain.category.comparator.ComparisonComparator;
import domain.experiment.Chip;
import domain.experiment.Experiment;
import domain.experiment.Replica;
import domain.factor.Comparison;
import domain.organism.Platform;

import java.util.ArrayList;
import java.util.List;

import util.ExperimentUtils;

/**
 * Iterates over the comparisons of the given chips, marking each chip as
 * treatment, control or neither.
 * 
 *
 */
public class ComparisonMatrixRowIterator extends GEOMatrixRowIterator {

	private List<Chip> chips;
	private List<Comparison> comparisons;
	
	private boolean includeCategoryId;
	private boolean includeDescriptionColumns;

	private final NameFactory chipNameFactory;
	
	public ComparisonMatrixRowIterator(DataServiceInterface dataService, Platform platform, 
			List<Chip> chips, boolean includeCategoryId) {
		// The short form uses normal layout and always includes the three description columns.
		this(false, dataService, platform, chips, includeCategoryId, true);
	}
	
	public ComparisonMatrixRowIterator(boolean transposed, DataServiceInterface dataService, 
			Platform platform, List<Chip> chips, boolean includeCategoryId, boolean includeDescriptionColumns) {
		super(transposed);
		this.chips = chips;
		this.includeCategoryId = includeCategoryId;
		this.includeDescriptionColumns = includeDescriptionColumns;
		this.chipNameFactory = NameFactory.getInstance(dataService);
		
		// Initialize requested comparisons
		dataService.loadDataForPlatform(platform);
		List<Replica> replicas = ExperimentUtils.getReplicasForChips(chips);
		comparisons = dataService.getComparisons(platform, replicas);
		// The sorted order set here is the column order in normal layout and the row order when
		// transposed.
		comparisons.sort(new ComparisonComparator());
	}

	@Override
	public boolean isEmpty() {
		// Always reports non-empty, even when there are no chips or no comparisons.
		return false;
	}
	
	@Override
	public int getNumRows() {
		return transposed ? 1 + comparisons.size() : 1 + chips.size();
	}

	@Override
	public int getNumColumns() {
		// Description columns appear only in normal layout; for example, 4 chips and 2 comparisons
		// give 5 rows by 5 columns normally, and 3 rows by 5 columns when transposed.
		int num_desc_cols = includeDescriptionColumns ? 3 : 0;
		return transposed ? 1 + chips.size() : num_desc_cols + comparisons.size();
	}

	@Override
	protected List<String> getNextRow() {
		List<String> nextRow = new ArrayList<>(1 + comparisons.size());		
		if (row == 0) {
			if (includeDescriptionColumns) {
				nextRow.add(ComparisonFileConstants.HEADER_EXPERIMENT);
				nextRow.add(ComparisonFileConstants.HEADER_CHIP_NAME);
				nextRow.add(ComparisonFileConstants.HEADER_CHIP_CAPTION);
			}
			for (Comparison comparison : comparisons) {
				String label = ComparisonUtilities.getComparisonLabel(comparison, includeCategoryId);
				nextRow.add(label);
			}
			
		} else {
			// Row 0 is the header, so data row k reads chip k-1.
			Chip chip = chips.get(row - 1);
			Replica replica = chip.getReplica();
			if (includeDescriptionColumns) {
				// add chip and experiment information
				Experiment experiment = replica.getExperiment();
				nextRow.add(experiment.getNbr());
				nextRow.add(chipNameFactory.getChipName(chip));
				nextRow.add(chip.getCaption());
			}
			for (Comparison comparison : comparisons) {
				// One membership marker per comparison, in the same sorted order as the header
				// labels.
				nextRow.add(ComparisonUtilities.getValue(replica, comparison));
			}
		}
		return nextRow;
	}

	@Override
	protected List<String> getTransposedNextRow() {
		List<String> nextRow = new ArrayList<>(1 + chips.size());
		if (row == 0) {
			// The transposed layout has no description columns, so only the chip caption serves as
			// the column title.
			nextRow.add(ComparisonFileConstants.HEADER_CHIP_CAPTION);
			for (Chip chip : chips) {
				nextRow.add(chip.getCaption());
			}
			
		} else {
			// Row 0 is the chip caption row, so row k holds comparison k-1.
			Comparison comparison = comparisons.get(row - 1);
			String label = ComparisonUtilities.getComparisonLabel(comparison, includeCategoryId);
			nextRow.add(label);
			for (Chip chip : chips) {
				Replica replica = chip.getReplica();
				nextRow.add(ComparisonUtilities.getValue(replica, comparison));
			}
		}
		return nextRow;
	}

}
