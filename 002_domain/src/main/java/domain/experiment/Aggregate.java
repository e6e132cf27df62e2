package domain.experiment;

import java.util.ArrayList;
import java.util.List;

/**
 * An aggregate of single cells with its cells.
 */
public class Aggregate extends AggregateTO {
	private static final long serialVersionUID = 1L;

	private List<Cell> cells = new ArrayList<>();

	public Aggregate() {
	}

	public List<Cell> getCells() {
		return cells;
	}

	public void setCells(List<Cell> cells) {
		this.cells = cells;
	}
}
