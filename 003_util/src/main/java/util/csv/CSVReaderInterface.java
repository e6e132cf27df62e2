/*
 * Contract for reading CSV input one record at a time, as field lists.
 */
package util.csv;

import java.io.Closeable;
import java.io.IOException;
import java.util.List;

public interface CSVReaderInterface extends Closeable {

	List<String> readNext() throws IOException;

}
