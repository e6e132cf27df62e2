/*
 * Reads CSV records from a UTF-8 byte stream with OpenCSV, drops a leading byte order mark and
 * skips blank lines. It returns each record as a list of fields.
 */
package util.csv;

import com.opencsv.CSVParser;
import com.opencsv.CSVParserBuilder;
import com.opencsv.CSVReader;
import com.opencsv.CSVReaderBuilder;
import com.opencsv.exceptions.CsvValidationException;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.input.BOMInputStream;

public class CSVReaderImpl implements CSVReaderInterface {

	private CSVReader csvReader;

	public CSVReaderImpl(InputStream in) {
		this(in, CSVConstant.DELIMITER);
	}

	public CSVReaderImpl(InputStream in, char delimiter) {
		CSVParser parser = new CSVParserBuilder().withSeparator(delimiter).withQuoteChar(CSVConstant.TEXT_QUALIFIER)
			.withEscapeChar(CSVWriterImpl.NO_ESCAPE_CHARACTER)
			.build();
		// With false, the BOM is skipped rather than passed to the reader, so the first field
		// never starts with it.
		BOMInputStream bomInputStream = new BOMInputStream(in, false);
		this.csvReader = new CSVReaderBuilder(new InputStreamReader(bomInputStream, CSVConstant.CHARSET))
			.withCSVParser(parser)
			.build();
	}

	@Override
	public List <String> readNext() throws IOException {
		try {
			String[] next = csvReader.readNext();
			// A blank line parses as one empty field and is skipped, but a line holding only a
			// separator gives two empty fields and is returned.
			while (null != next && 1 == next.length && 0 == next[0].length()) {
				next = csvReader.readNext(); // 忽略空行
			}
			// null signals the end of input.
			return null != next ? Arrays.asList(next) : null;
		}
		catch (CsvValidationException ce) {
			throw new IOException(ce.getMessage());
		}
	}

	@Override
	public void close() throws IOException {
		csvReader.close();
	}

}
