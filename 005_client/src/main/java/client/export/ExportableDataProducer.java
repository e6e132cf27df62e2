package client.export;

import java.util.List;

/**
 * Views that provide data that can be exported should implement this interface.
 */
public interface ExportableDataProducer {
  /**
   * Check whether data export is permitted for the current user.
   * @return true if the user is allowed to export data
   */
  boolean isDataExportPermittedForCurrentUser();

  /**
   * Get the names of the possible data export options (e.g. measure data, biological data).
   * @return a list containing the names
   */
  List<String> getDataExportOptionsNames();

  /**
   * Get the definition of a data export option.
   * @param name the name of the data export option
   * @return the data export option
   */
  DataExportOptions getDataExportOptions(String name);

  /**
   * Return a data matrix with dimensions, aliases, values and annotations that
   * can be exported. It is the responsibility of the implementer to take the
   * selection into account.
   * @param options additional, e.g. view-specific, options
   * @return an export matrix
   */
  ExportMatrix getExportMatrix(DataExportOptions options);
}
