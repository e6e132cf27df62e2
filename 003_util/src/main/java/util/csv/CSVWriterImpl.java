package util.csv;

import com.opencsv.CSVWriterBuilder;
import com.opencsv.ICSVWriter;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.List;

public class CSVWriterImpl implements CSVWriterInterface{

	public static final char NO_QUOTE_CHARACTER = '\u0000';
	public static final char NO_ESCAPE_CHARACTER = '\u0000';

	private ICSVWriter csvWriter;
	private boolean applyQuotesToAll;

	public CSVWriterImpl(OutputStream outputStream) {
		this(outputStream, CSVConstant.DELIMITER);
	}

	public CSVWriterImpl(OutputStream outputStream, char delimiter) {
		this(outputStream, delimiter, true, CSVConstant.TEXT_QUALIFIER, CSVConstant.TEXT_QUALIFIER);
	}

	public CSVWriterImpl(OutputStream outputStream, char delimiter, boolean applyQuotesToAll, char quotechar, char escapechar) {
		this.csvWriter = new CSVWriterBuilder(new OutputStreamWriter(outputStream, CSVConstant.CHARSET))
				.withSeparator(delimiter)
				.withQuoteChar(quotechar)
				.withEscapeChar(escapechar) // 转义
				.withLineEnd("\n").build();
		this.applyQuotesToAll = applyQuotesToAll;
	}

	@Override
	public void writeNext(List<String> line) throws IOException {
		String[] stringArray = null != line ? line.toArray(new String[line.size()]) : null;;
		this.csvWriter.writeNext(stringArray, this.applyQuotesToAll);
		// 防止部分异常未通过io.IOException或io.RuntimeException抛出
		if (csvWriter.checkError()) {
			IOException e = csvWriter.getException();
			if (null != e) {
				throw e;
			}
			throw new IOException("Failed to write next line.");
		}
	}

	@Override
	public void close() throws IOException {
		this.csvWriter.close();
	}

}
