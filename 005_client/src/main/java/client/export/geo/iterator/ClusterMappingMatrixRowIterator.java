/*
 * Builds a table that maps each chip, or each cell when CELL_LEVEL is set, to its aggregate's
 * biosample caption, cluster caption and cell count, with only the columns chosen in the
 * annotation options. The constructor fixes the data row count and the number of chosen columns,
 * and the GEOMatrixRowIterator base then asks for one row at a time, increasing `row` after each.
 * In normal layout row 0 holds the column titles and row k describes item k-1. When transposed,
 * each output row is one chosen column: its title followed by one value per item.
 */
package client.export.geo.iterator;

import client.export.geo.GEOExportOption;

import domain.experiment.AggregateTO;
import domain.experiment.Cell;
import domain.experiment.Chip;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

/**
 * Iterates over experiment clusters at chip or cell level. Optionally the
 * biosample name, cluster name and number of cells can be added to each
 * row/column.
 * 
 */
public class ClusterMappingMatrixRowIterator extends GEOMatrixRowIterator {

	/**
	 * Read only when CELL_LEVEL is set; otherwise chips supply the rows.
	 */
	private final List<Cell> cells;

	private final List<Chip> chips;

	/**
	 * Must hold an entry for every cell aggregate id (cell level) or chip id (chip level), because
	 * the lookups dereference the result without a null check.
	 */
	private final Map<Integer, AggregateTO> aggregatesById;

	private final boolean includeBiosampleName;
	private final boolean includeClusterName;
	private final boolean includeNumberOfCells;
	private final boolean cellLevelExport;

	private final int numRows;
	private final int numCols;

	public ClusterMappingMatrixRowIterator(boolean transposed,
										   List<Cell> cells,
										   List<Chip> chips,
										   Map<Integer, AggregateTO> aggregatesById,
										   Set<GEOExportOption> annotationOptions) {
		super(transposed);
		this.cells = cells;
		this.chips = chips;
		this.aggregatesById = aggregatesById;
		this.includeBiosampleName = annotationOptions.contains(GEOExportOption.BIOSAMPLE_NAME);
		this.includeClusterName = annotationOptions.contains(GEOExportOption.CLUSTER_NAME);
		this.includeNumberOfCells = annotationOptions.contains(GEOExportOption.NUMBER_OF_CELLS);
		this.cellLevelExport = annotationOptions.contains(GEOExportOption.CELL_LEVEL);

		// Data rows without the title row; for example, 3 chips with BIOSAMPLE_NAME and
		// NUMBER_OF_CELLS give numRows 3 and numCols 2.
		this.numRows = cellLevelExport ? cells.size() : chips.size();
		int numCols = 0;
		if (this.includeBiosampleName) {
			numCols++;
		}
		if (this.includeClusterName) {
			numCols++;
		}
		if (this.includeNumberOfCells) {
			numCols++;
		}
		this.numCols = numCols;
	}

	@Override
	public boolean isEmpty() {
		// Empty when there are no items or no annotation column was chosen, because either factor
		// being zero makes the product zero.
		return numRows * numCols == 0;
	}

	@Override
	public int getNumRows() {
		// Normal layout adds one title row to the item rows, while transposed has one row per
		// chosen column; for 3 chips and 2 columns that is 4×2, or 2×4 when transposed.
		return transposed ? numCols : 1 + numRows;
	}

	@Override
	public int getNumColumns() {
		return transposed ? 1 + numRows : numCols;
	}

	@Override
	protected List<String> getNextRow() {
		List<String> nextRow = new ArrayList<>(numCols);
		if (row == 0) {

			if (includeBiosampleName) {
				nextRow.add("Biosample Name");
			}
			if (includeClusterName) {
				nextRow.add("Cluster Name");
			}
			if (includeNumberOfCells) {
				nextRow.add("Number of Cells");
			}

		} else {

			// At cell level the cell's aggregate id is the lookup key, so all cells of one
			// aggregate repeat the same captions.
			Integer chipId = cellLevelExport ?
					cells.get(row - 1).getAggregateId() :
					chips.get(row - 1).getId();
			AggregateTO aggregate = aggregatesById.get(chipId);
			if (includeBiosampleName) {
				nextRow.add(aggregate.getBiosample().getCaption());
			}
			if (includeClusterName) {
				nextRow.add(aggregate.getCluster().getCaption());
			}
			if (includeNumberOfCells) {
				// A cell-level row always stands for exactly one cell, so the aggregate size is
				// used only at chip level.
				int numberOfCells = cellLevelExport ? 1 : aggregate.getSize().intValue();
				nextRow.add(Integer.toString(numberOfCells));
			}
		}
		return nextRow;
	}

	@Override
	protected List<String> getTransposedNextRow() {
		// Output row r is the r-th chosen column in the fixed order biosample, cluster, count; the
		// else-if chains skip columns that are off, so with only cluster and count, row 0 gets
		// cluster names and row 1 gets counts.
		List<String> nextRow = new ArrayList<>(1 + numRows);
		if(cellLevelExport) {
			if (row == 0) {
				if (includeBiosampleName) {
					addBiosampleNames(nextRow, cells, Cell::getAggregateId);
				} else if (includeClusterName) {
					addClusterNames(nextRow, cells, Cell::getAggregateId);
				} else if (includeNumberOfCells) {
					addSingleCellNumer(nextRow);
				}

			} else if (row == 1) {
				if (includeBiosampleName && includeClusterName) {
					addClusterNames(nextRow, cells, Cell::getAggregateId);
				} else if (includeNumberOfCells) {
					addSingleCellNumer(nextRow);
				}

			} else if (row == 2) {
				if (includeNumberOfCells) {
					addSingleCellNumer(nextRow);
				}
			}
		}
		else {
			if (row == 0) {
				if (includeBiosampleName) {
					addBiosampleNames(nextRow, chips, Chip::getId);
				} else if (includeClusterName) {
					addClusterNames(nextRow, chips, Chip::getId);
				} else if (includeNumberOfCells) {
					addNumberOfCells(nextRow, chips);
				}

			} else if (row == 1) {
				if (includeBiosampleName && includeClusterName) {
					addClusterNames(nextRow, chips, Chip::getId);
				} else if (includeNumberOfCells) {
					addNumberOfCells(nextRow, chips);
				}

			} else if (row == 2) {
				if (includeNumberOfCells) {
					addNumberOfCells(nextRow, chips);
				}
			}
		}
		return nextRow;
	}

	/**
	 * Writes the count title and then the value 1 once per cell, matching the cell-level count
	 * used in getNextRow.
	 */
	private void addSingleCellNumer(List<String> nextRow) {
		nextRow.add("Number of Cells");
		for(int i = 0; i < cells.size(); i++) {
			nextRow.add(Integer.toString(1));
		}
	}

	/**
	 * Writes the title and then one biosample caption per item, using idAccessor to get the
	 * aggregate key from either a Cell or a Chip.
	 */
	private <T> void addBiosampleNames(List<String> nextRow, List<T> items, Function<T, Integer> idAccessor) {
		nextRow.add("Biosample Name");
		for (T item : items) {
			nextRow.add(aggregatesById.get(idAccessor.apply(item)).getBiosample().getCaption());
		}
	}

	private <T> void addClusterNames(List<String> nextRow, List<T> items, Function<T, Integer> idAccessor) {
		nextRow.add("Cluster Name");
		for (T item : items) {
			nextRow.add(aggregatesById.get(idAccessor.apply(item)).getCluster().getCaption());
		}
	}

	/**
	 * Chip-level counts come from each chip's aggregate size, read as an int.
	 */
	private void addNumberOfCells(List<String> nextRow, List<Chip> chips) {
		nextRow.add("Number of Cells");
		for (Chip chip : chips) {
			nextRow.add(Integer.toString(aggregatesById.get(chip.getId()).getSize().intValue()));
		}
	}
}
