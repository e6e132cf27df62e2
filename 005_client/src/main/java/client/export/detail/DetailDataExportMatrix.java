/*
 * Presents a detail export as a grid of strings that are computed on demand from a
 * DetailExportConfiguration, with no cells stored. Rows run as one per naming scheme, one per
 * measure item option, one column-header row, and then one per profile element. Columns run as
 * profile element, chip and aggregate columns on the left, then one column per data option for
 * each measure item, then the annotation-table columns. Both get and getCellClass turn a grid
 * coordinate into a zone and an index inside it, then ask the matching extractor from the
 * configuration.
 */
package client.export.detail;

import client.component.table.annotation.AnnotationTable;
import client.export.AnnotationOption;
import client.export.ExportMatrix;
import client.export.data.AggregatesOption;
import client.export.data.ExportOption;
import client.export.data.MeasureItemOption;
import client.export.signal.ChipOption;
import client.export.signal.SignalOption;
import client.model.measureitem.MeasureItem;
import client.tool.metaprofile.samples.detail.AnnotationExtractor;

import domain.category.ProfileElement;
import domain.experiment.Chip;
import domain.mapping.NamingScheme;

import java.util.List;

public class DetailDataExportMatrix<Y extends ProfileElement, YO extends ExportOption<Y>> implements ExportMatrix {
	private final DetailExportConfiguration<Y, YO> configuration;
		
	public DetailDataExportMatrix(DetailExportConfiguration<Y, YO> configuration) {
		this.configuration = configuration;
	}
	
	@Override
	public int getNumRows() {
		// Example: 2 naming schemes, 1 measure item option and 10 profile elements give 2 + 1 + 1
		// + 10 = 14 rows; with no naming schemes and no measure item options, row 0 is the
		// column-header row.
		return
			configuration.getNamingSchemes().size() + // Naming schemes header
			configuration.getMeasureItemOptions().size() + // Measure item header
			1 + // Column header row
			configuration.getProfileElements().size() // Content
		;
	}

	@Override
	public int getNumColumns() {
		// Example: 2 profile options over 1 element, 1 chip option over 1 element, 3 measure items
		// with 2 data options, no annotation and 1 aggregate give 2 + 1 + 6 + 0 + 1 = 10 columns.
		return 
			configuration.getProfileElementOptions().size() * configuration.getProfileElementExtractor().getNumElements() + // Profile element columns
			configuration.getChipOptions().size() * configuration.getChipExtractor().getNumElements() + // Chip element columns
			configuration.getMeasureItems().size() * configuration.getDataOptions().size() + // Data columns
			getNumAnnotationColumns() + // Annotation columns
			configuration.getAggregatesOptions().size() // Aggregate columns
		;
	}
	
	private int getNumAnnotationColumns() {
		// Annotation columns exist only when the annotation option was selected, and the table's
		// column count then decides how many there are.
		return configuration.hasAnnotation() ? configuration.getAnnotationTable().getColumnCount() : 0;
	}
	
	@Override
	public String get(int iRow, int iColumn) {
		List<NamingScheme> namingSchemes = configuration.getNamingSchemes();
		List<YO> profileElementOptions = configuration.getProfileElementOptions();
		List<ChipOption> chipOptions = configuration.getChipOptions();
		List<MeasureItemOption> measureItemOptions = configuration.getMeasureItemOptions();
		List<SignalOption> dataOptions = configuration.getDataOptions();
		List<AggregatesOption> aggregatesOptions = configuration.getAggregatesOptions();
		int numProfileElements = configuration.getProfileElementExtractor().getNumElements();
		int numChipElements = configuration.getChipExtractor().getNumElements();
		
		// Index into the content lists; it is negative for header rows and is used only in
		// branches that first check that the row is a content row.
		int row = iRow - namingSchemes.size() - measureItemOptions.size() - 1;
		// Offset into the right part; it is negative inside the left part, where it is not read.
		int column = iColumn - profileElementOptions.size() * numProfileElements - aggregatesOptions.size() - chipOptions.size() * numChipElements;
		
		// The left part spans every profile element, chip and aggregate column, the same sum used
		// in getNumColumns.
		if (iColumn < profileElementOptions.size() * numProfileElements + aggregatesOptions.size() + chipOptions.size() * numChipElements) { // Left part
			// The top-left cell reports the scale whenever the configuration holds a non-null
			// log-scale flag, and this takes priority over anything else that cell could show.
			if (iColumn == 0 && iRow == 0 && configuration.isLogScale() != null) {
				return configuration.isLogScale() ? "(log2 scale)" : "(linear scale)";
			}
			
			if (iColumn < profileElementOptions.size() * numProfileElements &&
				iRow >= namingSchemes.size() + measureItemOptions.size()) {				
				// Columns are grouped per element, with the options cycling inside each group:
				// with 3 options and 2 elements, column 4 gives option 4 % 3 = 1 of element 4 / 3
				// = 1.
				int iOption = iColumn % profileElementOptions.size();
				int iElement = iColumn / profileElementOptions.size();
				YO profileElementOption = profileElementOptions.get(iOption);
				
				if (iRow == namingSchemes.size() + measureItemOptions.size()) { // Header
					return configuration.getProfileElementExtractor().getHeader(iElement, profileElementOption);
				} else { // Content
					Y profileElement = configuration.getProfileElements().get(row);
					return configuration.getProfileElementExtractor().get(profileElement, iElement, profileElementOption);
				}	
			} else if (iColumn == profileElementOptions.size() * numProfileElements + aggregatesOptions.size() + chipOptions.size() * numChipElements - 1) { // Last left column holds the row captions
				if (iRow < namingSchemes.size()) { // One alias caption per row/alias
					return namingSchemes.get(iRow).getCaption();
				} else if (iRow < namingSchemes.size() + measureItemOptions.size()) { // Measure item options
					MeasureItemOption measureItemOption = measureItemOptions.get(iRow - namingSchemes.size());
					// The header for a measure item option is fetched through the first measure
					// item, so this needs at least one measure item.
					return configuration.getMeasureItemExtractor().getHeader(configuration.getMeasureItems().get(0), measureItemOption);
				}
			}
			
			// Chip columns follow the profile element columns with the same option-cycling layout;
			// content row i reads chip i, so the chips list must line up by index with the profile
			// elements.
			if (iColumn >= profileElementOptions.size() * numProfileElements && iColumn < profileElementOptions.size() * numProfileElements + chipOptions.size() * numChipElements &&
				iRow >= namingSchemes.size() + measureItemOptions.size()) {
				int iChipColumn = iColumn - profileElementOptions.size() * numProfileElements;
				int iOption = iChipColumn % chipOptions.size();
				int iElement = iChipColumn / chipOptions.size();
				ChipOption chipOption = chipOptions.get(iOption);
				
				if (iRow == namingSchemes.size() + measureItemOptions.size()) { // Header
					return configuration.getChipExtractor().getHeader(iElement, chipOption);
				} else { // Content
					Chip chip = configuration.getChips().get(row);
					return configuration.getChipExtractor().get(chip, iElement, chipOption);
				}
			}
			
			// Aggregate columns close the left part, one per selected option, and each reads the
			// aggregate data for the row's chip.
			if (iColumn >= profileElementOptions.size() * numProfileElements + chipOptions.size() * numChipElements && iColumn < profileElementOptions.size() * numProfileElements + chipOptions.size() * numChipElements + aggregatesOptions.size() &&
				iRow >= namingSchemes.size() + measureItemOptions.size()) {
				AggregatesOption aggregatesOption = aggregatesOptions.get(iColumn - profileElementOptions.size() * numProfileElements - chipOptions.size() * numChipElements);
				
				if (iRow == namingSchemes.size() + measureItemOptions.size()) { // Header
					return configuration.getAggregatesExtractor().getHeader(aggregatesOption);
				} else { // Content
					Chip chip = configuration.getChips().get(row);
					return configuration.getAggregatesExtractor().get(chip, aggregatesOption);
				}
			}
			
			// Left-part cells that no branch claims, such as header rows above chip or aggregate
			// columns, export as empty strings.
			return "";
		} else { // Right part
			// Each measure item spans one column per data option: with 2 data options, column 5 is
			// measure item 5 / 2 = 2 and option 5 % 2 = 1.
			if (column < configuration.getMeasureItems().size() * configuration.getDataOptions().size()) {
				// Measure item
				MeasureItem measureItem = configuration.getMeasureItems().get(column / dataOptions.size());
				
				if (iRow < namingSchemes.size()) { // One alias caption per row/alias
					NamingScheme namingScheme = namingSchemes.get(iRow);
					// Naming-scheme rows show the measure item's alias captions under that scheme.
					return configuration.getMeasureItemExtractor().getAliasCaptions(measureItem, namingScheme);
				} else if (iRow >= namingSchemes.size() && iRow < namingSchemes.size() + measureItemOptions.size()) { // Field name
					MeasureItemOption measureItemOption = measureItemOptions.get(iRow - namingSchemes.size());
					return configuration.getMeasureItemExtractor().get(measureItem, measureItemOption);
				} else if (iRow == namingSchemes.size() + measureItemOptions.size()) { // Data option header
					SignalOption signalOption = configuration.getDataOptions().get(column % dataOptions.size());
					return signalOption.getProperties().getCaption();
				} else {
					// Data
					Chip chip = configuration.getChips().get(row);
					// The raw value comes from the data accessor for this measure item and the
					// row's chip, and the signal extractor then formats it for the selected
					// option.
					Float data = configuration.getDataAccessor().get(measureItem, chip);
					
					SignalOption signalOption = configuration.getDataOptions().get(column % dataOptions.size());
					return configuration.getDataExtractor().get(measureItem, data, signalOption);
				}
			} else {
				// Annotation part
				if (iRow == namingSchemes.size() + measureItemOptions.size()) { // Header
					// Annotation columns start after all data columns, and a null column name
					// becomes an empty cell.
					String columnName = configuration.getAnnotationTable().getColumnName(column - configuration.getMeasureItems().size() * configuration.getDataOptions().size());
					return columnName != null ? columnName : "";
				} else if (iRow > namingSchemes.size() + measureItemOptions.size()) { // Content
					int columnIndex = column - configuration.getMeasureItems().size() * configuration.getDataOptions().size();
					
					AnnotationTable annotationTable = configuration.getAnnotationTable();
					// The column class is passed along so the extractor can format the value by
					// its type; annotation rows are read with the same content index as profile
					// elements and chips.
					Class<?> clazz = annotationTable.getColumnClass(columnIndex);
					Object annotation = annotationTable.getValueAt(row, columnIndex);
					
					AnnotationExtractor annotationExtractor = configuration.getAnnotationExtractor();
					return annotationExtractor.get(clazz, annotation, AnnotationOption.CAPTION);
				}
				
				// Annotation cells in the naming-scheme and measure-item-option rows stay empty.
				return "";
			}
		}
	}

	/**
	 * Uses the same zones as get, but types the whole left part, every header row and the
	 * annotation part as String; only measure-item-option rows and data rows ask an extractor for
	 * a class.
	 */
	@Override
	public Class<?> getCellClass(int iRow, int iColumn) {
		List<NamingScheme> namingSchemes = configuration.getNamingSchemes();
		List<YO> profileElementOptions = configuration.getProfileElementOptions();
		List<ChipOption> chipOptions = configuration.getChipOptions();
		List<MeasureItemOption> measureItemOptions = configuration.getMeasureItemOptions();
		List<SignalOption> dataOptions = configuration.getDataOptions();
		List<AggregatesOption> aggregateOptions = configuration.getAggregatesOptions();
		int numProfileElements = configuration.getProfileElementExtractor().getNumElements();
		int numChipElements = configuration.getChipExtractor().getNumElements();
		
		if (iColumn < profileElementOptions.size() * numProfileElements + chipOptions.size() * numChipElements + aggregateOptions.size()) { // Left part		
			return String.class;
		} else { // Right part
			// Unlike get, this computes the right-part offset only after the zone check, since
			// only right-part cells need it.
			int column = iColumn - profileElementOptions.size() * numProfileElements - chipOptions.size() * numChipElements - aggregateOptions.size();
			
			if (column < configuration.getMeasureItems().size() * configuration.getDataOptions().size()) {
				// Measure item
				MeasureItem measureItem = configuration.getMeasureItems().get(column / dataOptions.size());
				
				if (iRow < namingSchemes.size()) { // One alias caption per row/alias
					return String.class;
				} else if (iRow < namingSchemes.size() + measureItemOptions.size()) { // Field name
					MeasureItemOption measureItemOption = measureItemOptions.get(iRow - namingSchemes.size());
					return configuration.getMeasureItemExtractor().getClass(measureItem, measureItemOption);
				} else if (iRow == namingSchemes.size() + measureItemOptions.size()) { // Data option header
					return String.class;
				} else { // Data
					int row = iRow - namingSchemes.size() - measureItemOptions.size() - 1;
					Chip chip = configuration.getChips().get(row);
					Float data = configuration.getDataAccessor().get(measureItem, chip);
								
					SignalOption dataOption = dataOptions.get(column % dataOptions.size());
					// The data class can depend on the value and the option, so it repeats the
					// same accessor lookup that get performs.
					return configuration.getDataExtractor().getClass(measureItem, data, dataOption);
				}
			} else {
				// Annotation part
				return String.class;
			}
		}
	}
}
