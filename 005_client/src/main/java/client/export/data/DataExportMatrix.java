/*
 * Presents one export as a virtual table whose cells are computed on demand from the
 * configuration's lists and extractors. Rows run as naming-scheme rows, then measure-item option
 * rows, then one header row, then one body row per profile element. Columns run left to right as
 * profile element columns, aggregate columns, chip-count columns, one group of data-option columns
 * per measure item, and finally an appended extra matrix. get and getCellClass both locate a
 * cell's block by subtracting the widths of the blocks before it, so the two methods must keep the
 * same layout.
 */
package client.export.data;

import client.data.accessor.MatrixDataAccessor;
import client.export.ExportMatrix;
import client.export.data.extractor.AggregatesExtractor;
import client.export.data.extractor.ChipCountExtractor;
import client.export.data.extractor.DataExtractor;
import client.export.data.extractor.MeasureItemExtractor;
import client.export.data.extractor.ProfileElementExtractor;
import client.model.ChipCount;
import client.model.measureitem.MeasureItem;

import domain.category.ProfileElement;
import domain.experiment.Chip;
import domain.mapping.NamingScheme;

import java.util.List;

public class DataExportMatrix<Y extends ProfileElement, YO extends ExportOption<Y>, T, TO extends ExportOption<T>, C extends ChipCount, CO extends ExportOption<C>>
    implements ExportMatrix {

  /**
   * profileElements and chipCounts are read with the same body-row index, so they are expected to
   * be parallel lists.
   */
  private List<MeasureItem> measureItems;
  private List<Y> profileElements;
  private List<C> chipCounts;
  private MatrixDataAccessor<MeasureItem, Y, T> dataAccessor;
  private ExportMatrix extraExportMatrix;

  /**
   * Extractors turn each block into cell text and cell classes. aggregatesExtractor is only
   * reached when aggregate options exist.
   */
  private MeasureItemExtractor measureItemExtractor;
  private ProfileElementExtractor<Y, YO> profileElementExtractor;
  private ChipCountExtractor<C, CO> chipCountExtractor;
  private DataExtractor<T, TO> dataExtractor;
  private Boolean isLogScale;
  private AggregatesExtractor aggregatesExtractor;

  /**
   * These option lists fix the table shape: naming schemes and measure item options add rows above
   * the header, and the others add columns.
   */
  private List<NamingScheme> namingSchemes;
  private List<MeasureItemOption> measureItemOptions;
  private List<YO> profileElementOptions;
  private List<CO> chipCountOptions;
  private List<TO> dataOptions;
  private List<AggregatesOption> aggregatesOptions;

  public DataExportMatrix(ExportConfiguration<Y, YO, T, TO, C, CO> configuration) {
    this.measureItems = configuration.getMeasureItems();
    this.profileElements = configuration.getProfileElements();
    this.chipCounts = configuration.getChipCounts();
    this.dataAccessor = configuration.getDataAccessor();
    this.isLogScale = configuration.isLogScale();
    this.extraExportMatrix = configuration.getExtraExportMatrix();

    this.measureItemExtractor = configuration.getMeasureItemExtractor();
    this.profileElementExtractor = configuration.getProfileElementExtractor();
    this.chipCountExtractor = configuration.getChipCountExtractor();
    this.dataExtractor = configuration.getDataExtractor();
    this.aggregatesExtractor = configuration.getAggregatesExtractor();

    this.profileElementOptions = configuration.getProfileElementOptions();
    this.measureItemOptions = configuration.getMeasureItemOptions();
    this.chipCountOptions = configuration.getChipCountOptions();
    this.namingSchemes = configuration.getNamingSchemes();
    this.dataOptions = configuration.getDataOptions();
    this.aggregatesOptions = configuration.getAggregatesOptions();
  }

  /**
   * For example, 2 naming schemes, 3 measure item options and 10 profile elements give 2 + 3 + 1 +
   * 10 = 16 rows.
   */
  @Override
  public int getNumRows() {
    /*
     * one header row between the measure item rows and the profile element rows
     */
    return namingSchemes.size() + measureItemOptions.size() + 1 + profileElements.size();
  }

  /**
   * extraExportMatrix must be non-null because its width is always added. For example, 2 profile
   * options for 1 element, 1 aggregate, 2 chip counts, 5 measure items with 2 data options and 3
   * extra columns give 2 + 1 + 2 + 10 + 3 = 18 columns.
   */
  @Override
  public int getNumColumns() {
    /*
     * first part for profile elements, aggregates, chipcount
     */
    return profileElementOptions.size() * profileElementExtractor.getNumElements()
        + aggregatesOptions.size() + chipCountOptions.size() + measureItems.size()
        * dataOptions.size() + extraExportMatrix.getNumColumns();
  }

  @Override
  public String get(final int iRow, final int iColumn) {
    // row indexes profileElements and chipCounts. With 2 naming schemes and 1 measure item option,
    // sheet row 3 is the header and sheet row 4 is body row 0. column is the offset into the data
    // block.
    int row = iRow - namingSchemes.size() - measureItemOptions.size() - 1;
    int column = iColumn - profileElementOptions.size()
        * profileElementExtractor.getNumElements() - aggregatesOptions.size() - chipCountOptions.size();

    // This branch covers everything left of the data block: profile element, aggregate and
    // chip-count columns.
    if (iColumn < profileElementOptions.size() * profileElementExtractor.getNumElements()
        + aggregatesOptions.size() + chipCountOptions.size()) {
      if (iColumn < profileElementOptions.size() * profileElementExtractor.getNumElements()) {
        // The top-left cell carries the scale label. With a null isLogScale it gets none and falls
        // through to the checks below.
        if (iColumn == 0 && iRow == 0) {
          if (isLogScale != null) {
            return isLogScale ? "(log2 scale)" : "(linear scale)";
          }
        } else if (iRow >= namingSchemes.size() + measureItemOptions.size()) {
          // Columns are grouped by element: with 3 options per element, column 4 is option 1 of
          // element 1.
          int iOption = iColumn % profileElementOptions.size();
          int iElement = iColumn / profileElementOptions.size();
          YO profileElementOption = profileElementOptions.get(iOption);
          if (iRow == namingSchemes.size() + measureItemOptions.size()) {
            return profileElementExtractor.getHeader(iElement, profileElementOption);
          }
          Y profileElement = profileElements.get(row);
          return profileElementExtractor.get(profileElement, iElement, profileElementOption);
        }
      }

      if (iColumn < profileElementOptions.size() * profileElementExtractor.getNumElements()
          + aggregatesOptions.size()) {
        if (iRow >= namingSchemes.size() + measureItemOptions.size()) {
          AggregatesOption aggregateOption = aggregatesOptions.get(iColumn
              - profileElementOptions.size() * profileElementExtractor.getNumElements());
          if (iRow == namingSchemes.size() + measureItemOptions.size()) {
            return aggregatesExtractor.getHeader(aggregateOption);
          }
          Y profileElement = profileElements.get(row);
          // Only profile elements that are Chips have aggregate values; any other element gets an
          // empty cell.
          if (profileElement instanceof Chip) {
            Chip chip = (Chip) profileElement;
            return aggregatesExtractor.get(chip, aggregateOption);
          }
          return "";
        }
      }

      // The last column before the data block labels the upper rows with naming scheme captions,
      // then measure item option headers. Those headers are taken from the first measure item, so
      // at least one must exist.
      if (iColumn == profileElementOptions.size() * profileElementExtractor.getNumElements()
          + aggregatesOptions.size() + chipCountOptions.size() - 1) {
        if (iRow < namingSchemes.size()) {
          return namingSchemes.get(iRow).getCaption();
        } else if (iRow < namingSchemes.size() + measureItemOptions.size()) {
          MeasureItemOption measureItemOption = measureItemOptions.get(iRow - namingSchemes.size());
          return measureItemExtractor.getHeader(measureItems.get(0), measureItemOption);
        }
      }

      if (iColumn >= profileElementOptions.size() * profileElementExtractor.getNumElements()
          + aggregatesOptions.size()
          && iColumn < profileElementOptions.size() * profileElementExtractor.getNumElements()
              + aggregatesOptions.size() + chipCountOptions.size()) {
        if (iRow >= namingSchemes.size() + measureItemOptions.size()) {
          CO chipCountOption = chipCountOptions.get(iColumn
              - profileElementOptions.size() * profileElementExtractor.getNumElements()
              - aggregatesOptions.size());
          if (iRow == namingSchemes.size() + measureItemOptions.size()) {
            return chipCountExtractor.getHeader(chipCountOption);
          }
          // chipCounts is read by the same body index as profileElements.
          C chipCount = chipCounts.get(row);
          return chipCountExtractor.get(chipCount, chipCountOption);
        }
      }

      // Upper-row cells of the profile, aggregate and non-label chip-count columns stay empty.
      return "";
    }

    if (iColumn < profileElementOptions.size() * profileElementExtractor.getNumElements()
        + aggregatesOptions.size() + chipCountOptions.size() + measureItems.size()
        * dataOptions.size()) {
      // Each measure item spans dataOptions.size() adjacent columns: with 2 data options, offset 5
      // is measure item 2, option 1.
      MeasureItem measureItem = measureItems.get(column / dataOptions.size());
      if (iRow < namingSchemes.size()) {
        NamingScheme namingScheme = namingSchemes.get(iRow);
        // Upper rows show the measure item's aliases under each naming scheme, then its
        // attributes. The header row then names the data option.
        return measureItemExtractor.getAliasCaptions(measureItem, namingScheme);
      } else if (iRow >= namingSchemes.size() && iRow < namingSchemes.size() + measureItemOptions.size()) {
        MeasureItemOption measureItemOption = measureItemOptions.get(iRow - namingSchemes.size());
        return measureItemExtractor.get(measureItem, measureItemOption);
      } else if (iRow == namingSchemes.size() + measureItemOptions.size()) {
        ExportOption<T> exportOption = dataOptions.get(column % dataOptions.size());
        return exportOption.getProperties().getCaption();
      } else {
        Y profileElement = profileElements.get(row);
        // Body cells fetch the value for this measure item and profile element pair, and the data
        // extractor formats it for the column's option.
        T data = dataAccessor.get(measureItem, profileElement);
        TO dataOption = dataOptions.get(column % dataOptions.size());
        return dataExtractor.get(measureItem, data, dataOption);
      }
    } else {
      // The row offset omits the header row, so the extra matrix's row 0 lines up with the header
      // row, and rows above it arrive as negative indices.
      int relativeRow = iRow - namingSchemes.size() - measureItemOptions.size();
      int relativeColumn = iColumn - profileElementOptions.size()
          * profileElementExtractor.getNumElements() - aggregatesOptions.size()
          - chipCountOptions.size() - measureItems.size() * dataOptions.size();
      return extraExportMatrix.get(relativeRow, relativeColumn);
    }
  }

  @Override
  public Class<?> getCellClass(final int iRow, final int iColumn) {
    int numProfileElementColumns = profileElementOptions.size()
        * profileElementExtractor.getNumElements();
    int numAggregateColumns = aggregatesOptions.size();
    if (iColumn < numProfileElementColumns + numAggregateColumns) {
      return String.class;
    } else if (iColumn < numProfileElementColumns + numAggregateColumns + chipCountOptions.size()) {
      // Chip-count columns are String up to and including the header row, which matches the label
      // and header text from get. Below that they are Integer.
      if (iRow <= namingSchemes.size() + measureItemOptions.size()) {
        return String.class;
      } else {
        return Integer.class;
      }
    } else if (iColumn < numProfileElementColumns + numAggregateColumns + chipCountOptions.size() + measureItems.size() * dataOptions.size()) {
      int column = iColumn - numProfileElementColumns - numAggregateColumns
          - chipCountOptions.size();
      MeasureItem measureItem = measureItems.get(column / dataOptions.size());
      if (iRow < namingSchemes.size()) {
        return String.class;
      } else if (iRow < namingSchemes.size() + measureItemOptions.size()) {
        MeasureItemOption measureItemOption = measureItemOptions.get(iRow - namingSchemes.size());
        return measureItemExtractor.getClass(measureItem, measureItemOption);
      } else if (iRow == namingSchemes.size() + measureItemOptions.size()) {
        return String.class;
      } else {
        // Body cells ask the data extractor for their class, so a cell's type can depend on its
        // value, as with empty statistics.
        int row = iRow - namingSchemes.size() - measureItemOptions.size() - 1;
        Y profileElement = profileElements.get(row);
        T data = dataAccessor.get(measureItem, profileElement);
        TO dataOption = dataOptions.get(column % dataOptions.size());
        return dataExtractor.getClass(measureItem, data, dataOption);
      }
    } else {
      int relativeRow = iRow - namingSchemes.size() - measureItemOptions.size();
      int relativeColumn = iColumn - numProfileElementColumns - numAggregateColumns
          - chipCountOptions.size() - measureItems.size() * dataOptions.size();
      return extraExportMatrix.getCellClass(relativeRow, relativeColumn);
    }
  }

}
