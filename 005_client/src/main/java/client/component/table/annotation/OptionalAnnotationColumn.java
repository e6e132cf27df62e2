package client.component.table.annotation;

import domain.experiment.Chip;
import domain.experiment.Experiment;

/**
 * Annotation columns the user can show or hide: the experiment and the original sample ID of each sample.
 */
public enum OptionalAnnotationColumn {

	EXPERIMENT_ID("Experiment ID", Experiment.class),
	/**
	 * The column class is the entity a value comes from, not String: a Chip for the sample ID and
	 * an Experiment for the ID.
	 */
	ORIGINAL_SAMPLE_ID("Original sample ID", Chip.class);

	private final String columnName;
	private final Class<?> columnClass;

	private OptionalAnnotationColumn(String columnName, Class<?> columnClass) {
		this.columnName = columnName;
		this.columnClass = columnClass;
	}

	public String getColumnName() {
		return columnName;
	}

	/** The class of the column values, which decides their rendering. */
	public Class<?> getColumnClass() {
		return columnClass;
	}
}
