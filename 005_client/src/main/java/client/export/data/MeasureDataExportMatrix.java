/*
 * Presents measurement data as a string table for export. Row 0 is a header, and each later row
 * pairs measureItems and data at the same index. Columns come in four bands in this order: one per
 * data option, one per naming scheme, one per measure item option, and a final description column.
 * The data extractor formats the data band, and a MeasureItemExtractor built in the constructor
 * formats the other bands. For example, with 2 data options, 1 scheme and 2 item options, column 0
 * is the first data option, column 2 is the scheme, column 4 is the second item option and column
 * 5 is the description, giving 6 columns in all.
 */
package client.export.data;

import client.dsl.DataService;
import client.export.ExportMatrix;
import client.export.data.extractor.DataExtractor;
import client.export.data.extractor.MeasureItemExtractor;
import client.model.measureitem.MeasureItem;

import domain.mapping.NamingScheme;

import java.util.List;

public class MeasureDataExportMatrix<T, TO extends ExportOption<T>> implements ExportMatrix {

	private final List<MeasureItem> measureItems;
	private final List<T> data;
	private DataExtractor<T, TO> dataExtractor;
	private MeasureItemExtractor measureItemExtractor;

	private List<TO> dataOptions;
	private List<NamingScheme> namingSchemes;
	private List<MeasureItemOption> measureItemOptions;
	
	public MeasureDataExportMatrix(
			List<MeasureItem> measureItems, List<T> data,
			List<NamingScheme> namingSchemes, List<MeasureItemOption> measureItemOptions,
			List<TO> dataOptions, DataFormatOption dataFormatOption, DataExtractor<T, TO> dataExtractor,
			DataService dataService) {
		this.measureItems = measureItems;
		this.data = data;
		this.dataExtractor = dataExtractor;
		
		// Built here from the service and the format option instead of being passed in, so every
		// cell outside the data band uses this format.
		this.measureItemExtractor = new MeasureItemExtractor(dataService, true, dataFormatOption);
		
		this.dataOptions = dataOptions;
		this.namingSchemes = namingSchemes;
		this.measureItemOptions = measureItemOptions;
	}
	
	@Override
	public int getNumRows() {
		// The extra row is the header. With 3 data values the table has 4 rows.
		return data.size() + 1;
	}

	@Override
	public int getNumColumns() {
		// The trailing +1 is the description column, which is always present even when every
		// option list is empty.
		return dataOptions.size() + namingSchemes.size() + measureItemOptions.size() + 1;
	}

	@Override
	public String get(int iRow, int iColumn) {
		if (iRow == 0) { // header
			if (iColumn < dataOptions.size()) {
				return dataOptions.get(iColumn).getProperties().getCaption();
			} else if (iColumn < dataOptions.size() + namingSchemes.size()) {
				return namingSchemes.get(iColumn - dataOptions.size()).getCaption();
			} else if (iColumn < dataOptions.size() + namingSchemes.size() + measureItemOptions.size()) {
				MeasureItemOption measureItemOption = measureItemOptions.get(iColumn - dataOptions.size() - namingSchemes.size());
				// The header for a measure item option is taken from the first measure item, so
				// measureItems must not be empty whenever such a column is requested.
				return measureItemExtractor.getHeader(measureItems.get(0), measureItemOption);
			} else {
				return measureItemExtractor.getDescriptionHeader();
			}
		} else { // data
			// Row r reads index r-1 from both lists, so measureItems must be at least as long as
			// data.
			MeasureItem measureItem = measureItems.get(iRow - 1);
			T datum = data.get(iRow - 1);
			if (iColumn < dataOptions.size()) {
				TO dataOption = dataOptions.get(iColumn);
				return dataExtractor.get(measureItem, datum, dataOption);
			} else if (iColumn < dataOptions.size() + namingSchemes.size()) {
				NamingScheme namingScheme = namingSchemes.get(iColumn - dataOptions.size());
				return measureItemExtractor.getAliasCaptions(measureItem, namingScheme);
			} else if (iColumn < dataOptions.size() + namingSchemes.size() + measureItemOptions.size()) {
				MeasureItemOption measureItemOption = measureItemOptions.get(iColumn - dataOptions.size() - namingSchemes.size());
				return measureItemExtractor.get(measureItem, measureItemOption);
			} else {
				// The description receives the full naming scheme list, not the single scheme used
				// by a column.
				return measureItemExtractor.getDescription(measureItem, namingSchemes);
			}
		}
	}

	@Override
	public Class<?> getCellClass(int iRow, int iColumn) {
		// Only data-band cells below the header report Double. Header cells and the other three
		// bands report String.
		if (iRow >= 1 && iColumn < dataOptions.size()) {
			return Double.class;
		} else {
			return String.class;
		}
	}

}
