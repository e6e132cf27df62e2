/*
 * Contract for writing CSV output one record at a time, from field lists.
 */
package util.csv;

import java.io.Closeable;
import java.io.IOException;
import java.util.List;

public interface CSVWriterInterface extends Closeable {

	void writeNext(List<String> line) throws IOException;

}
