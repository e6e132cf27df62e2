/*
 * Shared CSV settings: comma separator, double-quote text qualifier and UTF-8 encoding.
 */
package util.csv;

import java.nio.charset.Charset;

public class CSVConstant {

	public final static char DELIMITER = ',';
	public final static char TEXT_QUALIFIER = '"';
	public final static Charset CHARSET = Charset.forName("UTF-8");

}
